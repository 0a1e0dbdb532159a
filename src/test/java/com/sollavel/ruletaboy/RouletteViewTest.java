/*
 * Tests RouletteView on its own, with no activity or surface. The view is built straight from the
 * application, so it has no size and its centre sits at (0, 0). onDraw is called directly onto a
 * 320 by 470 bitmap, one call per frame. State is pushed forward by setting the view's fields,
 * such as spinsLeft, and drawing, and the countdown runs on the main looper's clock with idleFor.
 * Sounds are checked through the MediaPlayer shadow's state.
 */
package com.sollavel.ruletaboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RouletteViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RouletteView view = new RouletteView(context);
    /**
     * Centre (160, 235), which the pixel checks below measure from.
     */
    private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    private void draw() {
        view.onDraw(new Canvas(frame));
    }

    /** A pixel of the wheel that the animations at the centre leave uncovered. */
    private int wheelPixel() {
        return frame.getPixel(160, 235 + 120);
    }

    @Test
    public void resultShowsItsCaptionOnEachWheelAndItsAnimationOnWheelOne() {
        view.updateResultCode(10);
        draw();
        assertEquals("Chino", view.caption);
        Bitmap chino = BitmapFactory.decodeResource(context.getResources(), R.raw.chino);
        // BitmapFactory gives the GIF's first frame; its pixel (100, 100) is expected at the
        // frame's centre, where the animation is drawn.
        assertEquals(chino.getPixel(100, 100), frame.getPixel(160, 235));

        // No spins left moves the next draw on to the next wheel, where result 70 gets that
        // wheel's caption.
        view.spinsLeft = 0;
        draw();
        view.updateResultCode(70);
        draw();
        assertEquals("Casilla 5", view.caption);

        view.spinsLeft = 0;
        draw();
        view.updateResultCode(25);
        draw();
        assertEquals("Casilla 30", view.caption);
    }

    @Test
    public void wheelChangesWhenSpinsRunOutOnlineAndWaitsOffline() {
        // The pixel below the centre on wheels 2 and 3, indexed by mode - 2.
        int[] colours = {Color.rgb(56, 142, 60), Color.rgb(25, 118, 210)};
        for (int mode = 2; mode <= 3; mode++) {
            view.spinsLeft = 0;
            // One draw with no spins left switches the wheel, refills 15 spins and sets the
            // matching active flag; the next draw paints the new wheel.
            draw();
            assertEquals(mode, view.mode);
            assertEquals(15, view.spinsLeft);
            assertEquals(mode == 2, view.mode2Active);
            assertEquals(mode == 3, view.mode3Active);
            draw();
            assertEquals(colours[mode - 2], wheelPixel());
        }
        // After wheel 3 the cycle goes back to wheel 1.
        view.spinsLeft = 0;
        draw();
        draw();
        assertEquals(1, view.mode);
        assertEquals(15, view.spinsLeft);
        assertTrue(view.mode1Active);
        draw();
        assertEquals(Color.rgb(211, 47, 47), wheelPixel());

        // No active network makes the view count as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view.spinsLeft = 0;
        // White first, so the black pixels counted later come only from this frame.
        frame.eraseColor(Color.WHITE);
        draw();
        // The wheel stops with the win sound once, not again on each frame while it waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(view.winSound).getState());
        draw();
        // The sound is still completed after one more frame: the waiting wheel did not start it
        // again.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(view.winSound).getState());
        assertEquals(1, view.mode);
        assertEquals(0, view.spinsLeft);
        assertFalse(view.mode1Active);
        int warningPixels = 0;
        // Counts black pixels in the top left 250 by 70 area, where the offline warning is
        // expected.
        for (int x = 0; x < 250; x++) {
            for (int y = 0; y < 70; y++) {
                warningPixels += frame.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue(warningPixels > 100);
    }

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Drags from (100, 100) to (x, y) around the centre of this view, (0, 0) as it has no size, and
     * tells whether the spin lasts the given time.
     */
    private boolean spinLasts(float x, float y, long seconds) {
        // The down point (100, 100) lies at angleOf(100, 100) = 45 degrees.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // True only if the spin ends between 100 ms before and 100 ms after the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 - 100));
        boolean spinningBefore = view.spinning;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return spinningBefore && !view.spinning;
    }

    @Test
    public void countdownLastsHalfTheDragUpTo50DegreesAndTenSecondsAbove() {
        // (100, 373.205) lies at 75 degrees, a 30 degree drag from 45, so 15 s; (-100, 100) lies
        // at 135, a 90 degree drag, above 50, so 10 s.
        assertTrue(spinLasts(100, 373.205f, 15));
        assertTrue(spinLasts(-100, 100, 10));
    }

    @Test
    public void angleOfShiftsNegativeAnglesInto0To360() {
        // The point (0, -1) lies at -90 degrees, shifted by 360 to 270.
        assertEquals(270, view.angleOf(0, -1), 1e-9);
        assertEquals(135, view.angleOf(-1, 1), 1e-9);
    }

    @Test
    public void formatSecondsPrintsTheSecondsOfTheMinute() {
        // 75000 ms is 1 min 15 s, so only 15 is printed; a whole minute gives two zeros.
        assertEquals("15", RouletteView.formatSeconds(75000));
        assertEquals("00", RouletteView.formatSeconds(60000));
    }
}
