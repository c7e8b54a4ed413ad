/*
 * Plays one pre-roll video full screen and reports how it ended through broadcasts. onCreate sets
 * up a fullscreen window, sends the local start action and hands startVideo to addAdRequest.
 * startVideo reads the URI and completion flag from the intent extras. With an empty URI it
 * finishes at once; otherwise it wires the VideoView so that onPrepared starts playback and
 * onCompletion reports the result. The error listener, onCompletion and onDestroy share
 * hasNoErrors and played, so a stop broadcast carrying success and displayed extras goes out
 * whether or not the video reached its end.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.parsers.ParserFactory;
import com.axhive.logging.LogFactory;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Activity for showing video interstitial pre-roll.
 */
public class VideoPrerollActivity extends BaseAdActivity implements OnCompletionListener, OnPreparedListener {
    public static final String VIDEO_ACTIVITY_PRE_ROLL_VIDEO_TAG = "VideoActivityPreRollVideo";
    /**
     * Intent extra keys; only URI_PARAMETER and FINISH_ON_COMPLETION_PARAMETER are read in this
     * class, by startVideo.
     */
    public static final String URI_PARAMETER = "uri";
    public static final String FINISH_ON_COMPLETION_PARAMETER = "finish_on_completion";
    public static final String PREROLL_VIDEO_TYPE = "PREROLL_VIDEO_TYPE";
    public static final String PREROLL_VIDEO_PARAMETERS = "PREROLL_VIDEO_PARAMETERS";
    public static final String PREROLL_VIDEO_RESET_TIMEOUT = "PREROLL_VIDEO_RESET_TIMEOUT";
    /**
     * The start action is sent locally in onCreate. The stop action is sent locally from onPause
     * when finishing, and as a global broadcast from onCompletion and onDestroy.
     */
    public static final String VIDEO_START_ACTION = "com.mirabex.KWMXFM.VideoActivity.StartAction";
    public static final String VIDEO_STOP_ACTION = "com.mirabex.KWMXFM.VideoActivity.StopAction";

    @InjectView(R.id.video_view)
    private VideoView videoView;
    @InjectView(R.id.video_progressbar)
    private View progressBar;
    @InjectView(R.id.video_textview)
    private TextView progressTextView;
    /**
     * False from onCreate until the queued startVideo actually runs.
     */
    private boolean isStarted;
    private Uri mUri;
    @Inject
    private ParserFactory parserFactory;
    private MediaPlayer mediaPlayer;
    private boolean finishOnCompletion;
    /**
     * Cleared by the error listener; it feeds both result extras in onCompletion.
     */
    private boolean hasNoErrors = true;
    private boolean played = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        final Window window = this.getWindow();
        // Window features have to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.video_preroll_activity);
        isStarted = false;

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VideoPrerollActivity.VIDEO_START_ACTION));

        progressBar.setVisibility(View.VISIBLE);
        LogFactory.get().i(VideoPrerollActivity.class, "show ad video");

        // The video is not started here but handed to the base class's addAdRequest as a runnable.
        addAdRequest(new Runnable() {
            @Override
            public void run() {
                startVideo();
            }
        });
    }

    private void startVideo() {
        isStarted = true;
        final String uri;
        if (this.getIntent().getExtras() != null) {

            uri = this.getIntent().getExtras().getString(URI_PARAMETER);
            // The flag defaults to false when the extra is missing.
            finishOnCompletion = this.getIntent().getExtras().getBoolean(FINISH_ON_COMPLETION_PARAMETER, false);
        } else {
            // Without extras the URI is empty, so the check below finishes the activity.
            uri = "";
        }
        // isEmpty covers both a missing key (null) and an empty string.
        if (TextUtils.isEmpty(uri)) {
            LogFactory.get().i(VideoPrerollActivity.class, "video url is empty - finish");
            finish();
        } else {
            LogFactory.get().i(VideoPrerollActivity.class, "video url=" + uri);
            // Keeps the screen awake while the video buffers behind the progress bar and while it
            // plays.
            videoView.setKeepScreenOn(true);
            progressBar.setKeepScreenOn(true);
            mUri = Uri.parse(uri);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);

            videoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                    hasNoErrors = false;
                    // Returning false leaves the error to VideoView's default handling. If
                    // onCompletion then runs, success and displayed are both false because
                    // hasNoErrors is now false.
                    return false;
                }
            });
            videoView.setVideoURI(mUri);
            videoView.requestFocus();
        }
    }

    @Override
    protected boolean isPlayerStopped() {
        // True only when the raw service state is stopped or paused and the VideoView is not
        // currently playing.
        int serviceState = audioServiceController.getRawAudioServiceState();
        boolean isServiceSilent = serviceState == AudioServiceController.STATE_STOPPED ||
                serviceState == AudioServiceController.STATE_PAUSED;
        boolean isVideoStopped = !videoView.isPlaying();
        return isServiceSilent && isVideoStopped;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops on every pause. The local stop action goes out only when the activity is
        // really finishing, not when it is merely backgrounded.
        videoView.stopPlayback();
        if (this.isFinishing()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VideoPrerollActivity.VIDEO_STOP_ACTION));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VideoView.resume reopens the URI set in startVideo after the stop in onPause.
        videoView.resume();
    }

    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        LogFactory.get().i(VideoPrerollActivity.class, "Error");
        hasNoErrors = false;
        return false;
    }

    @Override
    public void onBackPressed() {
        // no op
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // played is set first, so success equals hasNoErrors. A clean run sends success=true,
        // displayed=true; after an error both are false.
        played = true;
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction(VideoPrerollActivity.VIDEO_STOP_ACTION);
        intent.putExtra("success", hasNoErrors && played);
        intent.putExtra("displayed", hasNoErrors);
        // This is the global Context broadcast, unlike the LocalBroadcastManager start action.
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // played is still false when the video never completed, for example after an empty URI. A
        // failure result is then broadcast, and onCompletion's finish does not send a second one.
        if (!played) {
            Intent intent = new Intent();
            intent.setAction(VideoPrerollActivity.VIDEO_STOP_ACTION);
            intent.putExtra("success", false);
            intent.putExtra("displayed", false);
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogFactory.get().i(VideoPrerollActivity.class, "Prepared");
        this.mediaPlayer = mediaPlayer;
        // The progress views shown since onCreate are hidden once the media is ready.
        progressTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Playback starts as soon as the media is prepared.
        mediaPlayer.start();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the fullscreen flag after a configuration change, because the activity is not
        // recreated for it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected String getMyName() {
        return "VideoPrerollActivity";
    }
}
