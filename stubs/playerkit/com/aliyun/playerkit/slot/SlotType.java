/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.slot;

/** Where a slot sits in the player view. */
public enum SlotType {
    PLAYER_SURFACE
}
