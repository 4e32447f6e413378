/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.player;

import com.aliyun.playerkit.core.IPlayerStateStore;

/** A player instance. */
public interface IMediaPlayer {
    String getPlayerId();

    void start();

    void pause();

    void seekTo(long positionMs);

    void setSpeed(float speed);

    void setScaleType(int scaleType);

    IPlayerStateStore getStateStore();
}
