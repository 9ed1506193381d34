package com.live.videoplayer;

/**
 * Stand-in for the video player library's PlayListener (a renderer, not rebuilt): what the player
 * reports to the app.
 */
public interface PlayListener {

    void onEvent(int eventId, Integer... value);

    void onMode(int mode);

    void onStatus(int status);
}
