/*
 * Shows a splash screen: it starts the move animation on the image and plays the inicio sound.
 * After three seconds it opens MainActivity and finishes itself, so Back does not return here.
 */
package com.sollavel.ruletaboy;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplassScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splass_screen);

        ImageView anim = findViewById(R.id.imageView2);
        anim.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move));

        //MediaPlayer
        MediaPlayer mediaPlayer = MediaPlayer.create(this,R.raw.inicio);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // No field keeps a reference to the player, so it is released here once the sound
                // ends.
                mp.release();
            }
        });
        mediaPlayer.start();


        Thread timer = new Thread(){

            public void run(){

                try {
                    sleep(3000);
                    Intent startActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(startActivity);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        timer.start();
    }
}
