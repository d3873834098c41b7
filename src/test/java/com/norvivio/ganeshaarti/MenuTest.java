/*
 * Drives each options-menu item through App.tapMenu on a freshly started MainActivity under
 * Robolectric. The items covered are the settings choices, stopping the background loop, the about
 * text, the ringtone flow with and without permissions, the lyrics panel, sharing and the
 * wallpaper. recordPlayers registers a create listener before each test, so created holds every
 * MediaPlayer in creation order. That lets the tests reach players the activity builds internally.
 */
package com.norvivio.ganeshaarti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The options menu's actions. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * This is the application that Robolectric provides for each test; stored prefs and granted
     * permissions are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> created = new ArrayList<>();

    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
    }

    @Test
    public void settingsChooseTrackBackgroundAndReplayCount() {
        MainActivity activity = App.start().get();
        App.tapMenu(activity, R.id.action_settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Opening the dialog alone must create no MediaPlayer.
        assertTrue(created.isEmpty());

        // Position 2 is the third track, so the title reads Track 3 and the lyrics switch to that
        // track's text.
        choose(settings, R.id.rgTrack, 2);
        assertEquals("Playing : Track 3", activity.binding.tvTitleTrack.getText().toString());
        assertTrue(activity.binding.tvText.getText().toString().startsWith("वक्रतुण्ड"));

        choose(settings, R.id.rgBackground, 1);
        // Taking the last player created picks the background one, even if the track choice
        // created a player earlier.
        MediaPlayer rain = created.get(created.size() - 1);
        assertTrue(rain.isPlaying() && rain.isLooping());

        // Position 2 of replay_values stores 3. After imgNext starts a track, the count shows play
        // 1 of 3.
        choose(settings, R.id.rgReplay, 2);
        assertEquals(3, SharedPrefManager.getInstance(app).getInt("replay", -1));
        activity.binding.imgNext.performClick();
        assertEquals("Count : 1/ 3", activity.binding.tvCount.getText().toString());
    }

    @Test
    public void backgroundSoundMenuItemStopsTheLoop() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        // Background sound 2 is started directly, without the dialog, so it is the first player
        // created in this test.
        activity.playBackground(activity, 2);
        MediaPlayer sruthi = created.get(0);
        assertTrue(sruthi.isPlaying());
        // A released player throws on use, as on a device.
        shadowOf(sruthi).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        App.tapMenu(activity, R.id.action_bg_music);
        // END is the released state, so the menu item must release the player, not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sruthi).getState());
        // Tearing down after the release makes any later lifecycle use of that player throw under
        // EMULATE, which would fail the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutShowsAboutText() {
        MainActivity activity = App.start().get();
        App.tapMenu(activity, R.id.action_about);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.about_text), message.getText().toString());
    }

    @Test
    public void ringtoneAsksPermissionThenCopiesTheTrackAndMakesItDefault() throws Exception {
        MainActivity activity = App.start().get();
        ContentResolver resolver = activity.getContentResolver();
        Uri row = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The next insert gets id 1, so the new media row is EXTERNAL_CONTENT_URI/1, the same Uri
        // whose output stream is captured here.
        shadowOf(resolver).setNextDatabaseIdForInserts(1);
        shadowOf(resolver).registerOutputStream(row, written);

        App.tapMenu(activity, R.id.action_set_ringtone);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only READ_MEDIA_AUDIO is requested. The grant is passed back by hand, because
        // Robolectric shows no system prompt.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        try (InputStream track = activity.getResources().openRawResource(R.raw.track1)) {
            // The bytes written to the new row must match the raw track1 resource byte for byte.
            assertArrayEquals(track.readAllBytes(), written.toByteArray());
        }
        // The system ringtone setting must then point at the inserted row.
        assertEquals(row.toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));
        assertEquals("Ringtone Set Successfully!", ShadowToast.getTextOfLatestToast());

        // Answering the same request as denied must only show the refusal toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied! Cannot set ringtone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneWithoutWriteSettingsOpensTheSystemScreen() {
        MainActivity activity = App.start().get();
        // Audio access is granted and WRITE_SETTINGS is refused through app ops, so only the
        // settings permission is missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);

        App.tapMenu(activity, R.id.action_set_ringtone);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        // The intent opens this app's own entry on the system screen through a package: Uri.
        assertEquals("package:" + app.getPackageName(), started.getDataString());
        // While that permission is missing, no media row is inserted and no ringtone is set.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void lyricsItemTogglesThePanelWithTheCurrentLyrics() {
        MainActivity activity = App.start().get();
        App.tapMenu(activity, R.id.action_text);
        assertEquals(View.VISIBLE, activity.binding.llMusicText.getVisibility());
        // Before anything plays, the panel shows the first track's lyrics.
        assertTrue(activity.binding.tvText.getText().toString().startsWith("जय गणेश"));

        App.tapMenu(activity, R.id.action_text);
        // A second tap on the same item hides the panel again.
        assertEquals(View.GONE, activity.binding.llMusicText.getVisibility());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinkOrSaysNoAppCanShare() {
        MainActivity activity = App.start().get();
        App.tapMenu(activity, R.id.action_share);
        // With no app able to take a plain-text ACTION_SEND, nothing starts and a toast explains
        // why.
        assertEquals("No Application installed to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an app for plain-text ACTION_SEND, after which the same item opens a chooser.
        App.installAppFor(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.messenger");
        App.tapMenu(activity, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The shared text must carry the Play Store listing for this package.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void wallpaperIsTheSelectedPage() {
        MainActivity activity = App.start().get();
        // Index 3 is the fourth page, showing img4, which must become the wallpaper resource.
        activity.binding.viewPager.setCurrentItem(3);
        App.tapMenu(activity, R.id.action_set_wallpaper);
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.img4));
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicking the child at the given position checks that button and fires the dialog's listener.
     * Idling then runs posted work, so the activity's reaction is visible.
     */
    private static void choose(Dialog dialog, int groupId, int position) {
        RadioGroup group = dialog.findViewById(groupId);
        group.getChildAt(position).performClick();
        App.idle();
    }
}
