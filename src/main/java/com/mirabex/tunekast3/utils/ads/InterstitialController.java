/*
 * Each call to createInterstitial makes one attempt. It counts a provider on the place, loads the
 * saved pre-roll uri and reports RECEIVED. If the listener answers SHOW_RECEIVED, it queues a
 * request on the place's activity, and that request starts the video screen from the current
 * activity. resume must have registered the stop receiver, and setCurrentActivity must have been
 * called, before a queued request runs. The single pending listener is the state shared between
 * the queued request and the receiver.
 */
package com.mirabex.tunekast3.utils.ads;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mirabex.tunekast3.activities.VideoPrerollActivity;
import com.mirabex.tunekast3.controllers.AdManager;
import com.mirabex.tunekast3.models.AdInterstitialData;
import com.axhive.logging.LogFactory;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Shows the app's interstitials. A "video" place has one provider, the page master's pre-roll
 * video: VideoPrerollActivity plays it, and its stop broadcast tells the place's listener how that
 * went. A place whose providers have all been tried gets NO_MORE_PROVIDERS.
 */
@Singleton
public class InterstitialController {
    public static final String PREFS_NAME = "interstitials";
    public static final String PAGE_MASTER_AD_VIDEO_URI = "page_master_ad_video_uri";
    /** A listener's answer to RECEIVED that asks for the interstitial to be shown. */
    private static final int SHOW_RECEIVED = 101;

    @Inject
    private Application application;
    /** The activity in front. */
    private Activity currentActivity;
    /**
     * Registration happens once, on the application context, so later resume calls are no-ops.
     */
    private boolean receiverRegistered;
    /** The listener of the pre-roll video being shown, told once how it ended. */
    private AdStatusListener showingListener;

    private final BroadcastReceiver videoStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is taken and cleared first, so a second stop broadcast finds null and
            // tells no one.
            AdStatusListener listener = showingListener;
            showingListener = null;
            if (listener != null) {
                // A missing success extra counts as a failure to show.
                listener.onStatusChanged(intent.getBooleanExtra("success", false) ? Status.CLOSED : Status.FAILED_TO_SHOW);
            }
        }
    };

    public Prefs prefs() {
        return new Prefs();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void resume(Context context) {
        if (!receiverRegistered) {
            receiverRegistered = true;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
            context.getApplicationContext().registerReceiver(videoStopReceiver,
                    new IntentFilter(VideoPrerollActivity.VIDEO_STOP_ACTION), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    public AdManager.AdInterstitialPlace createAdInterstitialPlace(String tag, String type, WithInterstitialRequest activity) {
        return new AdManager.AdInterstitialPlace(tag, type, activity);
    }

    public void createInterstitial(final AdManager.AdInterstitialPlace place, final AdStatusListener listener) {
        // Only the "video" type has a provider. A video place passes on its first try (0 < 1) and
        // gets NO_MORE_PROVIDERS on its second (1 >= 1). Any other type gets it at once (0 >= 0).
        int providers = "video".equals(place.getType()) ? 1 : 0;
        if (place.nextProvider() >= providers) {
            listener.onStatusChanged(Status.NO_MORE_PROVIDERS);
            return;
        }
        // A new Prefs reads the preferences on every call, so the latest saved uri is used.
        final AdInterstitialData video = prefs().loadPageMasterAdVideoData();
        if (video == null) {
            listener.onStatusChanged(Status.FAILED_TO_RECEIVE);
            return;
        }
        // For any other answer nothing is queued, and the listener is told no further status for
        // this attempt.
        if (listener.onStatusChanged(Status.RECEIVED, video) == SHOW_RECEIVED) {
            place.getActivity().addAdRequest(new Runnable() {
                @Override
                public void run() {
                    LogFactory.get().i(InterstitialController.class, "pre-roll video at " + place.getTag());
                    // Set before the screen starts so that the stop broadcast finds this listener;
                    // a later show replaces it.
                    showingListener = listener;
                    currentActivity.startActivity(new Intent(currentActivity, VideoPrerollActivity.class)
                            .putExtra(VideoPrerollActivity.URI_PARAMETER, video.getUri())
                            .putExtra(VideoPrerollActivity.FINISH_ON_COMPLETION_PARAMETER, true));
                    // STARTED is reported as soon as startActivity returns, which is before the
                    // video screen itself has started.
                    listener.onStatusChanged(Status.STARTED, video);
                }
            });
        }
    }

    public class Prefs {
        /** The page master's pre-roll video from the app's settings, or null where it has none. */
        public AdInterstitialData loadPageMasterAdVideoData() {
            String uri = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(PAGE_MASTER_AD_VIDEO_URI, null);
            // A missing key gives null, which createInterstitial reports as FAILED_TO_RECEIVE.
            return uri == null ? null : new AdInterstitialData(uri);
        }
    }
}
