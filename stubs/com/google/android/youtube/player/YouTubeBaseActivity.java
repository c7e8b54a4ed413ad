package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube player library, which is not served: its base activity is a plain
 * Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
