package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player library, which is not served: the player and its callbacks.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    boolean isPlaying();

    void pause();

    void release();

    /**
     * Empty here, whereas the library's Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
