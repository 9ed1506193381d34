package com.live.hdtv.media;

import com.live.videoplayer.media.BaseMedia;

/**
 * The EXO decoder choice handed to the player (ExoPlayer itself is Google-only).
 */
public class ExoMedia extends BaseMedia {
}
