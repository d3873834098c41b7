package com.norvivio.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android does, from the manifest's launcher entry, and taps its options menu.
 */
final class App {

    private App() {
    }

    static ActivityController<MainActivity> start() {
        // Every raw placeholder plays for one second under Robolectric's media player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry resolves to MainActivity, so the tests open
        // the app the way a launcher would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Runs the main-looper tasks posted during setup, such as work posted from onCreate.
        idle();
        return controller;
    }

    static void idle() {
        // Runs only tasks due now; it does not move the looper's clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu as the action bar holds it. */
    static Menu menu(Activity activity) {
        // Applies any pending menu invalidation before the menu is read.
        idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Makes an installed app, of the given package, take the intent. */
    static void installAppFor(Intent intent, String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    static void tapMenu(Activity activity, int itemId) {
        // Returns false when no item with that id handles the tap, so a missing item fails here.
        assertTrue(menu(activity).performIdentifierAction(itemId, 0));
        idle();
    }
}
