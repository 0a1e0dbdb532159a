/*
 * Draws the RouletteView in a loop on its own thread. While running is true, it locks the view's
 * surface canvas, calls onDraw while holding a lock on the holder, and posts the canvas. Calling
 * setRunning(false) from another thread ends the loop after the current frame.
 */
package com.sollavel.ruletaboy;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class RenderThread  extends  Thread{
    private RouletteView rouletteView;
    public volatile boolean running=false;

    public RenderThread(RouletteView view){
        this.rouletteView=view;
    }

    public void setRunning(boolean run){
        this.running=run;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        while(running){
            Canvas c = null;

            try{
                c = rouletteView.getHolder().lockCanvas();
                synchronized (rouletteView.getHolder()) {
                    rouletteView.onDraw(c);
                }
            }
            finally {
                if(c != null)
                    rouletteView.getHolder().unlockCanvasAndPost(c);
            }

        }
    }
}
