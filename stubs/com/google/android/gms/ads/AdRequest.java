/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what AppOpenManager
 * calls, written from its callers. No ad network is reached.
 */
package com.google.android.gms.ads;

/** A request for an ad; the stand-in sends no targeting. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
