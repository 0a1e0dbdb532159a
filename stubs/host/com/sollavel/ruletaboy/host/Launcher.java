// Stand-in for the device's launcher: the README's start command (mvn test -Dtest=Launcher) runs
// it under Robolectric; it is not part of the plain test run, and on the test class path only.
package com.sollavel.ruletaboy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.sollavel.ruletaboy.RenderThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Launches the manifest's MAIN/LAUNCHER activity on a 1080 by 1920 phone screen, lets the splash's
 * 3 s pass, follows the intent it started, lets the render thread draw for a few seconds, and writes
 * the last frame on screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = launch(intent);
        run(Duration.ofMillis(3500));
        // Robolectric only records the intent the splash started, so the next activity is built
        // here; on a device the system would start it.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("Finished: " + splash.getLocalClassName() + " " + splash.isFinishing());
        run(Duration.ofSeconds(4));

        ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        View roulette = screen.getChildAt(0);
        ((RenderThread) ReflectionHelpers.getField(roulette, "renderThread")).setRunning(false);
        Bitmap frame = ((SurfaceStandIn) Shadow.extract(roulette)).getPostedFrame();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png, the last frame of " + main.getLocalClassName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + activity.getSimpleName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Lets the main looper's clock run along with real time, as on a device. */
    private static void run(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            Thread.sleep(16);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
