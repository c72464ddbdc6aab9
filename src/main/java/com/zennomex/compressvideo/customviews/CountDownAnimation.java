/*
 * One Runnable posted on a Handler does all the counting. start resets the count and runs it at
 * once; each run shows the number and posts itself again a second later, and the run after 1 hides
 * the view. start and cancel remove any pending post first, so a single chain runs at a time.
 */
package com.zennomex.compressvideo.customviews;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down on a TextView: startCount first, then one lower each second down to 1, running the
 * animation each time. After 1 the view hides and the listener hears of the end.
 */
public class CountDownAnimation {

    private TextView mTextView;
    private Animation mAnimation;
    private int mStartCount;
    private int mCurrentCount;
    private CountDownListener mListener;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so that thread
     * needs a looper.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // With startCount 3 the view shows 3, 2 and 1 at 0, 1 and 2 seconds and hides at 3
            // seconds. A start count of 0 or less hides the view and calls the listener at once.
            if (mCurrentCount > 0) {
                mTextView.setText(String.valueOf(mCurrentCount));
                if (mAnimation != null) {
                    mTextView.startAnimation(mAnimation);
                }
                mCurrentCount--;
                mHandler.postDelayed(this, 1000);
            } else {
                mTextView.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        mTextView = textView;
        mStartCount = startCount;
    }

    public void start() {
        // Drops a pending step, so a restart doesn't leave two countdowns running.
        mHandler.removeCallbacks(mCountDown);
        mCurrentCount = mStartCount;
        mTextView.setVisibility(View.VISIBLE);
        mCountDown.run();
    }

    /**
     * Stops the count; the listener is not called.
     */
    public void cancel() {
        mHandler.removeCallbacks(mCountDown);
        // The view keeps its visibility and its last number.
        mTextView.clearAnimation();
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void setStartCount(int startCount) {
        mStartCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }
}
