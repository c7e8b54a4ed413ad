package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player library, which is not served: why a player could not start.
 */
public enum YouTubeInitializationResult {
    /**
     * This stub has only this value; the library's enum also has SUCCESS and other results.
     */
    SERVICE_MISSING
}
