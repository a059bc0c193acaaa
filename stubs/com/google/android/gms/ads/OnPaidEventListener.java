/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what AppOpenManager
 * calls, written from its callers. No ad network is reached.
 */
package com.google.android.gms.ads;

/** Told what an impression paid. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
