/*
 * dimen returns the scaled float value, while dimenInPixels rounds it to whole pixels, giving at
 * least 1 for a non-zero size.
 */
package com.mirabex.tunekast3.ui.utils;

import android.content.Context;

/**
 * Measures of the UI from its dimension resources.
 */
public class Calculations {
    private final Context context;

    public Calculations(Context context) {
        this.context = context;
    }

    public float dimen(int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public int dimenInPixels(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
