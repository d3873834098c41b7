/*
 * Checks the playback controls on a fresh MainActivity. Play toggles a single MediaPlayer between
 * playing and paused, and next and previous cycle through four tracks with wrap-around. A finished
 * track replays up to the stored "replay" limit, or without end when none is stored, and the conch
 * releases the bell's player. App.start gives every raw file one second, so finishTrack ends the
 * current play by advancing the main looper 1000 ms.
 */
package com.norvivio.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The track controls, the repeat count, the bell and the conch. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final List<MediaPlayer> created = new ArrayList<>();

    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
    }

    @Test
    public void playPausesAndResumesTheSamePlayer() {
        MainActivity activity = App.start().get();

        activity.binding.imgPlay.performClick();
        assertEquals("Playing : Track 1", activity.binding.tvTitleTrack.getText().toString());
        assertTrue(activity.binding.tvText.getText().toString().startsWith("जय गणेश"));
        // Without a stored limit, the count shows only the play number.
        assertEquals("Count : 1", activity.binding.tvCount.getText().toString());
        assertEquals(android.R.drawable.ic_media_pause, icon(activity.binding.imgPlay));
        // One player exists after the first tap; the third tap must resume it, because created
        // stays at size 1.
        assertEquals(1, created.size());
        assertTrue(created.get(0).isPlaying());

        activity.binding.imgPlay.performClick();
        assertFalse(created.get(0).isPlaying());
        assertEquals(android.R.drawable.ic_media_play, icon(activity.binding.imgPlay));

        activity.binding.imgPlay.performClick();
        assertEquals(1, created.size());
        assertTrue(created.get(0).isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundTheTracks() {
        MainActivity activity = App.start().get();
        // The fourth next wraps from Om Chants back to Track 1, and then previous wraps back to Om
        // Chants.
        String[][] expected = {{"Playing : Track 2", "सुख करता"}, {"Playing : Track 3", "वक्रतुण्ड"},
                {"Playing : Om Chants", "Aum"}, {"Playing : Track 1", "जय गणेश"}};
        for (String[] track : expected) {
            activity.binding.imgNext.performClick();
            assertEquals(track[0], activity.binding.tvTitleTrack.getText().toString());
            assertTrue(activity.binding.tvText.getText().toString().startsWith(track[1]));
        }

        activity.binding.imgPrev.performClick();
        assertEquals("Playing : Om Chants", activity.binding.tvTitleTrack.getText().toString());
        assertEquals("Aum", activity.binding.tvText.getText().toString());
    }

    @Test
    public void finishedTrackReplaysUntilTheStoredLimit() {
        // The limit of 2 is stored before the activity starts.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveInt("replay", 2);
        MainActivity activity = App.start().get();

        activity.binding.imgPlay.performClick();
        finishTrack();
        // When the first play ends, the second starts on the same player and shows as play 2 of 2.
        assertEquals("Count : 2/ 2", activity.binding.tvCount.getText().toString());
        assertTrue(created.get(0).isPlaying());

        finishTrack();
        // At the limit, the next end stops playback and the button returns to the play icon.
        assertFalse(created.get(0).isPlaying());
        assertEquals(android.R.drawable.ic_media_play, icon(activity.binding.imgPlay));
    }

    @Test
    public void withoutLimitAFinishedTrackKeepsReplaying() {
        MainActivity activity = App.start().get();

        activity.binding.imgPlay.performClick();
        // Plays 2, 3 and 4 each restart the same player, and the count carries no limit part.
        for (int play = 2; play <= 4; play++) {
            finishTrack();
            assertEquals("Count : " + play, activity.binding.tvCount.getText().toString());
            assertTrue(created.get(0).isPlaying());
        }
    }

    @Test
    public void bellAndConchPlayOneAtATime() {
        MainActivity activity = App.start().get();

        activity.binding.imgBell.performClick();
        MediaPlayer bell = created.get(0);
        assertTrue(bell.isPlaying());

        activity.binding.imgConch.performClick();
        // The bell player is released (END), and the second player created, the conch, plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
        assertTrue(created.get(1).isPlaying());
    }

    private static void finishTrack() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static int icon(ImageView view) {
        // The drawable's source resource tells the play and pause icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
