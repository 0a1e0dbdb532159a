package com.sollavel.ruletaboy;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    private com.google.android.gms.ads.AdView adView;
    private InterstitialAd interstitialAd;
    private ScheduledExecutorService scheduler;

    /**
     * Replaces the field with a new InterstitialAd and starts loading it. An interstitial is shown
     * at most once, so the periodic task calls this after every show attempt to get a fresh one.
     */
    public void loadInterstitial()
    {
        //ADMOB:
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
        com.google.android.gms.ads.AdRequest.Builder builder5 = new com.google.android.gms.ads.AdRequest.Builder();
        builder5.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        com.google.android.gms.ads.AdRequest adRequest4 = builder5.build();
        interstitialAd.loadAd(adRequest4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is fixed before any views are built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final TextView ultima_Apuesta = new TextView(MainActivity.this);

        final RouletteView Rueda = new RouletteView(this);

        LinearLayout Resultadobox = new LinearLayout(getApplicationContext());
        Resultadobox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Resultadobox.setOrientation(LinearLayout.VERTICAL);
        Resultadobox.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(400,1500,Gravity.CENTER);

        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("BANNER_AD_UNIT_ID");
        adView.setBackgroundColor(Color.TRANSPARENT);
        // Anchors the banner at the bottom centre, on top of the wheel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);

        Rueda.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(params);

        // Children stack in the order they are added. The wheel fills the screen underneath, and
        // the banner and result box draw over it.
        RelativeLayout relativeLayout2 = new RelativeLayout(MainActivity.this);
        relativeLayout2.addView(Rueda);
        relativeLayout2.addView(adView);
        relativeLayout2.addView(Resultadobox);
        relativeLayout2.setLayoutParams(llp);
        com.google.android.gms.ads.AdRequest.Builder builder1 = new com.google.android.gms.ads.AdRequest.Builder();
        builder1.addTestDevice("6EA60118611111EB4F201E157VC99EBF");
        com.google.android.gms.ads.AdRequest adRequest1 = builder1.build();
        Log.d("Ads", "Before");
        adView.loadAd(adRequest1);
        Log.d("Ads", "After");
        setContentView(relativeLayout2);
        loadInterstitial();

        // The timer runs on a background thread. Showing an ad touches views, so that work is
        // posted to the UI thread.
        scheduler =
                Executors.newSingleThreadScheduledExecutor();
        Runnable periodicTask = new Runnable() {
            public void run() {
                // Open the ad.
                Log.i ( "helo" , "word)" ) ;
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
                        // Runs whether or not an ad was shown. The current instance, even one
                        // still loading, is replaced by a new request.
                        loadInterstitial();
                    }
                });
            }
        };

        // The first run is 10 seconds after start, then every 600 seconds (10 minutes). Both
        // values are in TimeUnit.SECONDS.
        long periodoEnvio= 600;
        long delayEnvio=10;
        scheduler.scheduleAtFixedRate(periodicTask,delayEnvio,  periodoEnvio, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // No more ads once the screen is gone.
        scheduler.shutdownNow();
        super.onDestroy();
    }
}
