/*
 * Animates images falling over the view. start posts the frame runnable, which reposts itself
 * every FRAME_MS; each run calls step and then requests a redraw, and onDraw paints every live
 * note at its x and y. step places each note from its own start time rather than by adding
 * increments, so a late frame does not slow the fall. A new note appears only after
 * startNotesFall, once images are set and the view has a width.
 */
package com.norvivio.ganeshaarti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Notes falling over the wallpaper. Once the fall starts, a note appears at the top every
 * NOTE_EVERY_MS at a random x, drawn with one of the given images, moves down over time and is
 * gone past the bottom.
 */
public class VusikView extends View {

    private static final long FRAME_MS = 16;
    private static final long NOTE_EVERY_MS = 700;
    /**
     * step converts this to pixels per millisecond: at density 2, 90 × 2 / 1000 = 0.18 px/ms, or
     * 126 px per NOTE_EVERY_MS.
     */
    private static final float FALL_DP_PER_SECOND = 90;

    private final List<Note> notes = new ArrayList<>();
    private final Random random = new Random();
    private Bitmap[] images = new Bitmap[0];
    private boolean falling;
    /**
     * This starts at 0, so the first step after startNotesFall adds a note at once.
     */
    private long nextNoteAt;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step(SystemClock.uptimeMillis());
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VusikView(Context context) {
        super(context);
    }

    public VusikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VusikView setImages(int[] drawableIds) {
        images = new Bitmap[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            images[i] = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
        }
        return this;
    }

    /**
     * Starts the frames: the view moves its notes and redraws itself every FRAME_MS.
     */
    public void start() {
        // Removing the runnable first keeps a repeated start from queuing a second chain that
        // would double the frame rate.
        removeCallbacks(frame);
        post(frame);
    }

    public void startNotesFall() {
        falling = true;
    }

    private void step(long now) {
        float pixelsPerMs = FALL_DP_PER_SECOND * getResources().getDisplayMetrics().density / 1000f;
        Iterator<Note> iterator = notes.iterator();
        while (iterator.hasNext()) {
            Note note = iterator.next();
            // A note enters with its bottom at the top edge: after 500 ms at 0.18 px/ms, a 60 px
            // image has y = 90 − 60 = 30.
            note.y = (now - note.startTime) * pixelsPerMs - note.image.getHeight();
            // The note is dropped only once its top passes the bottom edge, that is, when it is
            // fully out of view.
            if (note.y > getHeight()) {
                iterator.remove();
            }
        }
        if (falling && images.length > 0 && getWidth() > 0 && now >= nextNoteAt) {
            Bitmap image = images[random.nextInt(images.length)];
            // x ranges from 0 to width minus image width (exclusive), so the note fits across the
            // view. Math.max(1, …) keeps nextInt's bound positive when the image is as wide as the
            // view or wider.
            notes.add(new Note(image, random.nextInt(Math.max(1, getWidth() - image.getWidth())), now));
            nextNoteAt = now + NOTE_EVERY_MS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Note note : notes) {
            canvas.drawBitmap(note.image, note.x, note.y, null);
        }
    }

    private static class Note {
        final Bitmap image;
        final float x;
        final long startTime;
        float y;

        Note(Bitmap image, float x, long startTime) {
            this.image = image;
            this.x = x;
            this.startTime = startTime;
            // The note starts fully above the view until the next step positions it.
            this.y = -image.getHeight();
        }
    }
}
