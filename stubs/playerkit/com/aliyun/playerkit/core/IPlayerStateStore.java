/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.core;

import com.aliyun.playerkit.data.PlayerState;

/** What a player currently knows of its playback. */
public interface IPlayerStateStore {
    long getCurrentPosition();

    long getDuration();

    PlayerState getPlayState();
}
