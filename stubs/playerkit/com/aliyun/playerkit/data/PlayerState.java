/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.data;

/** A player's state. */
public enum PlayerState {
    IDLE,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETED,
    STOPPED,
    ERROR
}
