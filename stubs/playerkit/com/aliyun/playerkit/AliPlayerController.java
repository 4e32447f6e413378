/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit;

import android.content.Context;

import com.aliyun.playerkit.core.IPlayerStateStore;
import com.aliyun.playerkit.data.PlayerState;
import com.aliyun.playerkit.data.VideoSource;
import com.aliyun.playerkit.event.PlayerEventBus;
import com.aliyun.playerkit.event.PlayerEvents;
import com.aliyun.playerkit.player.IMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

/** Owns one player. The player keeps what it is given and decodes nothing. */
public class AliPlayerController {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Player player = new Player("player-" + NEXT_ID.getAndIncrement());

    public AliPlayerController(Context context) {
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    void load(AliPlayerModel model) {
        player.load(model);
    }

    void release() {
        player.moveTo(PlayerState.STOPPED);
        player.source = null;
    }

    private static final class Player implements IMediaPlayer, IPlayerStateStore {
        private final String id;
        private VideoSource source;
        private PlayerState state = PlayerState.IDLE;
        private long positionMs;
        private float speed = 1.0f;
        private int scaleType;

        Player(String id) {
            this.id = id;
        }

        void load(AliPlayerModel model) {
            source = model.videoSource;
            positionMs = Math.max(0L, model.startTime);
            moveTo(PlayerState.PREPARED);
            if (model.autoPlay) {
                start();
            }
        }

        void moveTo(PlayerState newState) {
            if (state == newState) {
                return;
            }
            PlayerState oldState = state;
            state = newState;
            PlayerEventBus.getInstance().publish(new PlayerEvents.StateChanged(id, oldState, newState));
        }

        @Override
        public String getPlayerId() {
            return id;
        }

        @Override
        public void start() {
            if (source != null) {
                moveTo(PlayerState.PLAYING);
            }
        }

        @Override
        public void pause() {
            if (state == PlayerState.PLAYING) {
                moveTo(PlayerState.PAUSED);
            }
        }

        @Override
        public void seekTo(long positionMs) {
            this.positionMs = Math.max(0L, positionMs);
        }

        @Override
        public void setSpeed(float speed) {
            this.speed = speed;
        }

        @Override
        public void setScaleType(int scaleType) {
            this.scaleType = scaleType;
        }

        @Override
        public IPlayerStateStore getStateStore() {
            return this;
        }

        /**
         * Nothing here moves this position on while the state is PLAYING, so it stays at the start
         * time or the last seek, unlike a real player, whose position advances as it plays.
         */
        @Override
        public long getCurrentPosition() {
            return positionMs;
        }

        /** Unknown: nothing is decoded, so no stream length is ever learnt. */
        @Override
        public long getDuration() {
            return 0L;
        }

        @Override
        public PlayerState getPlayState() {
            return state;
        }
    }
}
