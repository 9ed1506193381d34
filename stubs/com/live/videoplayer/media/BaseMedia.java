package com.live.videoplayer.media;

/**
 * Stand-in for the video player library's BaseMedia (a renderer, not rebuilt): the decoder
 * choice that DemoQSVideoView is given.
 */
public abstract class BaseMedia {
}
