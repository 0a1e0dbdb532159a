// Stand-in for the device's media decoder under Robolectric, whose MediaPlayer.create returns null
// for a sound it has no media info for. Named as the application in robolectric.properties, so that
// it runs where Robolectric starts the app; on the test class path only. See README.md.
package com.sollavel.ruletaboy.host;

import android.app.Application;

import com.sollavel.ruletaboy.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Gives each raw sound media info with the length that its own file says. */
public class SoundStandIn extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        for (Field field : R.raw.class.getFields()) {
            try {
                int id = field.getInt(null);
                try (AudioInputStream sound = AudioSystem.getAudioInputStream(
                        new BufferedInputStream(getResources().openRawResource(id)))) {
                    // Only formats Java Sound reads, such as WAV, get media info; others land in
                    // the catch, though a device's player also decodes MP3 and Ogg.
                    int millis = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                    ShadowMediaPlayer.addMediaInfo(
                            DataSource.toDataSource("android.resource://" + getPackageName() + "/" + id),
                            new MediaInfo(millis, 0));
                }
            } catch (Exception notASound) {
                // The GIFs are raw resources too.
            }
        }
    }
}
