/*
 * Runs the ad flow once, with the first unit empty, printing each callback, then builds and prints
 * a single board from counts given as a system property. The logs of AppOpenManager go to standard
 * output, so they appear in order with the printed callbacks.
 */
package com.zenbevio.appopen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solvorio.number.NumberBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the game's part with these classes: the app open ad flow, then one board. Not a test (the
 * name keeps surefire's default patterns from picking it up); run it with
 * mvn -B -ntp -q test -Dtest=GameExample -Dcounts=middlePairs,middleSums,topPairs,topSums,downPairs,downSums
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        manager.setCallbacks(new AppOpenCallbacks() {
            @Override
            public void onPaid(String currencyCode, long valueMicros) {
                System.out.println("game: onPaid " + currencyCode + " " + valueMicros + " micros");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                System.out.println("game: onAdDismissedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent() {
                System.out.println("game: onAdFailedToShowFullScreenContent");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                System.out.println("game: onAdShowedFullScreenContent");
            }

            @Override
            public void onAdShowFailed() {
                System.out.println("game: onAdShowFailed");
            }
        });
        Robolectric.buildActivity(Activity.class).setup();
        // Sends the logs of AppOpenManager to standard output, so they appear in order with the
        // callback lines.
        ShadowLog.stream = System.out;

        System.out.println("stand-in: the first ad unit gets no fill");
        // With no fill on the first unit, the fetch moves on to the next unit before the show.
        AppOpenAd.setNoFill("ca-app-pub-0000000000000000/0000000001");
        manager.fetchAd();
        // Runs the posted load answers, so that an ad is loaded before the show.
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAdIfAvailable();
        System.out.println("stand-in: the viewer closes the ad");
        AppOpenAd.closeAdOnScreen();
        shadowOf(Looper.getMainLooper()).idle();

        // Counts come in the order middle pairs, middle sums, top pairs, top sums, down pairs,
        // down sums. Fewer than six values throws an index error, and a value that is not a number
        // throws a NumberFormatException.
        String[] counts = System.getProperty("counts", "2,1,2,1,2,1").split(",");
        int[] c = new int[6];
        for (int i = 0; i < 6; i++) {
            c[i] = Integer.parseInt(counts[i].trim());
        }
        String board = NumberBuilder.builder(c[0], c[1], c[2], c[3], c[4], c[5]);
        System.out.println();
        if (board == null) {
            System.out.println("NumberBuilder.builder returned null: these counts can't fit");
            return;
        }
        // A new instance is expected to report the marks of the board just built, as the tests
        // check.
        NumberBuilder numberBuilder = new NumberBuilder();
        // Cells 0–8 form the top line, 9–17 the middle line and 18–26 the down line.
        System.out.println("top:    " + board.substring(0, 9) + "  invalid marks " + numberBuilder.getTopLineInvalidMark());
        System.out.println("middle: " + board.substring(9, 18) + "  invalid marks " + numberBuilder.getMiddleLineInvalidMark());
        System.out.println("down:   " + board.substring(18, 27) + "  invalid marks " + numberBuilder.getDownLineInvalidMark());
        System.out.println("GetTopCreateRule():  " + NumberBuilder.GetTopCreateRule());
        System.out.println("GetDownCreateRule(): " + NumberBuilder.GetDownCreateRule());
    }
}
