/*
 * Shows the currently playing item as a tappable image cell. A single click listener, set on both
 * the cell and its image view, broadcasts the same action as the carousel cells. The extras are
 * built from the CurrentPlayingDisplayableItem passed to setDisplayableItem: action type and URL,
 * title, description, image URL and MD5. clearBlockData drops that item, so taps do nothing until
 * a new one is set.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

public class VerticalViewCurrentPlayingCell extends VerticalItemView {

    private ImageView imageView;

    private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;

    public VerticalViewCurrentPlayingCell(Context context) {
        super(context);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem) {
        this.displayableItem = displayableItem;
    }

    @Override
    public void initialize() {
        super.initialize();
     
        imageView = findViewById(R.id.currentMasterImageView);
        // The image gets the listener as well as the cell, so a tap that lands on the image still
        // triggers the broadcast.
        imageView.setClickable(true);
        setClickable(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only broadcast when an item is set
                if (displayableItem != null) {
                    // Every extra is read from displayableItem at tap time, so a replaced item
                    // takes effect immediately without re-registering the listener.
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.KWMXFM.sliderOrCurrentMasterItemClicked");
                    intent.putExtra("action_type", displayableItem.playDisplayableGetCellAtmType());
                    intent.putExtra("action_url", displayableItem.playDisplayableGetCellAtmUrl());
                    intent.putExtra("line1", displayableItem.playDisplayableGetTitle());
                    intent.putExtra("line2", displayableItem.playDisplayableGetDescription());
                    intent.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
                    intent.putExtra("img_md5", displayableItem.playDisplayableGetCellImageMd5());

                    if (null != analyticsEvent && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KWMXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        };
        setOnClickListener(clickListener);
        // The same listener instance serves both views, so tapping either one produces an
        // identical intent.
        imageView.setOnClickListener(clickListener);
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // With the item null, the listener's guard turns later taps into no-ops.
        this.displayableItem = null;
    }
}
