package com.sollavel.ruletaboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ViewGroup screen;
    private RouletteView roulette;
    private long start;

    @Before
    public void launch() {
        start = System.nanoTime();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        roulette = (RouletteView) screen.getChildAt(0);
    }

    @After
    public void stopRendering() throws InterruptedException {
        RenderThread renderThread = ReflectionHelpers.getField(roulette, "renderThread");
        renderThread.setRunning(false);
        renderThread.join(1000);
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
        assertEquals(screen.getWidth(), banner.getLeft() + banner.getRight());
        assertTrue(screen.getChildAt(2) instanceof LinearLayout);
        assertTrue(logs("AdView").get(0).startsWith("Banner BANNER_AD_UNIT_ID requested"));
        assertTrue(logs("InterstitialAd").get(0).startsWith("Interstitial INTERSTITIAL_AD_UNIT_ID requested"));
    }

    @Test
    public void showsInterstitialTenSecondsAfterStartAndRequestsAnother() throws InterruptedException {
        InterstitialAd first = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(first.isLoaded());
        while (ReflectionHelpers.getField(activity, "interstitialAd") == first && System.nanoTime() - start < 15_000_000_000L) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(System.nanoTime() - start >= 10_000_000_000L);
        assertFalse(first.isLoaded());
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "interstitialAd")).isLoaded());
    }

    private Bitmap postedFrame() throws InterruptedException {
        SurfaceStandIn surface = Shadow.extract(roulette);
        for (int wait = 0; surface.getPostedFrame() == null && wait < 100; wait++) {
            Thread.sleep(20);
        }
        return surface.getPostedFrame();
    }

    @Test
    public void renderThreadDrawsFrameAfterFrameOnTheSurface() throws InterruptedException {
        Bitmap first = postedFrame();
        Thread.sleep(100);
        Bitmap later = postedFrame();

        assertNotSame(first, later);
        assertEquals(Color.argb(255, 255, 236, 179), later.getPixel(1, later.getHeight() - 1));
        assertEquals(Color.rgb(211, 47, 47), later.getPixel(later.getWidth() / 2, later.getHeight() / 2 + 120));
        assertEquals("Bailar", roulette.caption);
    }

    private void touch(int action, float x, float y) {
        roulette.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void dragSpinsTheWheelUntilTheCountdownEndsAndItsAnglePicksTheResult() throws InterruptedException {
        // Around the pivot (0, 0): from 315 degrees at (100, 100) to 285 degrees, a 30 degree drag.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 373.205f);
        assertEquals(30, roulette.dragDelta, 0.01);
        touch(MotionEvent.ACTION_UP, 100, 373.205f);

        assertEquals(14, roulette.spinsLeft);
        assertTrue(roulette.spinning);
        assertTrue(roulette.spinSound.isPlaying());
        Thread.sleep(200);
        stopRendering();
        int angle = roulette.wheelAngle;
        assertTrue(angle > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertFalse(roulette.spinning);
        assertEquals(0, roulette.wheelRotation, 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(roulette.winSound).getState());
        RuedaWheel wheel = new RuedaWheel("");
        wheel.updateFromAngle(angle);
        assertEquals(wheel.getResult(), roulette.resultCode);
    }
}
