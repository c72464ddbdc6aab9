/*
 * Stand-in for com.getkeepsafe.taptargetview:taptargetview's TapTarget (not served here), with only
 * the calls the app makes: the view to point at, its texts, and how TapTargetView draws them.
 * Colours are colour resource ids, sizes are in dp.
 */
package com.getkeepsafe.taptargetview;

import android.graphics.Typeface;
import android.view.View;

public class TapTarget {

    final View view;
    final String title;
    final String description;
    private int id = -1;
    int outerCircleColor;
    float outerCircleAlpha = 0.96f;
    int targetCircleColor;
    int titleTextSize = 20;
    int titleTextColor;
    int descriptionTextSize = 18;
    int descriptionTextColor;
    Typeface typeface;
    int dimColor;
    boolean drawShadow;
    boolean cancelable = true;
    boolean tintTarget = true;
    boolean transparentTarget;
    int targetRadius = 44;

    private TapTarget(View view, String title, String description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, String title, String description) {
        return new TapTarget(view, title, description);
    }

    public TapTarget id(int id) {
        this.id = id;
        return this;
    }

    public int id() {
        return id;
    }

    public TapTarget outerCircleColor(int color) {
        outerCircleColor = color;
        return this;
    }

    /**
     * The real TapTarget throws IllegalArgumentException for an alpha outside 0 to 1; this stub
     * stores any value.
     */
    public TapTarget outerCircleAlpha(float alpha) {
        outerCircleAlpha = alpha;
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        targetCircleColor = color;
        return this;
    }

    /**
     * The real class rejects a negative text size with IllegalArgumentException; this stub, like
     * its descriptionTextSize, accepts it.
     */
    public TapTarget titleTextSize(int sp) {
        titleTextSize = sp;
        return this;
    }

    public TapTarget titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public TapTarget descriptionTextSize(int sp) {
        descriptionTextSize = sp;
        return this;
    }

    public TapTarget descriptionTextColor(int color) {
        descriptionTextColor = color;
        return this;
    }

    public TapTarget textColor(int color) {
        titleTextColor = color;
        descriptionTextColor = color;
        return this;
    }

    public TapTarget textTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public TapTarget dimColor(int color) {
        dimColor = color;
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        drawShadow = draw;
        return this;
    }

    public TapTarget cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        tintTarget = tint;
        return this;
    }

    public TapTarget transparentTarget(boolean transparent) {
        transparentTarget = transparent;
        return this;
    }

    public TapTarget targetRadius(int radius) {
        targetRadius = radius;
        return this;
    }
}
