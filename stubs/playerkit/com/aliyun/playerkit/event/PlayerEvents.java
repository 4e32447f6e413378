/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.event;

import com.aliyun.playerkit.data.PlayerState;

/** Events the kit publishes. */
public final class PlayerEvents {

    private PlayerEvents() {
    }

    /** A player moved from one state to another. */
    public static final class StateChanged {
        public final String playerId;
        public final PlayerState oldState;
        public final PlayerState newState;

        public StateChanged(String playerId, PlayerState oldState, PlayerState newState) {
            this.playerId = playerId;
            this.oldState = oldState;
            this.newState = newState;
        }
    }
}
