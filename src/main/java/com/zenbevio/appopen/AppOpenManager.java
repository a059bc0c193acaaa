/*
 * Loads app open ads through a fallback chain of three ad units and shows them on the activity
 * that last started or resumed. fetchAd loads asynchronously, and its callback stores the ad with
 * its load time, which isAdAvailable uses to treat ads older than four hours as unusable.
 * showAdIfAvailable attaches listeners, shows the ad and relays events to the registered
 * AppOpenCallbacks. It fetches a replacement after a dismissal, after a failed show or when
 * nothing is ready. The showing, loading and index flags are static and shared by all instances,
 * while the ad and the activity belong to each instance.
 */
package com.zenbevio.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads and shows app open ads and tracks the current activity. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Tried in array order by fetchAd, so after a reset the first unit is always attempted first.
     */
    private static final String[] AD_UNIT_IDS = {
            "ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            "ca-app-pub-0000000000000000/0000000003",
    };
    /**
     * Set only once the SDK reports the ad on screen and cleared on dismissal; while it is true,
     * showAdIfAvailable will not show another ad.
     */
    private static boolean isShowingAd = false;
    private static boolean isLoadingAd = false;
    /**
     * Index of the unit being loaded; -1 means no chain is in progress, so the next fetchAd starts
     * at unit 0.
     */
    private static int fetchingAdIndex = -1;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    /**
     * Milliseconds since the epoch when appOpenAd was stored; only meaningful while appOpenAd is
     * non-null.
     */
    private long loadTime = 0;
    private Activity currentActivity;
    private AppOpenCallbacks appOpenCallbacks;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        // Registering here lets this manager receive lifecycle events, so currentActivity follows
        // the foreground activity.
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both start and resume record the activity, so the ad is shown on whichever one came to
        // the front last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Another activity may have started or resumed before this one is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void showAdIfAvailable() {
        // Both conditions are needed: a second show is refused while one is on screen, and a
        // missing or stale ad goes to the else branch.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;

                            // A replacement is requested at once so the next open can show an ad;
                            // fetchAd returns early if a load is already running.
                            fetchAd();
                            appOpenCallbacks.onAdDismissedFullScreenContent();
                            Log.d(LOG_TAG, "ad dismissed");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad can't be shown, so it is dropped and a new one loaded.
                            appOpenAd = null;
                            fetchAd();
                            appOpenCallbacks.onAdFailedToShowFullScreenContent();
                            Log.d(LOG_TAG, "ad failed to show");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                            appOpenCallbacks.onAdShowedFullScreenContent();
                            Log.d(LOG_TAG, "ad showed");
                        }
                    };
            // Set on each show because every successful load replaces appOpenAd with a new object.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

            OnPaidEventListener onPaidEventListener =
                    new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Forwards the revenue as a currency code plus a value in micros, for
                            // example 0.05 USD arrives as 50000.
                            appOpenCallbacks.onPaid(adValue.getCurrencyCode(), adValue.getValueMicros());
                        }
                    };
            appOpenAd.setOnPaidEventListener(onPaidEventListener);

            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Starts a load for later opens, while the caller is told that this show did not
            // happen.
            fetchAd();
            appOpenCallbacks.onAdShowFailed();
        }
    }

    /**
     * Tries the next ad unit in order; a failed load moves on to the following one.
     * After the last unit the index is reset and fetching stops.
     */
    public void fetchAd() {
        // Skips loading while a load is in progress or a loaded ad is under four hours old.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        // Chain trace: starting from -1, unit 0 fails, then unit 1, then unit 2; the fourth call
        // reaches 3 and stops.
        fetchingAdIndex++;
        if (fetchingAdIndex >= AD_UNIT_IDS.length) {
            // Reset so that a later fetchAd starts the chain again at the first unit.
            fetchingAdIndex = -1;
            return;
        }
        Log.d(LOG_TAG, "fetch ad.");

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(LOG_TAG, "ad loaded...");
                        isLoadingAd = false;
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        // A success ends the chain, so the next fetch begins again at unit 0.
                        fetchingAdIndex = -1;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LOG_TAG, "ad fail to loaded.");
                        // Must be cleared before the retry below, or the isLoadingAd guard in
                        // fetchAd would return at once and the next unit would never be tried.
                        isLoadingAd = false;
                        fetchAd();
                    }
                };
        AdRequest request = getAdRequest();
        // Set before the load starts, so a fetchAd call made while the request is pending returns
        // early.
        isLoadingAd = true;
        AppOpenAd.load(
                myApplication, AD_UNIT_IDS[fetchingAdIndex], request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours 4 the limit is 14,400,000 ms, so an ad loaded 4 hours and 1 minute ago
        // counts as expired.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        // loadTime is checked only when an ad exists, so its initial 0 never makes an empty
        // manager look available.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void setCallbacks(AppOpenCallbacks callbacks) {
        // Must be set before showAdIfAvailable or any ad event, because these callbacks are
        // invoked without a null check.
        appOpenCallbacks = callbacks;
    }
}
