/*
 * Shows a YouTube episode, optionally preceded by a video interstitial, in an activity built on
 * the YouTube player base activity. onCreate injects members, reads the video id, developer key
 * and ad flag, registers the object manager helper and sends the local start action. The first
 * onResume either asks interstitialController for a preroll, using adStatusListener, or starts the
 * player directly. The listener requests again on failures and starts the episode when the ad
 * closes or no provider is left. While paused is true, video loading and ad requests wait in
 * needLoadVideo and adRequests until the next onResume. If the player cannot initialise, the video
 * opens in FullScreenWebActivity, and returning from it closes this activity through beforeClose.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AdManager;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;
import com.mirabex.tunekast3.models.AdInterstitialData;
import com.mirabex.tunekast3.modules.TestingHelper;
import com.mirabex.tunekast3.utils.ClosableEntity;
import com.mirabex.tunekast3.utils.HandlerWrapper;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.utils.ads.AdStatusListener;
import com.mirabex.tunekast3.utils.ads.InterstitialController;
import com.mirabex.tunekast3.utils.ads.Status;
import com.mirabex.tunekast3.utils.ads.WithInterstitialRequest;
import com.axhive.logging.LogFactory;
import com.axhive.utils.CustomToast;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.RoboGuice;

/**
 * Episode video activity, optionally preceded by an ad video.<br/>
 * This activity is child of {@link YouTubeBaseActivity}.
 */
public class YoutubeEpisodeActivity extends YouTubeBaseActivity implements ClosableEntity, WithInterstitialRequest {

    public static final String YOUTUBE_PRE_ROLL_VIDEO_TAG = "YoutubePreRollVideo";
    public static final String EXTRA_NEED_TO_SHOW_AD_VIDEO = "EXTRA_NEED_TO_SHOW_AD_VIDEO";
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Request code that onActivityResult matches to close this activity after the web fallback.
     */
    private static final int OPEN_WEB_ACTIVITY_REQUEST_CODE = 100505;

    private String developerKey = null;
    private String videoId = null;
    private boolean showAdBeforeVideo = false;
    private YouTubePlayerView playerView;
    private YouTubePlayer youtubePlayer;
    /**
     * Set when the player finished initialising while the activity was paused; the next onResume
     * loads the video and clears it.
     */
    private boolean needLoadVideo;
    private View playerOverlay;
    private boolean isClosed = false;
    /**
     * Runnables given to addAdRequest while paused; onResume posts them and empties the list.
     */
    protected ArrayList<Runnable> adRequests = new ArrayList<Runnable>();
    private boolean paused;
    /**
     * Makes the choice between ad and episode happen only on the first onResume of this instance.
     */
    private boolean wasVideo;

    /**
     * Add {@link HandlerWrapper} to handle all post and sendMessage calls.
     */
    private HandlerWrapper handlerWrapper;
    /**
     * Kept so the listener's repeated createInterstitial calls reuse the same place.
     */
    private AdManager.AdInterstitialPlace prerollVideoPlace;
    private AdInterstitialData pageMasterAdVideo;
    @Inject
    private ObjectManagerHelper objectManager;
    @Inject
    private StorageDAO storageDAO;
    @Inject
    private InterstitialController interstitialController;
    @Inject
    private TestingHelper testingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Incremented once per instance and decremented in onDestroy, so the two calls stay paired.
        BaseActivity.getAppActivityInstancesCounter().incrementAndGet();
        isClosed = false;
        // Callbacks from the player and the ad queue are posted through this wrapper onto the main
        // looper.
        handlerWrapper = new HandlerWrapper(this, new Handler(Looper.getMainLooper()), this);

        // Injected fields such as testingHelper and interstitialController are null until this
        // call, so it must precede their first use below.
        RoboGuice.injectMembers(getApplicationContext(), this);
        setContentView(R.layout.youtube_episode_activity);
        testingHelper.test(100, this, savedInstanceState);

        // A missing id or developer key leaves a null here, and the first onResume then shows a
        // toast and finishes.
        videoId = getIntent().getStringExtra("EXTRA_VIDEO_ID");
        developerKey = YoutubeChannelActivity.loadYoutubeDeveloperKey(this);
        showAdBeforeVideo = getIntent().getBooleanExtra(EXTRA_NEED_TO_SHOW_AD_VIDEO, false);

        playerView = findViewById(R.id.youtube_player);
        playerOverlay = findViewById(R.id.youtube_player_overlay);
        playerOverlay.setVisibility(View.GONE);

        // Register Manager Helper:
        if (savedInstanceState == null) {
            // The builder gets 3 on a fresh start and 2 when restored from saved state; otherwise
            // the two calls are the same.
            ObjectManagerHelper.Builder
                    .create(this, objectManager, 3).setStorageDAO(storageDAO)
                    .prepareAll();
        } else {
            ObjectManagerHelper.Builder.create(this, objectManager, 2).setStorageDAO(storageDAO)
                    .prepareAll();
        }

        // Matched by the stop action sent in beforeClose.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VideoPrerollActivity.VIDEO_START_ACTION));

        if (showAdBeforeVideo) {
            pageMasterAdVideo = interstitialController.prefs().loadPageMasterAdVideoData();
        }
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    /**
     * Runs youtube video.
     */
    private void startYoutubeVideo() {
        LogFactory.get().i(YoutubeEpisodeActivity.class, "Show youtube video.");
        playerView.initialize(developerKey, new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, final boolean wasRestored) {
                // wasRestored means the player kept its earlier state, so nothing is loaded.
                // Otherwise the load happens now, or is deferred to onResume if the activity is
                // paused.
                handlerWrapper.post(new Runnable() {

                    @Override
                    public void run() {
                        youtubePlayer = player;
                        if (!wasRestored) {
                            if (!paused) {
                                youtubePlayer.loadVideo(videoId);
                                needLoadVideo = false;
                            } else {
                                needLoadVideo = true;
                            }
                        }
                    }
                });

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // The overlay covers the failed player while the video's web page is opened
                // instead.
                playerOverlay.setVisibility(View.VISIBLE);
                handlerWrapper.post(new Runnable() {

                    @Override
                    public void run() {

                        String url = "http://www.youtube.com/watch?v=" + videoId;
                        openWebViewWithVideo(url);

                    }
                });

            }
        });

    }

    /**
     * Runs web view with url provided.
     */
    private void openWebViewWithVideo(String url) {
        Intent in = new Intent();
        in.putExtra("content_url", url);
        in.putExtra("content_title", "");
        in.setClass(this, FullScreenWebActivity.class);
        in.setPackage(getPackageName());
        startActivityForResult(in, OPEN_WEB_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the web fallback, including a cancel, closes this activity as well.
        if (requestCode == OPEN_WEB_ACTIVITY_REQUEST_CODE) {
            beforeClose();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        testingHelper.test(101, this);
        BaseActivity.appActivityResumePauseCounter.incrementAndGet();
        // The controller is pointed at this activity before queued ad requests run and before it
        // resumes.
        interstitialController.setCurrentActivity(this);

        // Requests queued while paused are posted now; paused itself is cleared only a few lines
        // below.
        checkAndExecuteAdRequests();

        interstitialController.resume(getApplicationContext());

        paused = false;
        if (!wasVideo) {
            wasVideo = true;
            // Both values come from onCreate; without either the episode cannot be played.
            if (videoId != null && developerKey != null) {
                if (showAdBeforeVideo) {
                    LogFactory.get().i(YoutubeEpisodeActivity.class, "need to show ad video");
                    // Loading is held off until adStatusListener calls startYoutubeVideo.
                    needLoadVideo = false;
                    prerollVideoPlace = interstitialController.createAdInterstitialPlace(
                            YOUTUBE_PRE_ROLL_VIDEO_TAG, "video", this);
                    interstitialController.createInterstitial(prerollVideoPlace, adStatusListener);
                } else {
                    LogFactory.get().i(YoutubeEpisodeActivity.class, "No need to show ad video - show youtube video.");
                    startYoutubeVideo();
                }
            } else {
                CustomToast.showToast(this, "Fail to get video id or developer key id");
                finish();
            }
        }

        // Completes a load deferred because initialisation succeeded while paused. If the player
        // is still null, the flag is dropped here and the load waits for initialisation.
        if (needLoadVideo) {
            needLoadVideo = false;
            if (youtubePlayer != null) {
                youtubePlayer.loadVideo(videoId);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivity.appActivityResumePauseCounter.decrementAndGet();
        paused = true;
        // The player is paused but kept, so playback can continue when the activity returns.
        if (youtubePlayer != null && youtubePlayer.isPlaying()) {
            youtubePlayer.pause();
        }
        // Only a finishing pause releases the player; ordinary backgrounding only runs the test
        // hook.
        if (isFinishing()) {
            beforeClose();
        } else {
            testingHelper.test(103, this);
        }

    }

    /**
     * Marks the activity closed for isClosed, then releases and nulls the player so later null
     * checks skip it.
     */
    private void beforeClose() {
        testingHelper.test(104, this);
        isClosed = true;
        if (youtubePlayer != null) {
            youtubePlayer.release();
            youtubePlayer = null;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VideoPrerollActivity.VIDEO_STOP_ACTION));
    }

    @Override
    protected void onDestroy() {
        testingHelper.test(105, this);
        // Drops requests still queued while paused, since onResume will not come again.
        adRequests.clear();
        // Pairs with the increment in onCreate, also when the activity is recreated.
        BaseActivity.getAppActivityInstancesCounter().decrementAndGet();
        super.onDestroy();
    }

    @Override
    public void requestAdInterstitial(String pageMasterAdCategory, String pageMasterAdDFP) {
        // Interstitials here go through createInterstitial in onResume, so this entry point only
        // logs.
        LogFactory.get().e(YoutubeEpisodeActivity.class, "This method should not be called for Youtube!");
    }

    private void checkAndExecuteAdRequests() {
        // Shares the lock on this with addAdRequest, so the list is not changed while it is
        // drained.
        synchronized (this) {
            for (Runnable adRequest : adRequests) {
                handlerWrapper.post(adRequest);
            }
            adRequests.clear();
        }
    }

    @Override
    public void addAdRequest(Runnable runnable) {
        // Requests are queued while the activity is paused
        synchronized (this) {
            // When resumed, a request is posted straight away; when paused, it waits for
            // checkAndExecuteAdRequests.
            if (!paused) {
                handlerWrapper.post(runnable);
            } else {
                adRequests.add(runnable);
            }
        }
    }

    @Override
    public Activity asActivity() {
        return this;
    }

    /**
     * Returns VIDEO_BANNER_WAS_REQUESTED (101) only for RECEIVED and VIDEO_BANNER_FAILED (100) for
     * every other status.
     */
    private AdStatusListener adStatusListener = new AdStatusListener() {

        private static final int VIDEO_BANNER_WAS_REQUESTED = 101;
        private static final int VIDEO_BANNER_FAILED = 100;

        @Override
        public int onStatusChanged(int status, Object... data) {
            String log = Status.print(status);
            // Stays 100 unless the status is RECEIVED.
            int result = VIDEO_BANNER_FAILED;
            switch (status) {
            // FAILED_TO_SHOW and FAILED_TO_RECEIVE request another interstitial for the same place
            // with this same listener.
            case Status.FAILED_TO_SHOW:
                LogFactory
                        .get()
                        .i(InterstitialController.class,
                                log + ": Fail to show Video Interstitial at " + YOUTUBE_PRE_ROLL_VIDEO_TAG);
                // Requests again with the same place and listener; no count limits these repeats
                // within this listener.
                interstitialController.createInterstitial(prerollVideoPlace, adStatusListener);
                break;
            case Status.STARTED:
                LogFactory.get().i(InterstitialController.class,
                        log + ": Ad Video Interstitial started at " + YOUTUBE_PRE_ROLL_VIDEO_TAG);
                break;
            case Status.RECEIVED:
                LogFactory.get().i(InterstitialController.class,
                        log + ": Video Interstitial " + YOUTUBE_PRE_ROLL_VIDEO_TAG + " received, display");
                result = VIDEO_BANNER_WAS_REQUESTED;
                break;
            case Status.FAILED_TO_RECEIVE:
                LogFactory.get().i(InterstitialController.class,
                        "Fail to receive Video Interstitial (" + YOUTUBE_PRE_ROLL_VIDEO_TAG + ")");
                interstitialController.createInterstitial(prerollVideoPlace, adStatusListener);
                break;
            // NO_MORE_PROVIDERS and CLOSED both go on to the episode video. STARTED and unlisted
            // statuses only log.
            case Status.NO_MORE_PROVIDERS:
                LogFactory.get().i(InterstitialController.class,
                        log + ": No more ad providers " +  YOUTUBE_PRE_ROLL_VIDEO_TAG);
                // With no provider left, the episode plays without an ad.
                startYoutubeVideo();
                break;
            case Status.CLOSED:
                // The episode starts only after the ad is closed.
                startYoutubeVideo();
                break;
            default:
                LogFactory
                        .get()
                        .i(InterstitialController.class,
                                log + ": Video Interstitial " + YOUTUBE_PRE_ROLL_VIDEO_TAG
                                        + ", status does not processed");
            }
            return result;
        }
    };

}
