package com.zennomex.compressvideo;

import android.app.Application;

import com.zennomex.compressvideo.Utils.ads.AdsHelper;
import com.zennomex.compressvideo.Utils.ui.FontUtils;

/**
 * The app's Application: loads the fonts and hands the ads helper its context.
 */
public class ApplicationController extends Application {

    /**
     * true while the home walkthrough is pending or showing.
     */
    public static boolean isWalkthroughShowing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        FontUtils.init(this);
        AdsHelper.getInstance().init(this);
    }
}
