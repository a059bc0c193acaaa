/*
 * Drives AppOpenManager under Robolectric against an AppOpenAd whose static controls decide fill
 * per ad unit and close the ad on screen. Each callback appends a tag to events, so tests assert
 * the order of calls. Loads answer only when the main looper is idled. Because of this, each fetch
 * is followed by answerLoads before availability is checked.
 */
package com.zenbevio.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /**
     * The test for no fill shows that the manager tries these units in this order, UNIT_1 first.
     */
    private static final String UNIT_1 = "ca-app-pub-0000000000000000/0000000001";
    private static final String UNIT_2 = "ca-app-pub-0000000000000000/0000000002";
    private static final String UNIT_3 = "ca-app-pub-0000000000000000/0000000003";

    private final List<String> events = new ArrayList<>();
    private AppOpenManager manager;
    private ActivityController<Activity> activity;

    @Before
    public void joinAsTheGameDoes() {
        manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        manager.setCallbacks(new AppOpenCallbacks() {
            @Override
            public void onPaid(String currencyCode, long valueMicros) {
                events.add("paid " + currencyCode + " " + valueMicros);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }

            @Override
            public void onAdFailedToShowFullScreenContent() {
                events.add("failed to show");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                events.add("showed");
            }

            @Override
            public void onAdShowFailed() {
                events.add("show failed");
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup();
        // Each shown ad then pays 2500 micros in EUR, which the tests expect as "paid EUR 2500".
        AppOpenAd.setImpressionValue("EUR", 2500);
    }

    @After
    public void closeWhatIsOnScreen() {
        AppOpenAd.closeAdOnScreen();
        AppOpenAd.setNoFill();
        answerLoads();
    }

    private static void answerLoads() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedAdShowsOverTheActivityAndIsReplacedOnceClosed() {
        manager.fetchAd();
        answerLoads();
        assertTrue(manager.isAdAvailable());

        manager.showAdIfAvailable();
        // Showing is synchronous, and the shown event comes before the paid event.
        assertEquals(List.of("showed", "paid EUR 2500"), events);

        AppOpenAd.closeAdOnScreen();
        assertEquals(List.of("showed", "paid EUR 2500", "dismissed"), events);
        // After the ad is dismissed the manager loads again, and idling answers that load.
        answerLoads();
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void noFillMovesToTheNextUnitAndAfterTheLastStartsAgainFromTheFirst() {
        // UNIT_1 and UNIT_3 are empty and UNIT_2 fills, so a single idle lets the fetch move from
        // unit 1 to unit 2 and succeed.
        AppOpenAd.setNoFill(UNIT_1, UNIT_3);
        manager.fetchAd();
        answerLoads();
        assertTrue(manager.isAdAvailable());

        // A new manager starts at the first unit. With all three units empty, nothing is left to
        // load.
        AppOpenManager other = new AppOpenManager(RuntimeEnvironment.getApplication());
        AppOpenAd.setNoFill(UNIT_1, UNIT_2, UNIT_3);
        other.fetchAd();
        answerLoads();
        assertFalse(other.isAdAvailable());

        // The next fetch starts again at UNIT_1, which now fills.
        AppOpenAd.setNoFill(UNIT_2, UNIT_3);
        other.fetchAd();
        answerLoads();
        assertTrue(other.isAdAvailable());
    }

    @Test
    public void showWithoutAnAdOrWhileOneIsOnScreenFailsAndCallsDuringALoadStartNoOther() {
        manager.showAdIfAvailable();
        manager.fetchAd();
        answerLoads();
        assertEquals(List.of("show failed"), events);
        // Only one load is logged across the failed show and the fetch that follows it.
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").stream()
                .filter(log -> log.msg.equals("fetch ad.")).count());
        assertTrue(manager.isAdAvailable());

        manager.showAdIfAvailable();
        // The first ad is still on screen, so the second call reports a failed show.
        manager.showAdIfAvailable();
        assertEquals(List.of("show failed", "showed", "paid EUR 2500", "show failed"), events);
    }

    @Test
    public void adLoadedMoreThanFourHoursAgoIsNotAvailable() throws Exception {
        manager.fetchAd();
        answerLoads();
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // This sets the load time back 4 × 3,600,000 + 1000 = 14,401,000 ms, just past four hours.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L - 1000);
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void adShowsOverTheActivityLeftAndOneThatFailsToShowIsReplaced() {
        // The second activity is built before the first is destroyed, so the ad is shown over the
        // second.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop().destroy();
        manager.fetchAd();
        answerLoads();
        manager.showAdIfAvailable();
        AppOpenAd.closeAdOnScreen();
        answerLoads();
        assertEquals(List.of("showed", "paid EUR 2500", "dismissed"), events);

        second.pause().stop().destroy();
        // With no activity left, the ad fails to show. The manager drops it, so it is unavailable
        // until the idle answers a new load.
        manager.showAdIfAvailable();
        assertEquals(List.of("showed", "paid EUR 2500", "dismissed", "failed to show"), events);
        assertFalse(manager.isAdAvailable());
        answerLoads();
        assertTrue(manager.isAdAvailable());
    }
}
