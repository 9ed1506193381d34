package com.live.videoplayer.media;

/**
 * Stand-in for the video player library's IjkMedia (a renderer, not rebuilt): the ijkplayer
 * decoder choice, with its option type.
 */
public class IjkMedia extends BaseMedia {

    public static class Option {
        public final int category;
        public final String name;
        public final long value;

        public Option(int category, String name, long value) {
            this.category = category;
            this.name = name;
            this.value = value;
        }
    }
}
