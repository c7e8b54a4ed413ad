/*
 * An immutable pair that UiManager builds from a theme font entry. The scale is the factor read
 * from that entry, and it is 1 when the theme names no font.
 */
package com.mirabex.tunekast3.ui.utils;

import android.graphics.Typeface;

/**
 * A font of the UI theme: its typeface and the scale of its text size.
 */
public class CustomFont {
    private final Typeface typeface;
    private final float scale;

    public CustomFont(Typeface typeface, float scale) {
        this.typeface = typeface;
        this.scale = scale;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getScale() {
        return scale;
    }
}
