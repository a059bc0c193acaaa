/*
 * Receives app open ad events: paid revenue, show success or failure, and dismissal.
 */
package com.zenbevio.appopen;

public interface AppOpenCallbacks {
    void onPaid(String currencyCode, long valueMicros);
    void onAdDismissedFullScreenContent();
    void onAdFailedToShowFullScreenContent();
    void onAdShowedFullScreenContent();
    void onAdShowFailed();
}
