/*
 * Stand-in for Aliyun's player kit (com.aliyun.playerkit), which no registry serves. It decodes
 * and renders nothing: players keep the source, headers, state, position and speed they are given
 * and publish their state changes on PlayerEventBus. Only the members this app calls are here.
 */
package com.aliyun.playerkit;

import android.content.Context;

import com.aliyun.playerkit.data.PlayerViewType;

/** Process-wide kit settings. */
public final class AliPlayerKit {
    private static Context appContext;
    private static PlayerViewType playerViewType = PlayerViewType.DISPLAY_VIEW;

    private AliPlayerKit() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setPlayerViewType(PlayerViewType type) {
        playerViewType = type;
    }
}
