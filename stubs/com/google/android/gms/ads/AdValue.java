/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what AppOpenManager
 * calls, written from its callers. No ad network is reached.
 */
package com.google.android.gms.ads;

/** What one impression paid, in micros of a currency. */
public class AdValue {

    private final String currencyCode;
    private final long valueMicros;

    public AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
