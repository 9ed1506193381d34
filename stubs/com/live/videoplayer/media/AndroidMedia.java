package com.live.videoplayer.media;

/**
 * Stand-in for the video player library's AndroidMedia (a renderer, not rebuilt): the system
 * decoder choice.
 */
public class AndroidMedia extends BaseMedia {
}
