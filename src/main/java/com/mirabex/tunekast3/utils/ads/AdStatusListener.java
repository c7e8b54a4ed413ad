/*
 * The data varargs carries the AdInterstitialData for RECEIVED and STARTED, and is empty for the
 * other statuses.
 */
package com.mirabex.tunekast3.utils.ads;

/**
 * Told each status of an interstitial (see {@link Status}); its answer to a received one says
 * whether to show it.
 */
public interface AdStatusListener {
    int onStatusChanged(int status, Object... data);
}
