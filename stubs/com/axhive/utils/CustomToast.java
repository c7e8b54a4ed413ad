package com.axhive.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's toast helper, which is not served: a plain Toast.
 */
public final class CustomToast {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
