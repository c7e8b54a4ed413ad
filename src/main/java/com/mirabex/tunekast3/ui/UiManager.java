/*
 * Looks resources up at run time by composed name through getIdentifier, so a theme entry is found
 * by its index.
 */
package com.mirabex.tunekast3.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.mirabex.tunekast3.ui.utils.CustomFont;

/**
 * The UI theme, shipped as resources: colour ID is color/theme_color_ID, and font I is
 * string/theme_font_I, "family scale". A font the theme does not name is the default typeface at
 * scale 1.
 */
public class UiManager {
    private final Context context;

    public UiManager(Context context) {
        this.context = context;
    }

    public int asColor(int id) {
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, and getColor then throws
        // Resources.NotFoundException; only fonts have a default.
        return res.getColor(res.getIdentifier("theme_color_" + id, "color", context.getPackageName()), null);
    }

    public CustomFont getCustomFont(int index) {
        Resources res = context.getResources();
        int fontId = res.getIdentifier("theme_font_" + index, "string", context.getPackageName());
        if (fontId == 0) {
            return new CustomFont(Typeface.DEFAULT, 1f);
        }
        // For example, "sans-serif 1.2" splits into the family sans-serif and the scale 1.2. The
        // entry needs a single space before the scale.
        String[] font = res.getString(fontId).split(" ");
        return new CustomFont(Typeface.create(font[0], Typeface.NORMAL), Float.parseFloat(font[1]));
    }
}
