/*
 * Renders a "more" link cell that broadcasts a menuItemClicked intent when tapped, but only after
 * setReady(true). The click handler picks one of three branches by the item type derived from the
 * block data. Weather and traffic take their URL from the station profile and their title from
 * nextScreenTitle. Any other type forwards the stored destType, url, srcUrl, line1 and optional
 * extended data. initialize also styles the label with the UI manager's first custom font and
 * colours the divider line. clearBlockData sets isReady back to false, so taps are ignored until
 * the cell is filled and marked ready again.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView {

    private String url = "";
    private String srcUrl = "";
    private String destType = "";
    private String line1 = "";
    private String line2 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String nextScreenTitle = "";
    private boolean isReady = false;
    private Serializable extendedData = null;

    public VerticalViewMoreCell(Context context){
        super(context);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize() {
        super.initialize();
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setReady(true), or after clearBlockData, fall through silently.
                if(isReady) {
                    // 12: local weather item
                    if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == BlockFactory.ITEM_TYPE_LOCAL_WEATHER) {
                        // The weather branch ignores the url field and uses the station profile's
                        // weather URL, titled by nextScreenTitle.
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KWMXFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KWMXFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KWMXFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        intent.putExtra("com.mirabex.KWMXFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);


                        if (null != analyticsEvent && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KWMXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                    } else {
                        // 13: local traffic item
                        if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == BlockFactory.ITEM_TYPE_LOCAL_TRAFFIC) {
                            // The traffic branch follows the same pattern as weather, using the
                            // profile's traffic URL and the traffic menu constants.
                            Intent intent = new Intent();
                            intent.setAction("com.mirabex.KWMXFM.menuItemClicked");
                            intent.putExtra("com.mirabex.KWMXFM.USE_NAME", true);
                            intent.putExtra("com.mirabex.KWMXFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                            intent.putExtra("com.mirabex.KWMXFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                            intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                            intent.putExtra("nxt_scrn_title", nextScreenTitle);


                            if (null != analyticsEvent && analyticsEvent.supported()) {
                                intent.putExtra("com.mirabex.KWMXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                            }
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        } else {

                            // The generic branch sends destType as both the menu extra and the app
                            // reference name. It uses line1 as the next screen title and sends url
                            // as both nxt_scrn_url and view_type.
                            Intent intent = new Intent();
                            intent.setAction("com.mirabex.KWMXFM.menuItemClicked");
                            intent.putExtra("com.mirabex.KWMXFM.USE_NAME", true);
                            intent.putExtra("com.mirabex.KWMXFM.menuItemExtras", destType);
                            intent.putExtra("com.mirabex.KWMXFM.EXTRA_APP_REF_NAME", destType);
                            intent.putExtra("nxt_scrn_url", url);
                            intent.putExtra("src_url", srcUrl);
                            intent.putExtra("nxt_scrn_title", line1);
                            intent.putExtra("view_type", url);

                            if (null != analyticsEvent && analyticsEvent.supported()) {
                                intent.putExtra("com.mirabex.KWMXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                            }
                            // EXTENDED_DATA is attached only when set, so receivers must handle
                            // the key being absent.
                            if (extendedData != null) {
                                intent.putExtra("EXTENDED_DATA", extendedData);
                            }
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                    }
                }
            }
        });
        final TextView labelText = findViewById(R.id.vertical_view_more_label);
        // Font index 0 of the UI manager's custom fonts supplies both the typeface and the size
        // scale.
        CustomFont customFont = controller.getUiManager().getCustomFont(0);
        labelText.setTypeface(customFont.getTypeface());
        float originalSize = getResources().getDimension(R.dimen.vui_item_more_text_size);
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX. For
        // example, 30 px with scale 1.2 gives 36 px.
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize * customFont.getScale());
        View divider = findViewById(R.id.vertical_view_more_line);
        int color = controller.getUiManager().asColor(100);
        // The divider's colour comes from the UI manager's asColor(100), applied as a flat
        // ColorDrawable background.
        divider.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setExtendedData(Serializable extendedData) {
        this.extendedData = extendedData;
    }

    public Serializable getExtendedData() {
        return extendedData;
    }

    public String getUrl() {
        return url;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        // No default is substituted, unlike the carousel cell. Only the weather and traffic
        // branches read this value.
        this.nextScreenTitle = nextScreenTitle;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        // line2, imgUrl and imgMd5 are stored and exposed through getters, but the click handler
        // does not send them.
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // nextScreenTitle is not reset here, so it carries over until setNextScreenTitle is called
        // again.
        this.isReady = false;
        this.url = "";
        this.srcUrl = "";
        this.destType = "";
        this.line1 = "";
        this.line2 = "";
        this.imgUrl = "";
        this.imgMd5 = "";
        this.extendedData = null;
    }
}
