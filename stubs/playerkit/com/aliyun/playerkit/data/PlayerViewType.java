/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.data;

/** The kind of view the kit renders into. */
public enum PlayerViewType {
    DISPLAY_VIEW
}
