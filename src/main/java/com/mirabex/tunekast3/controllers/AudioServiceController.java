/*
 * One shared instance holds the last playback state passed to onServiceStateChanged, and every
 * query reads it under the same lock. The pause methods change only this local record, from
 * playing to paused, and only for the matching kind of audio. The next state change that is
 * reported overwrites it.
 */
package com.mirabex.tunekast3.controllers;

import com.google.inject.Singleton;

/**
 * The app's side of the audio playback service: keeps the state that the service reports (0
 * stopped, 2 playing, 3 paused) and whether it holds radio or an episode.
 */
@Singleton
public class AudioServiceController {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    private int rawAudioServiceState = STATE_STOPPED;
    private boolean episode;

    /** Takes the state that the playback service reports, and whether it holds an episode. */
    public synchronized void onServiceStateChanged(int state, boolean episode) {
        this.rawAudioServiceState = state;
        this.episode = episode;
    }

    public synchronized int getRawAudioServiceState() {
        return rawAudioServiceState;
    }

    public synchronized boolean isRadioPlaying() {
        // Playing with episode false counts as radio; a paused or stopped state counts as neither
        // radio nor episode.
        return rawAudioServiceState == STATE_PLAYING && !episode;
    }

    public synchronized boolean isEpisodePlaying() {
        return rawAudioServiceState == STATE_PLAYING && episode;
    }

    public synchronized void pauseRadio() {
        // Calling another synchronized method while holding the lock is allowed, because Java
        // monitors are reentrant.
        if (isRadioPlaying()) {
            rawAudioServiceState = STATE_PAUSED;
        }
    }

    public synchronized void pauseEpisode() {
        if (isEpisodePlaying()) {
            rawAudioServiceState = STATE_PAUSED;
        }
    }
}
