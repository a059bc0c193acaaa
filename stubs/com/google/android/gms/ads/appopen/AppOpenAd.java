/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only what AppOpenManager
 * calls, written from its callers. No ad network is reached.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * An app open ad. load answers later, on the main looper, as a network load would; a shown ad
 * stays on screen until closeAdOnScreen, which stands for the viewer closing it. The static setters
 * are the stand-in's own controls, for tests and the example only.
 */
public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static final Set<String> noFillAdUnitIds = new HashSet<>();
    private static AdValue impressionValue = new AdValue("USD", 1000);
    private static AppOpenAd adOnScreen;

    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    private AppOpenAd() {
    }

    /** The ad unit ids that get no fill from now on; none by default. */
    public static void setNoFill(String... adUnitIds) {
        noFillAdUnitIds.clear();
        noFillAdUnitIds.addAll(Arrays.asList(adUnitIds));
    }

    /** What each impression pays from now on. */
    public static void setImpressionValue(String currencyCode, long valueMicros) {
        impressionValue = new AdValue(currencyCode, valueMicros);
    }

    /** Closes the ad on screen, if any, which reports it dismissed. */
    public static void closeAdOnScreen() {
        AppOpenAd ad = adOnScreen;
        if (ad != null) {
            adOnScreen = null;
            ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        boolean noFill = noFillAdUnitIds.contains(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        if (activity == null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        adOnScreen = this;
        fullScreenContentCallback.onAdShowedFullScreenContent();
        onPaidEventListener.onPaidEvent(impressionValue);
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
