/*
 * Makes solid rounded-rectangle backgrounds in code.
 */
package com.mirabex.tunekast3.activities.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorChanger {

    /** A shape of the given colour whose flagged corners are rounded with the given radius. */
    public static Drawable buildRoundedDrawable(Context context, float radius, int color, boolean topLeft,
            boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Repeating each value gives circular
        // arcs. For example, radius 8 with only the top corners flagged gives {8,8,8,8,0,0,0,0}.
        drawable.setCornerRadii(new float[] {tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }
}
