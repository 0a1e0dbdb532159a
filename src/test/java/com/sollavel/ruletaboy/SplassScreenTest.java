/*
 * Checks the app's launch path. The launcher intent names SplassScreen, and creating the splash
 * starts a 3 s animation and the inicio sound. After at least 3 s, the splash starts MainActivity
 * from its own thread and finishes. The test waits on real time, polled with sleeps, since the
 * switch comes from that thread.
 */
package com.sollavel.ruletaboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplassScreenTest {

    @Test
    public void launcherShowsSplashWithSoundThenOpensMainActivityAfterThreeSeconds() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so players.get(0) is the
        // splash's first one.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplassScreen.class.getName(), launch.getComponent().getClassName());

        long start = System.nanoTime();
        // Only create() at first, so the animation and sound can be checked before the splash goes
        // on screen.
        ActivityController<SplassScreen> controller = Robolectric.buildActivity(SplassScreen.class, launch).create();
        Activity splash = controller.get();

        // Showing the splash runs the animation and the sound through to their end: both are checked before.
        assertEquals(3000, splash.findViewById(R.id.imageView2).getAnimation().getDuration());
        assertEquals(R.raw.inicio, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        controller.start().resume().visible();
        // Polls every 50 ms for up to 10 s of real time.
        while (!splash.isFinishing() && System.nanoTime() - start < 10_000_000_000L) {
            Thread.sleep(50);
        }
        // The splash's own thread starts MainActivity, then finishes the splash.
        assertTrue(splash.isFinishing());
        assertTrue(System.nanoTime() - start >= 3_000_000_000L);
        // Robolectric records started intents instead of launching them; this one must name
        // MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
