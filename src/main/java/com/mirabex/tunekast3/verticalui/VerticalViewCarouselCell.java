/*
 * Renders one carousel item and, when tapped, broadcasts that item's destination locally.
 * initialize must run first, because it binds the title, counter, text box and image views that
 * setTitleText, setCounterText, clearText, clearBlockData and showCaptions use without null
 * checks. Setters store the destination, caption and image values, and the click listener reads
 * them only at tap time. If pauseAudio is set and a CarouselBlockController is attached, a tap
 * also pauses radio or else an episode and flags which one on the block's CarouselBlockData.
 * clearBlockData resets the per-item values so the view can be rebound to another item.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

public class VerticalViewCarouselCell extends VerticalItemView {

    private TextView titleView = null;
    private TextView counterView = null;
    private RoundedImageView imageView = null;
    private LinearLayout textBoxLayout = null;
    private String url = "";
    private boolean pauseAudio = false;
    private String destType = "";
    private String nextScreenTitle = "";
    private String line1 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String imageLogicalName = "";
    private CarouselBlockController carouselController = null;

    public VerticalViewCarouselCell(Context context) {
        super(context);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize() {
        super.initialize();

        // The same radius is used for the text box background and the image corners, so both have
        // matching rounding.
        float radius = this.controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
        Drawable drawable = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true, true);

        // The layout must supply an AutoEllipsizedTextView here, or the cast throws
        // ClassCastException.
        this.titleView = (AutoEllipsizedTextView) findViewById(R.id.vertical_view_carousel_title);
        // The left padding is a quarter of the corner radius in pixels. For example, a 16 px
        // radius gives 4 px of inset.
        this.titleView.setPadding(this.controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);
        this.counterView = findViewById(R.id.vertical_view_carousel_counter);
        this.textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
        this.textBoxLayout.setBackgroundDrawable(drawable);
        this.imageView = findViewById(R.id.vertical_view_carousel_image);
        this.imageView.setRadius(radius);

        // Starts with an empty title so no text shows before setTitleText is called.
        clearText();

        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // destType and url are read when the tap happens, not when the listener is
                // created, so the latest setter calls are what get sent.
                Intent intent = new Intent();
                intent.setAction("com.mirabex.KWMXFM.sliderOrCurrentMasterItemClicked");
                intent.putExtra("action_type", destType);
                intent.putExtra("action_url", url);

                // The analytics extra is added only when an event exists and reports itself
                // supported.
                if (null != analyticsEvent && analyticsEvent.supported()) {
                    intent.putExtra("com.mirabex.KWMXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                }
                //if this event required audio pause
                if (pauseAudio && carouselController != null) {
                    //if Radio is playing we have to stop it
                    if (carouselController.getFactory().getMainActivity().getAudioServiceController().isRadioPlaying()) {
                        // Radio is checked first and the episode only when radio is not playing,
                        // so one tap pauses at most one source. The cast requires the block's
                        // inner data to be a CarouselBlockData.
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setRadioWasPaused(true);
                        }
                    } else {
                        //if Episode is playing we have to stop it
                        if (carouselController.getFactory().getMainActivity().getAudioServiceController().isEpisodePlaying()) {
                            carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();
                            if (getData() != null && getData().getData() != null) {
                                ((CarouselBlockData) getData().getData()).setEpisodeWasPaused(true);
                            }
                        }
                    }
                }

                // line2 carries nextScreenTitle. After any setNextScreenTitle call this is never
                // empty, because empty input is replaced with the default string.
                intent.putExtra("line1", line1);
                intent.putExtra("line2", nextScreenTitle);
                intent.putExtra("img_url", imgUrl);
                intent.putExtra("img_md5", imgMd5);
                // The broadcast is delivered through LocalBroadcastManager, so only receivers
                // registered with it inside this app see it.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void setCounterText(int num, int count) {
        // No range check is done. For example, num 2 and count 5 display as "2 / 5".
        this.counterView.setText(num + " / " + count);
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public TextView getCounterView() {
        return this.counterView;
    }

    public LinearLayout getTextBoxLayout() {
        return this.textBoxLayout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDestType(String destType){
        this.destType = destType;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        // TextUtils.isEmpty treats both null and "" as empty, and either case falls back to the
        // resource default title.
        if (TextUtils.isEmpty(nextScreenTitle)) {
            this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
        } else {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImageSize(int width, int height){
        if (null != this.imageView) {
            // The image's parent must give it RelativeLayout.LayoutParams, or this cast throws.
            // The size changes only after setLayoutParams triggers a new layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            this.imageView.setLayoutParams(params);
        }
    }

    public void setPauseAudio(boolean pauseAudio) {
        this.pauseAudio = pauseAudio;
    }

    @Override
    public void clearBlockData() {
        // Only caption and navigation values are reset here. imageLogicalName and
        // carouselController keep their values across clears.
        super.clearBlockData();
        this.titleView.setText("");
        this.counterView.setText("");
        this.url = "";
        this.destType = "";
        this.line1 = "";
        this.imgUrl = "";
        this.nextScreenTitle = "";
        this.imgMd5 = "";
        this.pauseAudio = false;
    }

    public void clearText() {
        this.titleView.setText("");
    }

    public void setCarouselController (CarouselBlockController carouselController){
        this.carouselController = carouselController;
    }

    public void setImageLogicalName(String imageLogicalName) {
        this.imageLogicalName = imageLogicalName;
    }

    public void loadImageFromCache() {
        // Without a controller or a non-empty logical name this does nothing. Otherwise it passes
        // the stored URL, MD5 and image view to the vertical UI controller with the carousel atlas
        // cache.
        if (this.carouselController != null && !TextUtils.isEmpty(this.imageLogicalName)){
            VerticalUiController vuiController = this.carouselController.getFactory().verticalUi();
            LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + this.imageLogicalName);
            vuiController.checkAndLoadImage(
                    this.imageLogicalName,
                    this.imgUrl,
                    this.imgMd5,
                    this.imageView,
                    vuiController.getCarouselMasterAtlasCache(),
                    null,
                    null,
                    true
            );
        }
    }

    public void showCaptions(boolean show){
        // GONE removes the caption box from layout entirely, rather than only hiding it.
        this.textBoxLayout.setVisibility(show ? VISIBLE : GONE);
    }
}
