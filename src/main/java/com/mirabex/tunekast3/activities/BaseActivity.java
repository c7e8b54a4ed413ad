/*
 * All of the app's activities pass through these lifecycle hooks, so two process-wide atomic
 * counters track how many of them exist and how many are resumed. Other code can read the counters
 * to tell whether the app has a live or visible screen. RoboActivity injects both fields during
 * its onCreate, so they are set once super.onCreate returns. AudioServiceController is a singleton
 * and is shared. StationProfile is not a singleton, so each activity gets its own instance.
 */
package com.mirabex.tunekast3.activities;

import android.os.Bundle;

import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.models.StationProfile;
import com.google.inject.Inject;

import java.util.concurrent.atomic.AtomicInteger;

import roboguice.activity.RoboActivity;

/**
 * Base of the app's activities: fills their injected fields and views, counts the app's activity
 * instances and resumed activities, and holds the audio service controller and station profile.
 */
public abstract class BaseActivity extends RoboActivity {
    private static final AtomicInteger appActivityInstancesCounter = new AtomicInteger();
    /**
     * Rises on each resume and falls on each pause. It is 0 when no app activity is in front, and
     * above 0 while one is resumed.
     */
    public static final AtomicInteger appActivityResumePauseCounter = new AtomicInteger();

    @Inject
    protected AudioServiceController audioServiceController;
    @Inject
    private StationProfile stationProfile;

    public static AtomicInteger getAppActivityInstancesCounter() {
        return appActivityInstancesCounter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivityInstancesCounter.incrementAndGet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appActivityResumePauseCounter.incrementAndGet();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appActivityResumePauseCounter.decrementAndGet();
    }

    @Override
    protected void onDestroy() {
        // The count drops before the base class tears the activity down.
        appActivityInstancesCounter.decrementAndGet();
        super.onDestroy();
    }

    public AudioServiceController getAudioServiceController() {
        return audioServiceController;
    }

    public StationProfile getStationProfile() {
        return stationProfile;
    }
}
