package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube player library, which is not served: initialize answers on the main
 * looper with a stand-in player where the YouTube app is installed, else SERVICE_MISSING. The player
 * plays nothing; it keeps the loaded video and whether it plays.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private static final String YOUTUBE_APP_PACKAGE = "com.google.android.youtube";

    /** The player that initialize gave, null before. */
    public StandInPlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub ignores developerKey and succeeds whenever the YouTube app package is installed,
     * whereas the library's view hands the key to the YouTube service.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    getContext().getPackageManager().getPackageInfo(YOUTUBE_APP_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.SERVICE_MISSING);
                    return;
                }
                player = new StandInPlayer();
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public static class StandInPlayer implements YouTubePlayer {
        public String videoId;
        public boolean playing;
        public boolean released;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void release() {
            playing = false;
            released = true;
        }
    }
}
