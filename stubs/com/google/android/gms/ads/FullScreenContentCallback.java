/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what AppOpenManager
 * calls, written from its callers. No ad network is reached.
 */
package com.google.android.gms.ads;

/** Events of an ad shown full screen. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
