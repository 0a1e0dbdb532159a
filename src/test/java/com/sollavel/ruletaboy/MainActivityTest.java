package com.sollavel.ruletaboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollavel.ruletaboy.host.SurfaceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ViewGroup screen;
    private RouletteView roulette;
    /**
     * Real time just before the activity is built; the interstitial test measures its 10 seconds
     * from here.
     */
    private long start;

    @Before
    public void launch() {
        start = System.nanoTime();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests rely on the root's child order: 0 the wheel, 1 the banner, 2 a LinearLayout.
        screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        roulette = (RouletteView) screen.getChildAt(0);
    }

    /** Destroys or creates the wheel's surface, as the device does when the screen goes or comes back. */
    private static void surface(View wheel, boolean created) {
        SurfaceHolder holder = ((SurfaceView) wheel).getHolder();
        // The cast holds because SurfaceStandIn's holder extends FakeSurfaceHolder; every callback
        // the wheel registered hears the change, as a device would tell it.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            if (created) callback.surfaceCreated(holder); else callback.surfaceDestroyed(holder);
        }
    }

    @After
    public void stopRendering() {
        // Destroying the surface is what ends the render thread, as the render test checks; left
        // running, the thread would keep drawing during later tests.
        surface(roulette, false);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void showsWheelFullScreenUnderBannerAndRequestsBannerAndInterstitial() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(3, screen.getChildCount());
        assertEquals(screen.getWidth(), roulette.getWidth());
        assertEquals(screen.getHeight(), roulette.getHeight());
        View banner = screen.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(screen.getHeight(), banner.getBottom());
        // Left plus right equal to the width means the banner is centred: on a 480 px wide screen
        // a 320 px banner spans 80 to 400, and 80 + 400 = 480.
        assertEquals(screen.getWidth(), banner.getLeft() + banner.getRight());
        assertTrue(screen.getChildAt(2) instanceof LinearLayout);
        assertTrue(logs("AdView").get(0).startsWith("Banner BANNER_AD_UNIT_ID requested"));
        assertTrue(logs("InterstitialAd").get(0).startsWith("Interstitial INTERSTITIAL_AD_UNIT_ID requested"));
    }

    @Test
    public void showsInterstitialTenSecondsAfterStartAndRequestsAnotherButNoneOnceDestroyed() throws InterruptedException {
        InterstitialAd first = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(first.isLoaded());
        long leftStart = System.nanoTime();
        // A second activity, destroyed at once, shows that a stopped activity neither shows its ad
        // nor requests another.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        InterstitialAd leftFirst = ReflectionHelpers.getField(left.get(), "interstitialAd");
        left.pause().stop().destroy();
        // Its wheel's surface is destroyed by hand too, so that its render thread stops, as
        // stopRendering does for the first activity.
        surface(((ViewGroup) ((ViewGroup) left.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), false);
        // Runs until the first activity swaps its ad or 15 s pass, and in any case at least 10.5 s
        // after the second activity was built. If the swap comes at 10.1 s, the loop still waits
        // 0.4 s more, leaving time for the destroyed activity's ad to be shown.
        while (ReflectionHelpers.getField(activity, "interstitialAd") == first && System.nanoTime() - start < 15_000_000_000L
                || System.nanoTime() - leftStart < 10_500_000_000L) {
            Thread.sleep(50);
            // Runs the main looper's due tasks, such as ones that other threads posted during the
            // sleep.
            ShadowLooper.idleMainLooper();
        }
        // The swap came no sooner than 10 s after launch.
        assertTrue(System.nanoTime() - start >= 10_000_000_000L);
        assertFalse(first.isLoaded());
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "interstitialAd")).isLoaded());
        assertTrue(leftFirst.isLoaded());
        assertSame(leftFirst, ReflectionHelpers.getField(left.get(), "interstitialAd"));
    }

    private Bitmap postedFrame() throws InterruptedException {
        SurfaceStandIn surface = Shadow.extract(roulette);
        // Waits up to 100 × 20 ms = 2 s for the render thread's first frame; after that the result
        // may still be null.
        for (int wait = 0; surface.getPostedFrame() == null && wait < 100; wait++) {
            Thread.sleep(20);
        }
        return surface.getPostedFrame();
    }

    @Test
    public void renderThreadDrawsFrameAfterFrameOnTheSurfaceAndStopsAndStartsWithIt() throws InterruptedException {
        Bitmap first = postedFrame();
        Thread.sleep(100);
        Bitmap later = postedFrame();

        assertNotSame(first, later);
        assertEquals(Color.argb(255, 255, 236, 179), later.getPixel(1, later.getHeight() - 1));
        // 120 px below the centre lies a wheel pixel that the centre animations leave uncovered,
        // the same spot RouletteViewTest reads.
        assertEquals(Color.rgb(211, 47, 47), later.getPixel(later.getWidth() / 2, later.getHeight() / 2 + 120));
        assertEquals("Bailar", roulette.caption);

        // Going to the background destroys the surface, and coming back creates it again.
        RenderThread renderThread = ReflectionHelpers.getField(roulette, "renderThread");
        surface(roulette, false);
        // The thread is expected to be over by the time the destroy callback returns.
        assertFalse(renderThread.isAlive());
        Bitmap last = postedFrame();
        surface(roulette, true);
        Thread.sleep(100);
        // A frame other than the last one before the surface went shows that a new render thread
        // started with the new surface.
        assertNotSame(last, postedFrame());
    }

    private void touch(int action, float x, float y) {
        roulette.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void dragSpinsTheWheelUntilTheCountdownEndsAndItsAnglePicksTheResult() throws InterruptedException {
        // Around the wheel's centre: from straight above it (90 degrees) to 60 degrees, a 30 degree drag.
        int x = roulette.getWidth() / 2, y = roulette.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y - 100);
        touch(MotionEvent.ACTION_MOVE, x + 50, y - 86.6025f);
        // Through angleOf, with y growing downward: the down point (0, -100) from the centre lies
        // at 270 degrees and (50, -86.6) at 300, so the drag is 300 - 270 = 30.
        assertEquals(30, roulette.dragDelta, 0.01);
        touch(MotionEvent.ACTION_UP, x + 50, y - 86.6025f);

        // One of the 15 spins that a wheel starts with is used.
        assertEquals(14, roulette.spinsLeft);
        assertTrue(roulette.spinning);
        assertTrue(roulette.spinSound.isPlaying());
        Thread.sleep(200);
        // Stopping the render thread freezes wheelAngle, so the angle read next is the one the
        // result must come from.
        stopRendering();
        int angle = roulette.wheelAngle;
        assertTrue(angle > 0);
        // A 30 degree drag gives a 15 s countdown, half the drag as RouletteViewTest checks, run
        // here on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertFalse(roulette.spinning);
        assertEquals(0, roulette.wheelRotation, 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(roulette.winSound).getState());
        RuedaWheel wheel = new RuedaWheel("");
        wheel.updateFromAngle(angle);
        // A separate RuedaWheel turned to the same angle must give the result the view reports.
        assertEquals(wheel.getResult(), roulette.resultCode);
    }
}
