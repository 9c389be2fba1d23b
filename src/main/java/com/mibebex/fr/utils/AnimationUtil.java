/*
 * Builds vertical slide animations for a view, with offsets given as fractions of the view's own
 * height and an accelerating interpolator.
 */
package com.mibebex.fr.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {


    public static Animation inFromUpAnimation(int  delay) {
        // Starts 60% of the view's height below its place and slides up to it; delay is used as
        // the duration in milliseconds.
        Animation inFromUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromUp.setDuration(delay);
        inFromUp.setInterpolator(new AccelerateInterpolator());
        return inFromUp;
    }

    public static Animation outToDownAnimation(int delay) {
        // Mirror of inFromUpAnimation: slides from the view's place to 60% of its height below it.
        Animation outToDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.6f);
        outToDown.setDuration(delay);
        outToDown.setInterpolator(new AccelerateInterpolator());
        return outToDown;
    }
}
