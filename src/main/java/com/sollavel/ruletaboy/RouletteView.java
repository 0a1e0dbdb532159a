/*
 * Shows a roulette wheel that the user turns by dragging around its centre, then shows a caption,
 * and for the first wheel also an animation, chosen by where the wheel stops. handleTouch turns
 * the drag into an angle. On release it starts a sound and a CountDownTimer whose length depends
 * on that angle. While spinning is set, each onDraw pass adds 2 degrees to wheelAngle, and when
 * the timer ends that angle goes to the current wheel class, which yields resultCode. onDraw maps
 * resultCode to a caption, and in mode 1 to a looping animation, through string switches. Each
 * touch uses one of 15 spins; at zero, with a network connection, onDraw moves on to the next of
 * three wheel modes and restores the count.
 */
package com.sollavel.ruletaboy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class RouletteView extends SurfaceView {

    // necesario
    Context context;
    /**
     * Holder of this view's surface; the callback added in the constructor starts and stops
     * renderThread as the surface comes and goes.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * A new instance replaces this one when the surface is created again, so each read of this
     * field reaches the current thread.
     */
    private RenderThread renderThread;

    /**
     * Text that drawCaption draws at the top left; setText replaces it with the caption for the
     * latest result.
     */
    String caption = "solo yo";

    /**
     * Drawn rotation of the wheel in whole degrees; onDraw adds 2 per frame while spinning and
     * wraps 360 to 0, so it stays even and within 0..358. The countdown's onFinish passes it to
     * updateResultCode.
     */
    int wheelAngle = 0;

    private Bitmap wheelBitmap;
    private Bitmap arrowBitmap;
    private Bitmap coinBitmap;
    /**
     * Centre of the view, set on each ACTION_DOWN; ACTION_MOVE measures both the start point and
     * the current point around it.
     */
    int pivotX;
    int pivotY;
    /**
     * Where the current touch began, in view pixels; it is the fixed reference for the drag angle.
     */
    float downX;
    float downY;
    /**
     * Top left corner for the result animations, 100 px left of and above the canvas centre;
     * onDraw recomputes it on every frame.
     */
    float drawX;
    float drawY;
    /**
     * When set, onDraw draws an animation and sets a caption for resultCode from the first wheel's
     * table.
     */
    boolean mode1Active = false;
    /**
     * While set, onDraw turns the wheel 2 degrees per frame; stopSpinning and the countdown's
     * onFinish clear it.
     */
    boolean spinning = false;
    /**
     * Angle in degrees swept by the current drag, start minus current and not wrapped, so it lies
     * in (-360, 360); it is reset to 0 after each release.
     */
    float dragDelta = 0;
    /**
     * Sum of released drags, wrapped into 0..360 on release; it sets the countdown length and is
     * zeroed when a spin ends.
     */
    float wheelRotation = 0;

    /**
     * Takes the current wheel's getColumns value when a mode is set up.
     */
    float spinSpeed;
    /**
     * Uptime in ms at the moment startTimer ran; tickRunnable measures elapsed time from it.
     */
    long spinBaseTime;

    /**
     * Current wheel: 1, 2 and 3 select RuedaWheel, Ruleta2Wheel and Ruleta3Wheel in
     * updateResultCode. onDraw raises it when the spins run out; 4 is set to 0 at once, and the
     * next such pass brings it to 1.
     */
    int mode = 1;
    /**
     * Touches left before the mode changes; it is drawn beside the coin icon and reset to 15 when
     * onDraw sets up a wheel.
     */
    int spinsLeft = 15;

    // ruleta2
    boolean mode2Active = false;
    /**
     * mode2Active and this flag choose which caption table onDraw reads; each mode case that loads
     * a wheel sets exactly one of the three active flags.
     */
    boolean mode3Active = false;

    /**
     * Key of the last result as a decimal string. It starts at "0", which in mode 1 selects
     * danceMovie and danceText, and only updateResultCode replaces it.
     */
    String resultCode = "0";
    /**
     * Passed to each wheel constructor in updateResultCode; the mode changes in onDraw pass an
     * empty string instead.
     */
    String seedText;

    /**
     * When set, the next onDraw draws the caption and clears the flag. The result switches set it
     * again on each frame, so a matched result keeps its caption on screen.
     */
    boolean needsRedraw = false;

    /**
     * Milliseconds since startTimer, refreshed once a second by tickRunnable.
     */
    long elapsedMillis = 0;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * view, and tickRunnable runs there.
     */
    Handler tickHandler = new Handler();
    /**
     * Reposts itself every 1000 ms until stopTimer removes it. elapsedMillis holds the
     * milliseconds since startTimer set spinBaseTime.
     */
    private Runnable tickRunnable = new Runnable() {
        public void run() {
            long uptimeMillis = SystemClock.uptimeMillis();
            elapsedMillis = uptimeMillis - spinBaseTime;

            // formatSeconds gives the seconds within the current minute as two digits, so 61500 ms
            // gives "01", which parses to 1.
            Integer.parseInt(formatSeconds(elapsedMillis));

            // Reposting keeps the tick going once a second; stopTimer ends it by removing the
            // pending post.
            tickHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Paint for the caption bitmap in drawCaption, left at its defaults.
     */
    Paint textPaint = new Paint();
    /**
     * Uptime in ms that the animation clocks count from; it stays 0 until the first frame drawn
     * with mode1Active set, which fills it in.
     */
    private long startTime;

    /**
     * Field initializers run after the SurfaceView constructor, so getResources already works
     * here. These captions for the first wheel are read once per view, and onDraw picks one by
     * resultCode.
     */
    String hugText = getResources().getString(R.string.abrazo_txt);
    String lieDownText = getResources().getString(R.string.acostarse_txt);
    String garlicText = getResources().getString(R.string.ajo_txt);
    String danceText = getResources().getString(R.string.bailar_txt);
    String beardText = getResources().getString(R.string.barba_txt);
    String babyText = getResources().getString(R.string.bebe_txt);
    String kissGroundText = getResources().getString(R.string.besarsuelo_txt);
    String mustacheText = getResources().getString(R.string.bigote_txt);
    String snackText = getResources().getString(R.string.botana_txt);
    String ponyText = getResources().getString(R.string.caballito_txt);
    String headText = getResources().getString(R.string.cabeza_txt);
    String singText = getResources().getString(R.string.cantar_txt);
    String onionText = getResources().getString(R.string.cebolla_txt);
    String chiliText = getResources().getString(R.string.chile_txt);
    String chinoText = getResources().getString(R.string.chino_txt);
    String messHairText = getResources().getString(R.string.despeinar_txt);
    String statueText = getResources().getString(R.string.estatua_txt);
    String chickenText = getResources().getString(R.string.gallina_txt);
    String soapText = getResources().getString(R.string.jabon_txt);
    String juiceText = getResources().getString(R.string.jugo_txt);
    String lipsText = getResources().getString(R.string.labios_txt);
    String pushupsText = getResources().getString(R.string.lagartijas_txt);
    String glassesText = getResources().getString(R.string.lentes_txt);
    String freeText = getResources().getString(R.string.libre_txt);
    String handsText = getResources().getString(R.string.manos_txt);
    String pamperText = getResources().getString(R.string.mimo_txt);
    String snotText = getResources().getString(R.string.mocos_txt);
    String coinText = getResources().getString(R.string.moneda_txt);
    String coinsText = getResources().getString(R.string.monedas_txt);
    String pantsText = getResources().getString(R.string.pantalon_txt);
    String pinchText = getResources().getString(R.string.pellizco_txt);
    String dogText = getResources().getString(R.string.perro_txt);
    String giftText = getResources().getString(R.string.regalo_txt);
    String greetText = getResources().getString(R.string.saludo_txt);
    String hairTugText = getResources().getString(R.string.unpelo_txt);

    // ruleta2
    String promptText1 = getResources().getString(R.string.texto_1);
    /**
     * Captions for the second wheel, shown while mode2Active is set; each is chosen by the result
     * code with the same number as its field.
     */
    String promptText19 = getResources().getString(R.string.texto_19);
    String promptText3 = getResources().getString(R.string.texto_3);
    String promptText4 = getResources().getString(R.string.texto_4);
    String promptText5 = getResources().getString(R.string.texto_5);
    String promptText6 = getResources().getString(R.string.texto_6);
    String promptText7 = getResources().getString(R.string.texto_7);
    String promptText8 = getResources().getString(R.string.texto_8);
    String promptText9 = getResources().getString(R.string.texto_9);
    String promptText10 = getResources().getString(R.string.texto_10);
    String promptText11 = getResources().getString(R.string.texto_11);
    String promptText12 = getResources().getString(R.string.texto_12);
    String promptText13 = getResources().getString(R.string.texto_13);
    String promptText14 = getResources().getString(R.string.texto_14);
    String promptText15 = getResources().getString(R.string.texto_15);
    String promptText16 = getResources().getString(R.string.texto_16);
    String promptText17 = getResources().getString(R.string.texto_17);
    String promptText18 = getResources().getString(R.string.texto_18);

    //ruleta3
    String promptText30 = getResources().getString(R.string.texto_30);
    /**
     * Captions for the third wheel, codes 30 to 48, each chosen by the code with the same number
     * while mode3Active is set.
     */
    String promptText31 = getResources().getString(R.string.texto_31);
    String promptText32 = getResources().getString(R.string.texto_32);
    String promptText33 = getResources().getString(R.string.texto_33);
    String promptText34 = getResources().getString(R.string.texto_34);
    String promptText35 = getResources().getString(R.string.texto_35);
    String promptText36 = getResources().getString(R.string.texto_36);
    String promptText37 = getResources().getString(R.string.texto_37);
    String promptText38 = getResources().getString(R.string.texto_38);
    String promptText39 = getResources().getString(R.string.texto_39);
    String promptText40 = getResources().getString(R.string.texto_40);
    String promptText41 = getResources().getString(R.string.texto_41);
    String promptText42 = getResources().getString(R.string.texto_42);
    String promptText43 = getResources().getString(R.string.texto_43);
    String promptText44 = getResources().getString(R.string.texto_44);
    String promptText45 = getResources().getString(R.string.texto_45);
    String promptText46 = getResources().getString(R.string.texto_46);
    String promptText47 = getResources().getString(R.string.texto_47);
    String promptText48 = getResources().getString(R.string.texto_48);

    /**
     * Image resource ids from the current wheel class; only the first is decoded, as the wheel
     * bitmap, so the list must hold at least one id or get(0) throws.
     */
    ArrayList<Integer> frameIds;

    /**
     * Looping animation drawn near the right edge on every frame; the other Movie fields are the
     * result animations for the first wheel.
     */
    private Movie arrowMovie;
    private Movie hugMovie;
    private Movie lieDownMovie;
    private Movie garlicMovie;
    private Movie danceMovie;
    private Movie beardMovie;
    private Movie babyMovie;
    private Movie kissGroundMovie;
    private Movie mustacheMovie;
    private Movie snackMovie;
    private Movie ponyMovie;
    private Movie pantsMovie;
    private Movie headMovie;
    private Movie singMovie;
    private Movie onionMovie;
    private Movie chiliMovie;
    private Movie chinoMovie;
    private Movie messHairMovie;
    private Movie statueMovie;
    private Movie chickenMovie;
    private Movie soapMovie;
    private Movie juiceMovie;
    private Movie lipsMovie;
    private Movie pushupsMovie;
    private Movie glassesMovie;
    private Movie freeMovie;
    private Movie handsMovie;
    private Movie pamperMovie;
    private Movie snotMovie;
    private Movie coinMovie;
    private Movie coinsMovie;
    private Movie pinchMovie;
    private Movie dogMovie;
    private Movie giftMovie;
    private Movie greetMovie;
    private Movie hairTugMovie;

    /**
     * Started at each release and paused, not rewound, when a spin ends, so the next spin resumes
     * the sound where it stopped.
     */
    MediaPlayer spinSound;
    /**
     * Started each time a spin ends, by stopSpinning or by the countdown's onFinish.
     */
    MediaPlayer winSound;

    /**
     * Loads everything up front: the animations, sounds and bitmaps, plus the touch and surface
     * listeners, and then sets up the first wheel. The render thread is only created here;
     * surfaceCreated starts it.
     */
    public RouletteView(Context mContext) {
        super(mContext);

        context = mContext;
        frameIds = new ArrayList<Integer>();

        // Movie.decodeStream reads each animation from its raw resource; the arrow, drawn on every
        // frame, comes first, and the rest are the first wheel's results.
        arrowMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.flecha_der));

        hugMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.abrazo));

        lieDownMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.acostarse));

        garlicMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.ajo));

        danceMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.bailar));

        beardMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.barba));

        babyMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.bebe));

        kissGroundMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.besarsuelo));

        mustacheMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.bigote));

        snackMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.botana));

        ponyMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.caballito));

        headMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.cabeza));

        singMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.cantar));

        onionMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.cebolla));

        chiliMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.chile));

        chinoMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.chino));

        messHairMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.despeinar));

        statueMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.estatua));

        chickenMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.gallina));

        soapMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.jabon));

        juiceMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.jugo));

        lipsMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.labios));

        pushupsMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.lagartijas));

        glassesMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.lentes));

        freeMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.libre));

        handsMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.manos));

        pamperMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.mimo));

        snotMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.mocos));

        coinMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.moneda));

        coinsMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.monedas));

        pantsMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.pantalon));

        pinchMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.pellisco));

        dogMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.perro));

        giftMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.regalo));

        greetMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.saludo));

        hairTugMovie = Movie.decodeStream(
                getResources().openRawResource(R.raw.unpelo));

        // MediaPlayer.create returns a prepared player, so start can be called later with no
        // prepare step.
        spinSound = MediaPlayer.create(context, R.raw.rulet);
        winSound = MediaPlayer.create(context, R.raw.win);

        // Created but not started; the surface callback below starts it once the surface exists.
        renderThread = new RenderThread(this);

        // rueda is replaced at the end of the constructor by the first id in frameIds; the arrow
        // and coin bitmaps stay for the view's life.
        wheelBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.rueda);
        arrowBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.flecha);
        coinBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.coins);

        surfaceHolder = getHolder();


        // Every touch event goes to handleTouch, which returns true on every path, so the view
        // keeps receiving the move and up events of each gesture.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });

        // Ties the render thread's life to the surface's.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                    // A thread starts only once, so a surface created again gets a new one.
                    if (renderThread.getState() != Thread.State.NEW) renderThread = new RenderThread(RouletteView.this);
                    renderThread.setRunning(true);
                    renderThread.start();

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                    // Drawing ends before the surface goes away.
                    renderThread.setRunning(false);
                    // join waits for the thread to finish before this callback returns; if the
                    // wait is interrupted, the trace is printed and the wait is given up.
                    try {
                        renderThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            });


        // Field initializers have already set mode to 1, so the first wheel is set up and made
        // active on every construction.
        if(mode == 1) {
            RuedaWheel rueda = new RuedaWheel("");
            frameIds = rueda.getImages();
            spinSpeed = rueda.getColumns();
            rueda.getRows();
            mode1Active = true;

            needsRedraw = true;
        }

        // Runs whatever the mode, so frameIds must hold at least one id; its first id becomes the
        // wheel image.
        wheelBitmap = BitmapFactory.decodeResource(this.getResources(), frameIds.get(0));


    }

    /**
     * Renders the caption through a TextView that is never attached to a window. A fixed layout
     * gives it a size, its drawing cache turns it into a bitmap, and that bitmap goes to (10, 10).
     * The box is canvas height / 4 wide and canvas width tall, so on a 1080 by 1920 canvas the
     * text wraps at 480 px. Each call builds a new TextView.
     */
    private void drawCaption(Canvas canvas, String caption) {
        TextView tv = new TextView(context);
        tv.setText(caption);
        tv.setTextSize(12);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setDrawingCacheEnabled(true);
        tv.layout(0, 0, canvas.getHeight() / 4, canvas.getWidth());
        canvas.drawBitmap(tv.getDrawingCache(), 10, 10, textPaint);
        // Turning the cache off again drops the bitmap that was just drawn.
        tv.setDrawingCacheEnabled(false);
    }

    /**
     * Formats a duration as the seconds field of a clock time, two digits from 00 to 59. 5000 ms
     * gives "05", and 61500 ms gives "01", since whole minutes are dropped. GMT keeps the local
     * zone offset out of the result.
     */
    public static String formatSeconds(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedTime = sdf.format(millis);

        return formattedTime;
    }

    /**
     * In degrees, atan2 gives (-180, 180], and negatives are shifted into [0, 360). Example:
     * (0, -1) gives -90, returned as 270. Note the argument order: x first here, y first in atan2.
     */
    double angleOf(float movingX, float movingY) {
        double result = Math.toDegrees(Math.atan2(movingY, movingX));

        if (result < 0)
            result += 360;

        return result;
    }

    /**
     * True when there is an active network that is connected or connecting; no active network
     * gives false. It reads the service through the application context and is called from onDraw
     * on each frame while spinsLeft is 0.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Turns a gesture into a spin. Down records the start point and uses up a spin, move updates
     * dragDelta, and up or cancel adds dragDelta to wheelRotation and starts the spin, the sound
     * and the countdown.
     */
    public boolean handleTouch(MotionEvent event) {

        int actioncode = event.getActionMasked();

        if (actioncode == MotionEvent.ACTION_DOWN) {

            downX = event.getX();
            downY = event.getY();
            // The pivot is the wheel's centre, where onDraw draws it.
            pivotX = getWidth() / 2;
            pivotY = getHeight() / 2;

            // Floored at 0; onDraw changes the mode when it reaches 0, and touches after that
            // lower it no further.
            if(spinsLeft>0) spinsLeft--;

        } else if (actioncode == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            float currentY = event.getY();

            // Offsets from the pivot, with y flipped because screen y grows downward.
            float movingX = currentX - pivotX;
            float movingY = pivotY - currentY;
            // A point exactly on the horizontal or vertical line through the pivot is skipped, so
            // dragDelta keeps its last value for that event.
            if (movingX != 0 && movingY != 0) {

                // Angles are measured around (pivotX, pivotY), with y flipped so that
                // upward is positive, as angleOf expects. dragDelta is the start angle minus the
                // current angle, so a clockwise drag is positive. Starting straight above the
                // pivot (90) and moving to its right (0) gives +90.
                double angleA = angleOf(movingX, movingY);

                float touchMoveX = downX - pivotX;
                float touchMoveY = pivotY - downY;

                double angleB = angleOf(touchMoveX, touchMoveY);

                // No wrapping here. Starting at 10 degrees and moving across the 0 line to 350
                // gives 10 - 350 = -340, which the release step wraps to 20.
                dragDelta = (float) (angleB - angleA);

                // The drawn wheel does not follow dragDelta; the drag only counts on release.
                invalidate();
            }

        } else if (actioncode == MotionEvent.ACTION_CANCEL || actioncode == MotionEvent.ACTION_UP) {


            // Release and cancel are handled alike, so a cancelled gesture also starts a spin.
            wheelRotation += dragDelta;

            // Brings the sum into 0..360; both 0 and 360 can remain, since only values above 360
            // or below 0 change. Example: 0 + (-340) = -340, and adding 360 gives 20.
            while (wheelRotation > 360) {
                wheelRotation -= 360;
            }
            while (wheelRotation < 0) {
                wheelRotation += 360;
            }

            // Reads the field, so a thread replaced by surfaceCreated is the one told to run.
            renderThread.setRunning(true);
            spinning = true;

            // Resumes from where stopSpinning or onFinish paused it, not from the start.
            spinSound.start();

            float countdownSeconds;

            // Small turns give long spins: 30 degrees gives 15 seconds and 50 gives 25, while
            // anything above 50 gives 10. A rotation of 0 gives a zero-length countdown that
            // finishes at once.
            if (wheelRotation > 50) {
                countdownSeconds = 10;
            } else {
                countdownSeconds = wheelRotation / 2;
            }

            // Each release starts its own timer and none is cancelled, so timers from earlier
            // releases still run, and each one stops the spin and sets a result when it ends.
            startCountdown(countdownSeconds);

            // Cleared so that a later tap with no movement adds nothing to wheelRotation.
            dragDelta = 0;
        }
        return true;
    }

    /**
     * Ends a spin: stops the wheel turning, pauses the spin sound, zeroes wheelRotation so the
     * next drag starts a fresh sum, and plays the win sound. resultCode is left as it was.
     */
    public void stopSpinning() {
        spinning = false;
        spinSound.pause();
        wheelRotation = 0;
        winSound.start();
    }

    /**
     * Makes onDraw turn the wheel again from the next frame.
     */
    public void startSpinning() {
        spinning = true;
    }

    /**
     * Hands the stop angle to a new wheel object for the current mode and keeps its result string.
     * Modes other than 1, 2 and 3, such as 0 between the last mode and the first, leave resultCode
     * unchanged. The countdown passes wheelAngle, an even value from 0 to 358.
     */
    public void updateResultCode(float angle) {

        switch (mode) {
            case 1:
                RuedaWheel rueda = new RuedaWheel(seedText);
                rueda.updateFromAngle(angle);
                resultCode = rueda.getResult();
                break;

            case 2:
                Ruleta2Wheel ruleta2 = new Ruleta2Wheel(seedText);
                ruleta2.updateFromAngle(angle);
                resultCode = ruleta2.getResult();
                break;

            case 3:
                Ruleta3Wheel ruleta3 = new Ruleta3Wheel(seedText);
                ruleta3.updateFromAngle(angle);
                resultCode = ruleta3.getResult();
                break;
        }
    }


    /**
     * Resets the base time and runs tickRunnable at once; calling this again before stopTimer
     * starts a second repost chain.
     */
    public void startTimer() {
        spinBaseTime = SystemClock.uptimeMillis();

        //start new timer
        tickHandler.postDelayed(tickRunnable, 0);
    }

    /**
     * removeCallbacks drops every pending post of tickRunnable, so one call ends any number of
     * chains.
     */
    public void stopTimer() {
        tickHandler.removeCallbacks(tickRunnable);
    }

    /**
     * The length is the seconds rounded to whole seconds: 15.4 gives 15000 ms. CountDownTimer
     * delivers its callbacks on the thread that started it, here the one handling touches.
     */
    public void startCountdown(float seconds) {

        // total time to count down in milliseconds
        long millisInFuture = Math.round(seconds) * 1000;
        // interval to count down (in milliseconds)
        long countDownInterval = 1000;

        new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // On each second of the countdown, the render thread is told again to keep
                // running.
                renderThread.setRunning(true);
            }

            // Does the same steps as stopSpinning, then turns the angle at which the wheel stopped
            // into the new result, which onDraw shows on a later pass.
            public void onFinish() {
                spinning = false;
                spinSound.pause();
                wheelRotation = 0;
                winSound.start();
                updateResultCode(wheelAngle);

            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole canvas first, which also wipes the previous frame.
        canvas.drawColor(Color.argb(255, 255, 236, 179));
        Matrix mTransform = new Matrix();

        // Speed follows the frame rate: at 60 frames a second, a full turn of 180 steps takes 3
        // seconds.
        if (spinning) wheelAngle = wheelAngle + 2;

        if (wheelAngle >= 360) {
            wheelAngle = 0;
        }

        float centerX = canvas.getWidth() / 2;
        float centerY = canvas.getHeight() / 2;

        drawX = canvas.getWidth() / 2 - 100;
        drawY = canvas.getHeight() / 2 - 100;

        // Matrix steps apply in order: move the bitmap's centre to the origin, rotate there, then
        // move it to the canvas centre, so the wheel turns about its own centre. Without the first
        // step it would swing around its top left corner.
        mTransform.postTranslate(-wheelBitmap.getWidth() / 2, -wheelBitmap.getHeight() / 2);

        mTransform.postRotate(wheelAngle);
        mTransform.postTranslate(centerX, centerY);

        canvas.drawBitmap(wheelBitmap, mTransform, null);
        // Pointer drawn at the top of the canvas with its left edge on the horizontal centre.
        canvas.drawBitmap(arrowBitmap, centerX, 0, null);

        // Position within the animation's loop is elapsed ms modulo its duration, so 2500 ms
        // elapsed on a 1000 ms loop shows time 500. The duration must not be 0, or the modulo
        // throws. Until startTime is set, elapsed time counts from uptime 0.
        int relTime = (int) ((SystemClock.uptimeMillis() - startTime) % arrowMovie.duration());
        arrowMovie.setTime(relTime);
        arrowMovie.draw(canvas, canvas.getWidth() - 100, centerY - 200);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(50);

        // Remaining spins, with the baseline 50 px from the top and 100 px right of centre; the
        // coin icon sits 100 px further right.
        canvas.drawText(spinsLeft + "<", centerX + 100, 50, paint);

        canvas.drawBitmap(coinBitmap, centerX + 200, 0, null);

        // Runs on every frame while spinsLeft is 0, online or not; each wheel case below sets it
        // back to 15, which ends this.
        if (spinsLeft == 0) {

            if(isNetworkAvailable()) {
                // mode starts at 1, so the first change goes to 2. From 3 it goes to 4, which case
                // 4 sets to 0 without resetting spinsLeft, so the next frame comes back here and
                // moves it to 1.
                mode++;
                // Stops any spin and the tick before the new wheel starts its own.
                stopSpinning();
                stopTimer();

                switch (mode) {
                    case 1:
                        // Each wheel case loads the new wheel's image ids and sets exactly one
                        // active flag; startSpinning sets spinning again right after stopSpinning
                        // cleared it, so the new wheel turns from the next frame.
                        RuedaWheel rueda = new RuedaWheel("");
                        frameIds = rueda.getImages();
                        spinSpeed = rueda.getColumns();
                        rueda.getRows();

                        mode1Active = true;
                        needsRedraw = true;
                        startSpinning();
                        startTimer();

                        // desactivar las otras ruletas
                        mode2Active = false;
                        mode3Active = false;

                        // restart spins
                        spinsLeft = 15;

                        break;

                    case 2:
                        Ruleta2Wheel ruleta2 = new Ruleta2Wheel("");
                        frameIds = ruleta2.getImages();
                        spinSpeed = ruleta2.getColumns();
                        ruleta2.getRows();

                        mode1Active = false;
                        needsRedraw = true;
                        startSpinning();
                        startTimer();

                        // desactivar las otras ruletas
                        mode2Active = true;
                        mode3Active = false;

                        // restart spins
                        spinsLeft = 15;
                        break;

                    case 3:
                        // No spinSpeed assignment in this case, so spinSpeed keeps the value set
                        // for the second wheel.
                        Ruleta3Wheel ruleta3 = new Ruleta3Wheel("");
                        frameIds = ruleta3.getImages();

                        mode1Active = false;
                        needsRedraw = true;
                        startSpinning();
                        startTimer();

                        // desactivar las otras ruletas
                        mode2Active = false;
                        mode3Active = true;

                        // restart spins
                        spinsLeft = 15;
                        break;

                    case 4:
                        // No wheel is loaded here, so frameIds still holds the third wheel's ids
                        // for the decode below.
                        mode = 0;
                        break;
                }

            }else{
                // warning internet
                paint.setColor(Color.BLACK);
                paint.setTextSize(60);
                // Drawn on every frame while offline with no spins left, so the message stays
                // until a connection is found.
                canvas.drawText(" necesita Conexion a internet", 10  , 60, paint);
                // Only a spinning wheel is stopped, so the win sound plays once, not on each frame.
                if (spinning) stopSpinning();
                // Cleared before the caption step below, and again on each such frame, so neither
                // the caption nor the first wheel's animation is drawn while offline.
                needsRedraw=false;
                mode1Active=false;

            }

            // Reloads the wheel image from the first id in frameIds on every frame spent in this
            // branch, offline frames included.
            wheelBitmap = BitmapFactory.decodeResource(this.getResources(), frameIds.get(0));

        }

        // The caption drawn here is the one chosen on the previous frame, since the result
        // switches below run after this step.
        if (needsRedraw) {
            drawCaption(canvas, caption);
            needsRedraw = false;
        }

        // Codes with no case leave the caption and needsRedraw as they were.
        if(mode3Active) {
            switch (resultCode) {
                case "30":
                    setText(promptText30);
                    needsRedraw = true;
                    break;
                case "31":
                    setText(promptText31);
                    needsRedraw = true;
                    break;
                case "32":
                    setText(promptText32);
                    needsRedraw = true;
                    break;
                case "33":
                    setText(promptText33);
                    needsRedraw = true;
                    break;
                case "34":
                    setText(promptText34);
                    needsRedraw = true;
                    break;
                case "35":
                    setText(promptText35);
                    needsRedraw = true;
                    break;
                case "36":
                    setText(promptText36);
                    needsRedraw = true;
                    break;
                case "37":
                    setText(promptText37);
                    needsRedraw = true;
                    break;
                case "38":
                    setText(promptText38);
                    needsRedraw = true;
                    break;
                case "39":
                    setText(promptText39);
                    needsRedraw = true;
                    break;
                case "40":
                    setText(promptText40);
                    needsRedraw = true;
                    break;
                case "41":
                    setText(promptText41);
                    needsRedraw = true;
                    break;
                case "42":
                    setText(promptText42);
                    needsRedraw = true;
                    break;
                case "43":
                    setText(promptText43);
                    needsRedraw = true;
                    break;
                case "44":
                    setText(promptText44);
                    needsRedraw = true;
                    break;
                case "45":
                    setText(promptText45);
                    needsRedraw = true;
                    break;
                case "46":
                    setText(promptText46);
                    needsRedraw = true;
                    break;
                case "47":
                    setText(promptText47);
                    needsRedraw = true;
                    break;
                case "48":
                    setText(promptText48);
                    needsRedraw = true;
                    break;
            }


        }

        // Second wheel's captions, each matched to the code with its own number, in the same
        // pattern as above.
        if(mode2Active) {
            switch (resultCode) {
                case "1":
                    setText(promptText1);
                    needsRedraw = true;
                    break;
                case "19":
                    setText(promptText19);
                    needsRedraw = true;
                    break;
                case "3":
                    setText(promptText3);
                    needsRedraw = true;
                    break;
                case "4":
                    setText(promptText4);
                    needsRedraw = true;
                    break;
                case "5":
                    setText(promptText5);
                    needsRedraw = true;
                    break;
                case "6":
                    setText(promptText6);
                    needsRedraw = true;
                    break;
                case "7":
                    setText(promptText7);
                    needsRedraw = true;
                    break;
                case "8":
                    setText(promptText8);
                    needsRedraw = true;
                    break;
                case "9":
                    setText(promptText9);
                    needsRedraw = true;
                    break;
                case "10":
                    setText(promptText10);
                    needsRedraw = true;
                    break;
                case "11":
                    setText(promptText11);
                    needsRedraw = true;
                    break;
                case "12":
                    setText(promptText12);
                    needsRedraw = true;
                    break;
                case "13":
                    setText(promptText13);
                    needsRedraw = true;
                    break;
                case "14":
                    setText(promptText14);
                    needsRedraw = true;
                    break;
                case "15":
                    setText(promptText15);
                    needsRedraw = true;
                    break;
                case "16":
                    setText(promptText16);
                    needsRedraw = true;
                    break;
                case "17":
                    setText(promptText17);
                    needsRedraw = true;
                    break;
                case "18":
                    setText(promptText18);
                    needsRedraw = true;
                    break;
            }


        }

        // Only the first wheel draws a result animation as well as a caption.
        if(mode1Active) {

            final long uptimeMillis = SystemClock.uptimeMillis();

            // The first pass here fixes the clock that the animations count from, so they loop
            // from their start; nothing else assigns startTime, so it keeps this value afterwards.
            if (startTime == 0L) {
                startTime = uptimeMillis;
            }

            // Each case draws its animation at (drawX, drawY) at its loop position and sets its
            // caption, which drawCaption shows on the next frame. Codes without a case draw no
            // animation and keep the caption.
            switch (resultCode) {
                case "0":
                    relTime = (int) ((uptimeMillis - startTime) % danceMovie.duration());
                    danceMovie.setTime(relTime);
                    danceMovie.draw(canvas, drawX, drawY);
                    setText(danceText);
                    needsRedraw = true;
                    break;

                case "1":
                    relTime = (int) ((uptimeMillis - startTime) % chinoMovie.duration());
                    chinoMovie.setTime(relTime);
                    chinoMovie.draw(canvas, drawX, drawY);
                    setText(chinoText);
                    needsRedraw = true;
                    break;

                case "2":
                    relTime = (int) ((uptimeMillis - startTime) % pinchMovie.duration());
                    pinchMovie.setTime(relTime);
                    pinchMovie.draw(canvas, drawX, drawY);
                    setText(pinchText);
                    needsRedraw = true;
                    break;

                case "3":
                    relTime = (int) ((uptimeMillis - startTime) % pushupsMovie.duration());
                    pushupsMovie.setTime(relTime);
                    pushupsMovie.draw(canvas, drawX, drawY);
                    setText(pushupsText);
                    needsRedraw = true;
                    break;

                case "4":
                    relTime = (int) ((uptimeMillis - startTime) % mustacheMovie.duration());
                    mustacheMovie.setTime(relTime);
                    mustacheMovie.draw(canvas, drawX, drawY);
                    setText(mustacheText);
                    needsRedraw = true;
                    break;

                case "5":
                    relTime = (int) ((uptimeMillis - startTime) % babyMovie.duration());
                    babyMovie.setTime(relTime);
                    babyMovie.draw(canvas, drawX, drawY);
                    setText(babyText);
                    needsRedraw = true;
                    break;

                case "6":
                    relTime = (int) ((uptimeMillis - startTime) % coinMovie.duration());
                    coinMovie.setTime(relTime);
                    coinMovie.draw(canvas, drawX, drawY);
                    setText(coinText);
                    needsRedraw = true;
                    break;

                case "7":
                    relTime = (int) ((uptimeMillis - startTime) % kissGroundMovie.duration());
                    kissGroundMovie.setTime(relTime);
                    kissGroundMovie.draw(canvas, drawX, drawY);
                    setText(kissGroundText);
                    needsRedraw = true;
                    break;

                case "8":
                    relTime = (int) ((uptimeMillis - startTime) % hairTugMovie.duration());
                    hairTugMovie.setTime(relTime);
                    hairTugMovie.draw(canvas, drawX, drawY);
                    setText(hairTugText);
                    needsRedraw = true;
                    break;

                case "9":
                    relTime = (int) ((uptimeMillis - startTime) % chiliMovie.duration());
                    chiliMovie.setTime(relTime);
                    chiliMovie.draw(canvas, drawX, drawY);
                    setText(chiliText);
                    needsRedraw = true;
                    break;

                case "10":
                    relTime = (int) ((uptimeMillis - startTime) % snotMovie.duration());
                    snotMovie.setTime(relTime);
                    snotMovie.draw(canvas, drawX, drawY);
                    setText(snotText);
                    needsRedraw = true;
                    break;

                case "11":
                    relTime = (int) ((uptimeMillis - startTime) % glassesMovie.duration());
                    glassesMovie.setTime(relTime);
                    glassesMovie.draw(canvas, drawX, drawY);
                    setText(glassesText);
                    needsRedraw = true;
                    break;

                case "12":
                    relTime = (int) ((uptimeMillis - startTime) % statueMovie.duration());
                    statueMovie.setTime(relTime);
                    statueMovie.draw(canvas, drawX, drawY);
                    setText(statueText);
                    needsRedraw = true;
                    break;

                case "13":
                    relTime = (int) ((uptimeMillis - startTime) % headMovie.duration());
                    headMovie.setTime(relTime);
                    headMovie.draw(canvas, drawX, drawY);
                    setText(headText);
                    needsRedraw = true;

                    break;

                case "14":
                    relTime = (int) ((uptimeMillis - startTime) % onionMovie.duration());
                    onionMovie.setTime(relTime);
                    onionMovie.draw(canvas, drawX, drawY);
                    setText(onionText);
                    needsRedraw = true;

                    break;

                case "15":
                    relTime = (int) ((uptimeMillis - startTime) % soapMovie.duration());
                    soapMovie.setTime(relTime);
                    soapMovie.draw(canvas, drawX, drawY);
                    setText(soapText);
                    needsRedraw = true;

                    break;

                case "16":
                    relTime = (int) ((uptimeMillis - startTime) % coinsMovie.duration());
                    coinsMovie.setTime(relTime);
                    coinsMovie.draw(canvas, drawX, drawY);
                    setText(coinsText);
                    needsRedraw = true;

                    break;

                case "17":
                    relTime = (int) ((uptimeMillis - startTime) % singMovie.duration());
                    singMovie.setTime(relTime);
                    singMovie.draw(canvas, drawX, drawY);
                    setText(singText);
                    needsRedraw = true;

                    break;

                case "18":
                    relTime = (int) ((uptimeMillis - startTime) % messHairMovie.duration());
                    messHairMovie.setTime(relTime);
                    messHairMovie.draw(canvas, drawX, drawY);
                    setText(messHairText);
                    needsRedraw = true;

                    break;

                case "19":
                    relTime = (int) ((uptimeMillis - startTime) % garlicMovie.duration());
                    garlicMovie.setTime(relTime);
                    garlicMovie.draw(canvas, drawX, drawY);
                    setText(garlicText);
                    needsRedraw = true;

                    break;

                case "21":
                    relTime = (int) ((uptimeMillis - startTime) % ponyMovie.duration());
                    ponyMovie.setTime(relTime);
                    ponyMovie.draw(canvas, drawX, drawY);
                    setText(ponyText);
                    needsRedraw = true;

                    break;

                case "22":
                    relTime = (int) ((uptimeMillis - startTime) % pantsMovie.duration());
                    pantsMovie.setTime(relTime);
                    pantsMovie.draw(canvas, drawX, drawY);
                    setText(pantsText);
                    needsRedraw = true;

                    break;

                case "23":
                    relTime = (int) ((uptimeMillis - startTime) % hugMovie.duration());
                    hugMovie.setTime(relTime);
                    hugMovie.draw(canvas, drawX, drawY);
                    setText(hugText);
                    needsRedraw = true;

                    break;

                case "24":
                    relTime = (int) ((uptimeMillis - startTime) % greetMovie.duration());
                    greetMovie.setTime(relTime);
                    greetMovie.draw(canvas, drawX, drawY);
                    setText(greetText);
                    needsRedraw = true;

                    break;

                case "25":
                    relTime = (int) ((uptimeMillis - startTime) % handsMovie.duration());
                    handsMovie.setTime(relTime);
                    handsMovie.draw(canvas, drawX, drawY);
                    setText(handsText);
                    needsRedraw = true;

                    break;

                case "26":
                    relTime = (int) ((uptimeMillis - startTime) % lieDownMovie.duration());
                    lieDownMovie.setTime(relTime);
                    lieDownMovie.draw(canvas, drawX, drawY);
                    setText(lieDownText);
                    needsRedraw = true;

                    break;

                case "27":
                    relTime = (int) ((uptimeMillis - startTime) % giftMovie.duration());
                    giftMovie.setTime(relTime);
                    giftMovie.draw(canvas, drawX, drawY);
                    setText(giftText);
                    needsRedraw = true;

                    break;

                case "28":
                    relTime = (int) ((uptimeMillis - startTime) % dogMovie.duration());
                    dogMovie.setTime(relTime);
                    dogMovie.draw(canvas, drawX, drawY);
                    setText(dogText);
                    needsRedraw = true;

                    break;

                case "29":
                    relTime = (int) ((uptimeMillis - startTime) % chickenMovie.duration());
                    chickenMovie.setTime(relTime);
                    chickenMovie.draw(canvas, drawX, drawY);
                    setText(chickenText);
                    needsRedraw = true;

                    break;

                case "30":
                    relTime = (int) ((uptimeMillis - startTime) % pamperMovie.duration());
                    pamperMovie.setTime(relTime);
                    pamperMovie.draw(canvas, drawX, drawY);
                    setText(pamperText);
                    needsRedraw = true;

                    break;

                case "31":
                    relTime = (int) ((uptimeMillis - startTime) % snackMovie.duration());
                    snackMovie.setTime(relTime);
                    snackMovie.draw(canvas, drawX, drawY);
                    setText(snackText);
                    needsRedraw = true;

                    break;

                case "32":
                    relTime = (int) ((uptimeMillis - startTime) % juiceMovie.duration());
                    juiceMovie.setTime(relTime);
                    juiceMovie.draw(canvas, drawX, drawY);
                    setText(juiceText);
                    needsRedraw = true;

                    break;

                case "33":
                    relTime = (int) ((uptimeMillis - startTime) % freeMovie.duration());
                    freeMovie.setTime(relTime);
                    freeMovie.draw(canvas, drawX, drawY);
                    setText(freeText);
                    needsRedraw = true;

                    break;

                case "34":
                    relTime = (int) ((uptimeMillis - startTime) % lipsMovie.duration());
                    lipsMovie.setTime(relTime);
                    lipsMovie.draw(canvas, drawX, drawY);
                    setText(lipsText);
                    needsRedraw = true;

                    break;

                case "35":
                    relTime = (int) ((uptimeMillis - startTime) % beardMovie.duration());
                    beardMovie.setTime(relTime);
                    beardMovie.draw(canvas, drawX, drawY);
                    setText(beardText);
                    needsRedraw = true;

                    break;

            }

        }
    }

    /**
     * Only stores the caption; it reaches the screen when an onDraw pass finds needsRedraw set.
     */
    public void setText(String text){
        caption = text;

    }

}
