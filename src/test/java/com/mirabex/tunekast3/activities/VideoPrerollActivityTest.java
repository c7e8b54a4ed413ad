/*
 * Checks VideoPrerollActivity under Robolectric. start registers a local receiver for the start
 * action, launches the activity with a URI extra and drains the main looper. lastStopBroadcast
 * requires the latest app-wide broadcast to be the stop action. The tests cover playback that ends
 * with an OK result and both flags true, an empty URI that finishes at once and reports failure
 * after destroy, and the player-stopped flag following the audio service state.
 */
package com.mirabex.tunekast3.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPrerollActivityTest {
    private static final String URI = "file:///sdcard/preroll.mp4";

    /**
     * Filled by the receiver that start registers. The start action is checked through
     * LocalBroadcastManager, while the stop action is read from the application's app-wide
     * broadcasts.
     */
    private final List<String> localBroadcasts = new ArrayList<String>();

    private ActivityController<VideoPrerollActivity> start(String uri) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localBroadcasts.add(intent.getAction());
            }
        };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter(VideoPrerollActivity.VIDEO_START_ACTION));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPrerollActivity.class)
                .putExtra(VideoPrerollActivity.URI_PARAMETER, uri);
        ActivityController<VideoPrerollActivity> controller = Robolectric.buildActivity(VideoPrerollActivity.class, intent).setup();
        // LocalBroadcastManager delivers through a main-looper handler, so draining the looper
        // lets the receiver record the start action before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent lastStopBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Fails with an index error if nothing was broadcast, and the stop action must be the most
        // recent broadcast.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(VideoPrerollActivity.VIDEO_STOP_ACTION, last.getAction());
        return last;
    }

    @Test
    public void playsTheUriAndReportsSuccessOnCompletion() {
        VideoPrerollActivity activity = start(URI).get();
        assertEquals(List.of(VideoPrerollActivity.VIDEO_START_ACTION), localBroadcasts);
        VideoView videoView = activity.findViewById(R.id.video_view);
        assertEquals(URI, shadowOf(videoView).getVideoURIString());

        // Back is ignored while the video plays, so the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Fakes the video ending by calling the completion listener that the activity set on its
        // VideoView.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Intent stop = lastStopBroadcast();
        assertTrue(stop.getBooleanExtra("success", false));
        assertTrue(stop.getBooleanExtra("displayed", false));
    }

    @Test
    public void emptyUriFinishesAndReportsFailureOnDestroy() {
        // An empty URI makes the activity finish during setup, before playing anything.
        ActivityController<VideoPrerollActivity> controller = start("");
        assertTrue(controller.get().isFinishing());
        // The failure report is checked only after destroy, so it comes with teardown rather than
        // with the call to finish.
        controller.pause().stop().destroy();
        Intent stop = lastStopBroadcast();
        assertFalse(stop.getBooleanExtra("success", true));
        assertFalse(stop.getBooleanExtra("displayed", true));
    }

    @Test
    public void playerIsStoppedOnlyWhileTheAudioServiceIsStoppedOrPaused() {
        VideoPrerollActivity activity = start(URI).get();
        AudioServiceController audio = activity.getAudioServiceController();
        // Before any state change the player counts as stopped. PLAYING clears the flag and PAUSED
        // sets it again, with false as the second argument in both calls.
        assertTrue(activity.isPlayerStopped());
        audio.onServiceStateChanged(AudioServiceController.STATE_PLAYING, false);
        assertFalse(activity.isPlayerStopped());
        audio.onServiceStateChanged(AudioServiceController.STATE_PAUSED, false);
        assertTrue(activity.isPlayerStopped());
    }
}
