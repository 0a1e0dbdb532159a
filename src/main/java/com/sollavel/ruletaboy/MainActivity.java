/*
 * Builds the main screen in code: a RelativeLayout holds the RouletteView filling the screen, a
 * banner ad pinned to the bottom centre and an empty vertical LinearLayout drawn on top. After the
 * banner request, an interstitial is requested. A single-thread scheduler then fires every 600
 * seconds, moves to the UI thread, shows the interstitial if it has loaded and requests a fresh
 * one. onDestroy stops the scheduler, so it relies on onCreate having created it.
 */
package com.sollavel.ruletaboy;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    private AdView adView;
    private InterstitialAd interstitialAd;
    private ScheduledExecutorService scheduler;

    /**
     * Replaces the interstitialAd field with a new ad and starts loading it. The periodic task
     * reads this field, so each call makes the next tick check only this newest ad, and an earlier
     * ad that loaded but was never shown is dropped.
     */
    public void loadInterstitial()
    {
        //ADMOB:
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so turning the device does not change the layout built below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final RouletteView Rueda = new RouletteView(this);

        LinearLayout Resultadobox = new LinearLayout(getApplicationContext());
        Resultadobox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Resultadobox.setOrientation(LinearLayout.VERTICAL);
        Resultadobox.setGravity(Gravity.CENTER);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("BANNER_AD_UNIT_ID");
        adView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adParams);

        Rueda.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout root = new RelativeLayout(MainActivity.this);
        root.addView(Rueda);
        root.addView(adView);
        // Added last, so RelativeLayout draws it above the wheel and the banner; it has no
        // placement rules, so it sits at the top.
        root.addView(Resultadobox);
        root.setLayoutParams(rootParams);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("6EA60118611111EB4F201E157VC99EBF");
        AdRequest adRequest = builder.build();
        Log.d("Ads", "Before");
        adView.loadAd(adRequest);
        Log.d("Ads", "After");
        setContentView(root);
        loadInterstitial();

        scheduler =
                Executors.newSingleThreadScheduledExecutor();
        Runnable periodicTask = new Runnable() {
            public void run() {
                // Open the ad.
                Log.i ( "helo" , "word)" ) ;
                // The scheduler's thread is not the main thread, so the isLoaded and show calls
                // are posted to the UI thread instead of being made here.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        if(interstitialAd.isLoaded())
                        {
                            interstitialAd.show();
                        }
                        else
                        {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                        // Runs after every tick, whether or not an ad was shown, so the tick 600
                        // seconds later has a new ad to check.
                        loadInterstitial();
                    }
                });
            }
        };

        long periodoEnvio= 600;
        long delayEnvio=10;
        // First run comes 10 seconds after onCreate, then one every 600 seconds (10 minutes) until
        // shutdownNow in onDestroy.
        scheduler.scheduleAtFixedRate(periodicTask,delayEnvio,  periodoEnvio, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // No more ads once the screen is gone.
        scheduler.shutdownNow();
        super.onDestroy();
    }
}
