/*
 * BlockFactory builds one of these per cell from the item's event key. supported is false for a
 * null or empty name, so callers can skip reporting.
 */
package com.mirabex.tunekast3.verticalui;

import android.text.TextUtils;

/**
 * The analytics event that a cell's click reports, where the layout data names one.
 */
public class AnalyticsEvent {
    private final String name;

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public boolean supported() {
        return !TextUtils.isEmpty(name);
    }

    public String getAnalyticsEventName() {
        return name;
    }
}
