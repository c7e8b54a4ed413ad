/*
 * A plain class with one static lookup of a string resource.
 */
package com.mirabex.tunekast3.activities;

import android.content.Context;
import android.text.TextUtils;

import com.mirabex.tunekast3.R;

/**
 * The station's YouTube channel: its developer key.
 */
public class YoutubeChannelActivity {

    /** The station's YouTube developer key from the app's settings, or null where none is set. */
    public static String loadYoutubeDeveloperKey(Context context) {
        String key = context.getString(R.string.youtube_developer_key);
        // An empty resource string counts as unset, so callers test only for null.
        return TextUtils.isEmpty(key) ? null : key;
    }
}
