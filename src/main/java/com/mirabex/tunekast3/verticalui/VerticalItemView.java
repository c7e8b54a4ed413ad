/*
 * Base cell view that keeps what the vertical UI hands it in protected fields for subclasses. Here
 * initialize does nothing, and clearBlockData nulls only the data, so getData returns null
 * afterwards while the controller and analytics event stay set.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the vertical UI's cells. The vertical UI hands each cell its controller, data and
 * analytics event, then calls initialize().
 */
public class VerticalItemView extends RelativeLayout {
    protected VerticalUiController controller;
    protected VerticalItemData data;
    protected AnalyticsEvent analyticsEvent;

    public VerticalItemView(Context context) {
        super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until data is handed in, and null again after clearBlockData.
     */
    public VerticalItemData getData() {
        return data;
    }

    /** Sets the cell up, once its controller, data and analytics event are handed in. */
    public void initialize() {
    }

    /** Drops what the cell holds of its block. */
    public void clearBlockData() {
        this.data = null;
    }
}
