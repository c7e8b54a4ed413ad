/*
 * Holds the per-place state that InterstitialController uses to step through providers for an
 * interstitial.
 */
package com.mirabex.tunekast3.controllers;

import com.mirabex.tunekast3.utils.ads.WithInterstitialRequest;

public class AdManager {

    /**
     * A place that asks for interstitials: its tag and type, the activity that asked, and how many of
     * its providers have been tried.
     */
    public static class AdInterstitialPlace {
        private final String tag;
        private final String type;
        private final WithInterstitialRequest activity;
        private int providersTried;

        public AdInterstitialPlace(String tag, String type, WithInterstitialRequest activity) {
            this.tag = tag;
            this.type = type;
            this.activity = activity;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public WithInterstitialRequest getActivity() {
            return activity;
        }

        /** The index of the provider to try next, counting it as tried. */
        public int nextProvider() {
            // Post-increment returns the count from before this call: the first call gives 0 and
            // the second gives 1. The caller compares that value with its number of providers. The
            // count only grows and is never reset.
            return providersTried++;
        }
    }
}
