/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit;

import com.aliyun.playerkit.data.VideoSource;

/** What a player view is attached with: the source and how to start it. */
public final class AliPlayerModel {
    final VideoSource videoSource;
    final int sceneType;
    final boolean autoPlay;
    final long startTime;

    private AliPlayerModel(Builder builder) {
        videoSource = builder.videoSource;
        sceneType = builder.sceneType;
        autoPlay = builder.autoPlay;
        startTime = builder.startTime;
    }

    public static final class Builder {
        private VideoSource videoSource;
        private int sceneType;
        private boolean autoPlay;
        private long startTime;

        public Builder videoSource(VideoSource videoSource) {
            this.videoSource = videoSource;
            return this;
        }

        public Builder sceneType(int sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public AliPlayerModel build() {
            if (videoSource == null) {
                throw new IllegalStateException("videoSource is required");
            }
            return new AliPlayerModel(this);
        }
    }
}
