/*
 * InterstitialController calls addAdRequest to queue the step that shows an interstitial;
 * asActivity returns the Android activity behind the implementer.
 */
package com.mirabex.tunekast3.utils.ads;

import android.app.Activity;

/**
 * An activity that asks for interstitials and runs their requests when it can show them.
 */
public interface WithInterstitialRequest {
    void requestAdInterstitial(String pageMasterAdCategory, String pageMasterAdDFP);

    void addAdRequest(Runnable runnable);

    Activity asActivity();
}
