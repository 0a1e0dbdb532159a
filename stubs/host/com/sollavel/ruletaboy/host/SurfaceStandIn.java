// Stand-in for the device's surface under Robolectric, whose SurfaceView never creates a surface
// and whose lockCanvas() returns null. Registered as a shadow in robolectric.properties; on the test
// class path only. See README.md.
package com.sollavel.ruletaboy.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Once the view is attached to its window and laid out, the holder's callbacks get surfaceCreated
 * and surfaceChanged, as on a device. lockCanvas() gives a canvas over a bitmap of the view's
 * size, at most one every 16 ms like a 60 Hz display, and unlockCanvasAndPost keeps that bitmap
 * as the frame on screen.
 */
@Implements(SurfaceView.class)
public class SurfaceStandIn extends ShadowSurfaceView {

    private static final long FRAME_MILLIS = 16;

    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.post(() -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        });
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The last frame posted with unlockCanvasAndPost, or null before the first. */
    public Bitmap getPostedFrame() {
        return holder.posted;
    }

    private class Holder extends FakeSurfaceHolder {

        private volatile Bitmap posted;
        private Bitmap locked;
        private long lastLock;

        @Override
        public synchronized Canvas lockCanvas() {
            long wait = lastLock + FRAME_MILLIS - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            lastLock = System.currentTimeMillis();
            // Every lock starts from a fresh transparent bitmap; a device surface keeps no promise
            // about earlier contents, so frames must be redrawn in full.
            locked = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(locked);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The canvas argument is ignored; the bitmap locked last is posted.
            posted = locked;
        }
    }
}
