/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what AppOpenManager
 * calls, written from its callers. No ad network is reached.
 */
package com.google.android.gms.ads;

/** Why an ad failed to load or to show. */
public class AdError {
}
