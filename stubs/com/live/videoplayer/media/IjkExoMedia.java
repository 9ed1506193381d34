package com.live.videoplayer.media;

/**
 * Stand-in for the video player library's IjkExoMedia (a renderer, not rebuilt): the ijk/exo
 * decoder choice.
 */
public class IjkExoMedia extends BaseMedia {
}
