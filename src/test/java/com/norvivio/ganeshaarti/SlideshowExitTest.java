/*
 * Covers the slideshow menu item and the back-press exit flow. The first test waits in real time
 * for the pager to step through all six pages and wrap to 0. It then checks that stopping, or
 * leaving the screen, before the first tick leaves the page alone. The second test checks that one
 * back press only warns and that two open the rating dialog. That dialog's buttons open the store
 * app, fall back to the web listing, or just finish.
 */
package com.norvivio.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The slideshow, and leaving through the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowExitTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void slideshowShowsEveryPageInOrderUntilStopped() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();

        App.tapMenu(activity, R.id.action_start_animation);
        assertEquals("Stop Animation", animationTitle(activity));
        // The slideshow's timer ticks in real time: 500 ms, then every 5 s.
        List<Integer> pages = new ArrayList<>(List.of(0));
        // Six turns, ticking at 500 ms and then every 5 s, take about 25.5 s. 40 s of wall time
        // leaves room while still failing a stuck timer.
        long deadline = System.currentTimeMillis() + 40_000;
        while (pages.size() < 7 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            App.idle();
            int page = activity.binding.viewPager.getCurrentItem();
            // Only changes are recorded, so pages lists distinct turns in order, starting from
            // page 0.
            if (page != pages.get(pages.size() - 1)) {
                pages.add(page);
            }
        }
        // The seven entries are all six pages and then the wrap from 5 back to 0.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 0), pages);

        // The second tap stops the slideshow and flips the menu title back.
        App.tapMenu(activity, R.id.action_start_animation);
        assertEquals("Start Animation", animationTitle(activity));
        // Started again and stopped before its first tick: no page turns.
        App.tapMenu(activity, R.id.action_start_animation);
        App.tapMenu(activity, R.id.action_start_animation);
        assertPageStays(activity, 0);

        // Started again and the screen left before the first tick: no page turns.
        App.tapMenu(activity, R.id.action_start_animation);
        // Pausing and stopping the activity must cancel the pending first tick.
        controller.pause().stop();
        assertPageStays(activity, 0);
    }

    @Test
    public void backTwiceOpensRatingThatLeadsToTheStore() {
        MainActivity activity = App.start().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A single press shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        String listing = "details?id=" + app.getPackageName();
        // Makes startActivity throw for intents no installed app handles, so the store and browser
        // routes can be told apart.
        shadowOf(app).checkActivities(true);
        App.installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + listing)), "com.example.store");
        rate(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("market://" + listing, shadowOf(activity).getNextStartedActivity().getDataString());

        // On a new activity the store app is removed and a browser registered, so the positive
        // button must fall back to the http listing.
        MainActivity withoutStore = App.start().get();
        App.installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + listing)),
                "com.example.browser");
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + listing)), "com.example.store");
        rate(withoutStore, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://play.google.com/store/apps/" + listing,
                shadowOf(withoutStore).getNextStartedActivity().getDataString());

        MainActivity notNow = App.start().get();
        // The negative button finishes without starting anything.
        rate(notNow, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(notNow.isFinishing());
        assertNull(shadowOf(notNow).getNextStartedActivity());
    }

    private static void rate(MainActivity activity, int button) {
        // The first press only warns; the second opens the rating dialog.
        activity.onBackPressed();
        activity.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Us Please", ((android.widget.TextView) rating.findViewById(
                androidx.appcompat.R.id.alertTitle)).getText().toString());
        rating.getButton(button).performClick();
        App.idle();
    }

    private static String animationTitle(MainActivity activity) {
        return App.menu(activity).findItem(R.id.action_start_animation).getTitle().toString();
    }

    private static void assertPageStays(MainActivity activity, int page) throws InterruptedException {
        // Waits past the 500 ms first tick in real time and then runs posted work, so any unwanted
        // turn would show.
        Thread.sleep(1000);
        App.idle();
        assertEquals(page, activity.binding.viewPager.getCurrentItem());
    }
}
