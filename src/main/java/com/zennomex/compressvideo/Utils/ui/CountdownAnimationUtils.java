/*
 * Sets up a CountDownAnimation on a TextView and pairs it with a shrink-and-fade effect. Callers
 * set the view, start count, text size and listener through the setters, then call
 * startAnimation(). cancelCountDownAnimation() stops the animation that was started last, if there
 * is one.
 */
package com.zennomex.compressvideo.Utils.ui;

import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.zennomex.compressvideo.customviews.CountDownAnimation;

public class CountdownAnimationUtils {

    private TextView view;
    private int startCount;
    private int current = 0;
    private int duration = 0;
    /**
     * Handed over only when an animation starts, so setting it later does not reach an animation
     * that is already running.
     */
    private CountDownAnimation.CountDownListener listener;
    /**
     * Null until startAnimation() runs; each start replaces it, so only the newest animation can
     * be cancelled.
     */
    private CountDownAnimation countDownAnimation;
    /**
     * Applied in sp units; stays 0 if setTextSize is never called.
     */
    private int textSize;

    private void startCountDownAnimation() {


        // Shrinks the text from full size to nothing, pivoting on the view's centre (0.5, 0.5
        // relative to itself).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        // false lets each child animation keep its own interpolator instead of sharing one.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        // view must be set before starting, since it is used here and passed to the animation.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        countDownAnimation = new CountDownAnimation(view, startCount);
        countDownAnimation.setCountDownListener(listener);
        countDownAnimation.setAnimation(animationSet);
        countDownAnimation.setStartCount(startCount);
        countDownAnimation.start();
    }

    /**
     * Does nothing if no animation has been started yet.
     */
    public void cancelCountDownAnimation() {
        if (countDownAnimation != null) {
            countDownAnimation.cancel();
        }
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public CountDownAnimation.CountDownListener getListener() {
        return listener;
    }

    public void setListener(CountDownAnimation.CountDownListener listener) {
        this.listener = listener;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void startAnimation() {
        startCountDownAnimation();
    }
}
