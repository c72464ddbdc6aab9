/*
 * Stand-in for com.getkeepsafe.taptargetview:taptargetview's TapTargetView (not served here): an
 * overlay on the activity's window that dims the screen and draws the outer circle, the target
 * circle with the target view in it, and the title and description. A tap on the target circle
 * calls onTargetClick, a tap elsewhere on a cancelable target onTargetCancel; both dismiss it by
 * default.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TapTargetView extends View {

    final TapTarget target;
    private final ViewGroup parent;
    private final Listener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }
    }

    private TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        super(context);
        this.parent = parent;
        this.target = target;
        this.listener = listener;
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, decor, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Removes the overlay at once and ignores tappedTarget, unlike the library, which animates the
     * overlay out and then reports onTargetDismissed with that flag.
     */
    public void dismiss(boolean tappedTarget) {
        parent.removeView(this);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int color(int colorRes, int fallback) {
        return colorRes == 0 ? fallback : ContextCompat.getColor(getContext(), colorRes);
    }

    private void locateTarget() {
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.view.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        centerX = targetLocation[0] - ownLocation[0] + target.view.getWidth() / 2f;
        centerY = targetLocation[1] - ownLocation[1] + target.view.getHeight() / 2f;
    }

    private StaticLayout text(String text, int sizeSp, int colorRes, int width) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        textPaint.setColor(color(colorRes, Color.WHITE));
        textPaint.setTypeface(target.typeface);
        return new StaticLayout(text == null ? "" : text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        locateTarget();
        float radius = dp(target.targetRadius);
        float margin = dp(24);
        int textWidth = Math.max(1, (int) (getWidth() - 2 * margin));
        StaticLayout title = text(target.title, target.titleTextSize, target.titleTextColor, textWidth);
        StaticLayout description = text(target.description, target.descriptionTextSize, target.descriptionTextColor, textWidth);
        float textHeight = title.getHeight() + description.getHeight();
        // The text goes below a target in the upper half of the screen, above one in the lower half.
        float textTop = centerY < getHeight() / 2f ? centerY + radius + margin : centerY - radius - margin - textHeight;
        float farX = Math.max(Math.abs(margin - centerX), Math.abs(margin + textWidth - centerX));
        float farY = Math.max(Math.abs(textTop - centerY), Math.abs(textTop + textHeight - centerY));
        float outerRadius = Math.max(2 * radius, (float) Math.hypot(farX, farY) + margin);

        canvas.drawColor(color(target.dimColor, Color.BLACK) & 0x00FFFFFF | 0xA0000000);
        if (target.drawShadow) {
            paint.setColor(0x40000000);
            canvas.drawCircle(centerX, centerY + dp(4), outerRadius, paint);
        }
        paint.setColor(color(target.outerCircleColor, Color.BLUE));
        paint.setAlpha((int) (target.outerCircleAlpha * 255));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        if (!target.transparentTarget) {
            paint.setColor(color(target.targetCircleColor, Color.WHITE));
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        int saved = canvas.save();
        canvas.translate(centerX - target.view.getWidth() / 2f, centerY - target.view.getHeight() / 2f);
        if (target.tintTarget) {
            paint.setColor(Color.WHITE);
            paint.setColorFilter(new PorterDuffColorFilter(color(target.outerCircleColor, Color.BLUE), PorterDuff.Mode.SRC_ATOP));
            canvas.saveLayer(null, paint);
            paint.setColorFilter(null);
        }
        target.view.draw(canvas);
        canvas.restoreToCount(saved);

        canvas.save();
        canvas.translate(margin, textTop);
        title.draw(canvas);
        canvas.translate(0, title.getHeight());
        description.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every tap outside the target circle cancels a cancelable target in this stub, unlike the
        // library, which cancels only for taps outside the outer circle and reports taps inside
        // the outer circle through a separate callback.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            locateTarget();
            if (Math.hypot(event.getX() - centerX, event.getY() - centerY) <= dp(target.targetRadius)) {
                listener.onTargetClick(this);
            } else if (target.cancelable) {
                listener.onTargetCancel(this);
            }
        }
        return true;
    }
}
