package com.live.videoplayer;

import java.util.Set;

/**
 * Stand-in for the video player library's QSVideo (a renderer, not rebuilt): the address to play,
 * with its definition name and decoder options.
 */
public class QSVideo {

    final String path;

    private QSVideo(String path) {
        this.path = path;
    }

    public static Builder Build(String path) {
        return new Builder(path);
    }

    public static class Builder {
        private final String path;

        Builder(String path) {
            this.path = path;
        }

        public Builder definition(String definition) {
            return this;
        }

        public Builder option(Set option) {
            return this;
        }

        public QSVideo build() {
            return new QSVideo(path);
        }
    }
}
