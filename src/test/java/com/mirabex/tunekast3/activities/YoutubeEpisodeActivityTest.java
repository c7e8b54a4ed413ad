/*
 * Drives YoutubeEpisodeActivity under Robolectric with a YouTubePlayerView whose initialize
 * succeeds only when the YouTube app package is installed. start launches the episode with a video
 * id and an ad flag, then drains the main looper so the posted initialize answer arrives. player
 * reads the player kept on the view. For pre-roll cases, savePreRollVideo stores a URI in
 * InterstitialController's preferences, and startedPreRoll builds the VideoPrerollActivity that
 * the episode asked for so its outcome reaches the episode. Covers playback and release, the web
 * fallback, instance counting, a missing id, and pre-roll success, failure and absence.
 */
package com.mirabex.tunekast3.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.utils.ads.InterstitialController;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeEpisodeActivityTest {
    private static final String VIDEO_ID = "dQw4w9WgXcQ";
    private static final String PREROLL_URI = "file:///sdcard/preroll.mp4";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this package initialize reports SERVICE_MISSING, and the episode then opens the
     * watch page in FullScreenWebActivity instead.
     */
    private void installYouTubeApp() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
    }

    private ActivityController<YoutubeEpisodeActivity> start(String videoId, boolean ad) {
        Intent intent = new Intent(app, YoutubeEpisodeActivity.class)
                .putExtra("EXTRA_VIDEO_ID", videoId)
                .putExtra(YoutubeEpisodeActivity.EXTRA_NEED_TO_SHOW_AD_VIDEO, ad);
        ActivityController<YoutubeEpisodeActivity> controller = Robolectric.buildActivity(YoutubeEpisodeActivity.class, intent).setup();
        // The view answers initialize through a main-looper post, so the player exists only after
        // this drain.
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static YouTubePlayerView.StandInPlayer player(Activity activity) {
        // Null until initialize has succeeded, which lets tests tell whether the episode has
        // started its player.
        return ((YouTubePlayerView) activity.findViewById(R.id.youtube_player)).player;
    }

    private void savePreRollVideo() {
        app.getSharedPreferences(InterstitialController.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(InterstitialController.PAGE_MASTER_AD_VIDEO_URI, PREROLL_URI).commit();
    }

    /** The pre-roll that the episode started, built from its intent as Android builds it. */
    private ActivityController<VideoPrerollActivity> startedPreRoll(Activity episode) {
        Intent started = shadowOf(episode).getNextStartedActivity();
        assertEquals(VideoPrerollActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PREROLL_URI, started.getStringExtra(VideoPrerollActivity.URI_PARAMETER));
        // Built from the intent the episode started, so the pre-roll gets the same URI. Whether it
        // completes or is destroyed, the episode then loads its video, as the two pre-roll tests
        // show.
        ActivityController<VideoPrerollActivity> preRoll = Robolectric.buildActivity(VideoPrerollActivity.class, started).setup();
        idle();
        return preRoll;
    }

    @Test
    public void playsTheEpisodePausesAndReleasesThePlayer() {
        installYouTubeApp();
        ActivityController<YoutubeEpisodeActivity> controller = start(VIDEO_ID, false);
        YouTubePlayerView.StandInPlayer player = player(controller.get());
        assertEquals(VIDEO_ID, player.videoId);
        assertEquals(View.GONE, controller.get().findViewById(R.id.youtube_player_overlay).getVisibility());

        // A pause while the activity is not finishing only stops playback; a pause after finish
        // releases the player.
        controller.pause();
        assertFalse(player.playing);
        controller.resume().get().finish();
        controller.pause();
        assertTrue(player.released);
    }

    @Test
    public void withoutTheYouTubeAppOpensTheWatchPageAndItsResultCloses() {
        YoutubeEpisodeActivity activity = start(VIDEO_ID, false).get();
        // The overlay shows when the player cannot start, and it is GONE in the playing test.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youtube_player_overlay).getVisibility());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.youtube.com/watch?v=" + VIDEO_ID, web.getStringExtra("content_url"));

        ActivityController<FullScreenWebActivity> page = Robolectric.buildActivity(FullScreenWebActivity.class, web).setup();
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        // Hands the web screen's cancel result back to the episode, which finishes on it.
        shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedEpisodeIsCountedOnce() {
        installYouTubeApp();
        ActivityController<YoutubeEpisodeActivity> controller = start(VIDEO_ID, false);
        // Read after the first creation, so it must be unchanged once recreate has destroyed the
        // instance and created a new one: the episode is counted once, not twice.
        int instances = BaseActivity.getAppActivityInstancesCounter().get();
        controller.recreate();
        assertEquals(instances, BaseActivity.getAppActivityInstancesCounter().get());
    }

    @Test
    public void withoutAVideoIdToastsAndFinishes() {
        // A null id stops the episode before any player is set up, and the toast text must match
        // exactly.
        YoutubeEpisodeActivity activity = start(null, false).get();
        assertEquals("Fail to get video id or developer key id", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsThePreRollVideoThenTheEpisode() {
        installYouTubeApp();
        savePreRollVideo();
        YoutubeEpisodeActivity episode = start(VIDEO_ID, true).get();
        // With the ad flag set and a saved pre-roll, the episode does not initialize its player
        // until the pre-roll ends.
        assertNull(player(episode));

        VideoView videoView = startedPreRoll(episode).get().findViewById(R.id.video_view);
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        // Draining lets the episode react to the pre-roll's end and lets the posted initialize
        // answer arrive.
        idle();
        assertEquals(VIDEO_ID, player(episode).videoId);
    }

    @Test
    public void aPreRollThatFailsToShowLeavesTheEpisodeToPlay() {
        installYouTubeApp();
        savePreRollVideo();
        YoutubeEpisodeActivity episode = start(VIDEO_ID, true).get();
        // The pre-roll is torn down before its video completes, which is the failure path, and the
        // episode still plays.
        startedPreRoll(episode).pause().stop().destroy();
        idle();
        assertEquals(VIDEO_ID, player(episode).videoId);
    }

    @Test
    public void withoutPreRollDataPlaysTheEpisodeAtOnce() {
        installYouTubeApp();
        YoutubeEpisodeActivity episode = start(VIDEO_ID, true).get();
        // The ad flag alone starts no pre-roll when no URI is saved, and the episode plays at
        // once.
        assertNull(shadowOf(episode).getNextStartedActivity());
        assertEquals(VIDEO_ID, player(episode).videoId);
    }
}
