/*
 * Forces one line and end truncation after the superclass has applied the XML attributes, so
 * layout settings for lines or ellipsize are overridden; only the inflation constructor is
 * declared.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view that ends its text with an ellipsis where it doesn't fit.
 */
public class AutoEllipsizedTextView extends TextView {

    public AutoEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
