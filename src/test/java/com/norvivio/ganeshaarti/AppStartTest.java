/*
 * Launches MainActivity through App.start and checks the first screen. The checks cover six pages
 * with img1 first, five visible controls, and either the banner or the bottom title depending on
 * connectivity. They also check that the notes view changes over time. The first test also renders
 * the whole window to target/first-screen.png.
 */
package com.norvivio.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app opens from its launcher entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void opensWithPagerControlsAndBannerAndSavesFirstScreen() throws Exception {
        MainActivity activity = App.start().get();

        // The adapter count comes from the images array length, so adding a wallpaper changes this
        // number.
        assertEquals(6, activity.binding.viewPager.getAdapter().getCount());
        ImageView firstPage = (ImageView) activity.binding.viewPager.getChildAt(0);
        // getCreatedFromResId tells which resource the page's drawable was built from, here page
        // 0's image.
        assertEquals(R.drawable.img1, shadowOf(firstPage.getDrawable()).getCreatedFromResId());
        for (View control : new View[]{activity.binding.imgPrev, activity.binding.imgPlay,
                activity.binding.imgNext, activity.binding.imgBell, activity.binding.imgConch}) {
            assertTrue(control.isShown());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.binding.tvTitleBottom.getVisibility());

        View screen = activity.getWindow().getDecorView();
        // The size is taken from the decor view after setup has laid it out; a zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void offlineShowsScrollingBottomTitleInsteadOfBanner() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable returns false; the test expects the banner to
        // be gone and the bottom title shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = App.start().get();

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, activity.binding.tvTitleBottom.getVisibility());
        // A selected TextView is what lets a marquee scroll, matching the test's name.
        assertTrue(activity.binding.tvTitleBottom.isSelected());
    }

    @Test
    public void notesFallOverTheWallpaper() {
        MainActivity activity = App.start().get();
        View notes = activity.findViewById(R.id.vusik);

        // Two seconds of looper time let frames run and notes spawn every 700 ms. Another 500 ms
        // moves each note by about 45 dp, so the two renderings must differ once notes are
        // falling.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap before = draw(notes);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap after = draw(notes);

        assertFalse(before.sameAs(after));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
