/*
 * An immutable holder that InterstitialController builds from the uri saved in the app's
 * preferences.
 */
package com.mirabex.tunekast3.models;

/**
 * An interstitial to show: the uri of the pre-roll video.
 */
public class AdInterstitialData {
    private final String uri;

    public AdInterstitialData(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
