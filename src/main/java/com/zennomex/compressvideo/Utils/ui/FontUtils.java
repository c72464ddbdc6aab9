/*
 * Loads five typefaces from the app's asset fonts folder and keeps them in public static fields
 * for reuse. init() must run before those fields are read, and until it does they are null. Each
 * get…Font method builds a new Typeface from its asset on every call, so only init() caches
 * anything.
 */
package com.zennomex.compressvideo.Utils.ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Utility class to manage fonts
 */
public class FontUtils {

    /**
     * Null until init(context) runs.
     */
    public static Typeface fontAlbas;
    public static Typeface fontAlba;
    public static Typeface fontAlbam;
    public static Typeface fonthiruko;
    public static Typeface fonthirukoLight;

    /**
     * Private, so the class is used only through its static members.
     */
    private FontUtils() {
        // default constructor
    }


    /**
     * method to initialize the default fonts
     *
     * @param context application context
     */
    public static void init(Context context) {
        fontAlbas = getAlbasFont(context);
        fontAlba = getAlbaFont(context);
        fontAlbam = getAlbamFont(context);

        fonthiruko = getHirukoFont(context);
        fonthirukoLight = getHirukoLightFont(context);


    }

    /**
     * method to get the fonts from assets
     *
     * @param context application context
     * @return typeface loaded from assets
     */

    public static Typeface getAlbasFont(Context context) {
        // The path is relative to the assets root, and the file name's case must match the asset
        // exactly.
        String customFontPath = "fonts/ALBAS.TTF";
        return Typeface.createFromAsset(context.getAssets(), customFontPath);
    }

    public static Typeface getAlbaFont(Context context) {
        String customFontPath = "fonts/ALBA.TTF";
        return Typeface.createFromAsset(context.getAssets(), customFontPath);
    }

    public static Typeface getAlbamFont(Context context) {
        String customFontPath = "fonts/ALBAM.TTF";
        return Typeface.createFromAsset(context.getAssets(), customFontPath);
    }

    public static Typeface getHirukoFont(Context context) {
        String customFontPath = "fonts/HirukoBlackAlternate.ttf";
        return Typeface.createFromAsset(context.getAssets(), customFontPath);
    }

    public static Typeface getHirukoLightFont(Context context) {
        String customFontPath = "fonts/HirukoPro-Light.otf";
        return Typeface.createFromAsset(context.getAssets(), customFontPath);
    }
}
