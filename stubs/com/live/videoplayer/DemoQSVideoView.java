/*
 * Holds the video, decoder class, state, position, speed, mute and aspect ratio it is given and
 * decodes nothing; play only marks the state playing and logs the path and decoder name, so setUp
 * and setDecodeMedia must come first.
 */
package com.live.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.live.videoplayer.media.BaseMedia;

/**
 * Stand-in for the video player library's DemoQSVideoView (a renderer, not rebuilt): it keeps the
 * address, decoder, state, speed, mute and aspect ratio it is given, logs each play, and decodes
 * nothing.
 */
public class DemoQSVideoView extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    public boolean isWindowGesture;
    private PlayListener playListener;
    private Class<? extends BaseMedia> decodeMedia;
    private QSVideo video;
    private int state = STATE_NORMAL;
    private int position;
    private int aspectRatio;
    private float speed = 1;
    private boolean mute;

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setDecodeMedia(Class<? extends BaseMedia> decodeMedia) {
        this.decodeMedia = decodeMedia;
    }

    public void setUp(QSVideo video) {
        this.video = video;
    }

    public void play() {
        state = STATE_PLAYING;
        Log.i("QSVideo", "play " + video.path + " " + decodeMedia.getSimpleName());
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSE;
        }
    }

    public void release() {
        state = STATE_NORMAL;
        position = 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean setSpeed(float speed) {
        this.speed = speed;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean isSystemFloatMode() {
        return false;
    }

    public void quitWindowFloat() {
    }
}
