/*
 * Slides a view along x with the view's own animator. The enter slide first places the view one
 * screen width to the right and moves it back to 0. The exit slide moves it out to that width and
 * then calls the listener.
 */
package com.telnotix.expand.animation;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

/**
 * The slide that plays when the shopkeeper side is entered or left: the view comes in from the
 * right edge of the screen, or goes out to it and then tells the listener.
 */
public class AnimationUtil {

    /**
     * In milliseconds, as setDuration takes it.
     */
    private static final long DURATION = 300;

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void playEnterAnimation(View view, WindowManager windowManager) {
        // Set before the animation starts, so the view jumps off screen first; on a 1080 px wide
        // display it starts at 1080 and slides to 0.
        view.setTranslationX(screenWidth(windowManager));
        view.animate().translationX(0).setDuration(DURATION);
    }

    public static void playExitAnimation(View view, WindowManager windowManager, final AnimationEndListener listener) {
        view.animate().translationX(screenWidth(windowManager)).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // listener must not be null; it runs only after the slide ends.
                listener.onAnimationEnd();
            }
        });
    }

    private static int screenWidth(WindowManager windowManager) {
        Point size = new Point();
        // getSize gives the display width in pixels, the same unit that translationX uses.
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }
}
