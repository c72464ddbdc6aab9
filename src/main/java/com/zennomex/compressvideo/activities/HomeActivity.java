/*
 * Home screen: it loads a banner ad, routes each menu tap to feedback, share, rating, more apps,
 * the creations list or the inherited chooser and recorder, and on first launch runs a tap-target
 * walkthrough. chooseVideo and takeVideo belong to the base class, which hands the picked file
 * back through getResults. A non-null path then goes to CompressVideoActivity as the "path" extra
 * with no "context" extra, so that screen treats it as a fresh source rather than a saved
 * creation.
 */
package com.zennomex.compressvideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennomex.compressvideo.ApplicationController;
import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.Utils.pref.PreferenceUtils;
import com.zennomex.compressvideo.Utils.ui.AppFeedbackAndShareUtils;
import com.zennomex.compressvideo.Utils.ui.TapTargetUtils;
import com.zennomex.compressvideo.activities.base.BaseFileChooserActivity;
import com.zennomex.compressvideo.models.TapTarget;

import java.util.ArrayList;

public class HomeActivity extends BaseFileChooserActivity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";
    private static final int SELECT_VIDEO = 2;
    private static final int RECORD_VIDEO = 3;
    /**
     * Set to SELECT_VIDEO (2) or RECORD_VIDEO (3) just before the matching base-class call.
     */
    private int userSelection;
    private LinearLayout llSelectVideo, llRateApp, llShare, llFeedback, llMoreApps, llRecordVideo, llMyCreations;
    private AdView adView;
    /**
     * These images only serve as walkthrough anchors; clicks are handled on the LinearLayouts
     * above.
     */
    private ImageView ivSelectVideo, ivRateApp, ivShare, ivFeedback, ivMoreApps, ivRecordVideo, ivMyCreations;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initGui();

    }

    //Loads views using xml Id and listeners
    private void initGui() {

        adView = findViewById(R.id.adView);
        // A default request with no targeting options.
        AdRequest req = new AdRequest.Builder().build();
        adView.loadAd(req);

        llFeedback = findViewById(R.id.btn_feedback);
        llFeedback.setOnClickListener(this);

        llShare = findViewById(R.id.btn_share);
        llShare.setOnClickListener(this);

        llRateApp = findViewById(R.id.btn_rate);
        llRateApp.setOnClickListener(this);

        llMoreApps = findViewById(R.id.btn_more_apps);
        llMoreApps.setOnClickListener(this);

        llSelectVideo = findViewById(R.id.llSelectVideo);
        llSelectVideo.setOnClickListener(this);

        llMyCreations = findViewById(R.id.btn_my_creations);
        llMyCreations.setOnClickListener(this);

        llRecordVideo = findViewById(R.id.btn_record_video);
        llRecordVideo.setOnClickListener(this);

        ivSelectVideo = findViewById(R.id.iv_video);
        ivFeedback = findViewById(R.id.iv_feedback);
        ivShare = findViewById(R.id.iv_share);
        ivRateApp = findViewById(R.id.iv_rate_app);
        ivMoreApps = findViewById(R.id.iv_more_apps);
        ivRecordVideo = findViewById(R.id.iv_record_video);
        ivMyCreations = findViewById(R.id.iv_my_creations);

        boolean isWalkthroughShown = PreferenceUtils.create(this).getBooleanAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE);
        if (!isWalkthroughShown) {
            // A static, application-wide flag. It is raised before the walkthrough is posted and
            // is not cleared in this class.
            ApplicationController.isWalkthroughShowing = true;
            loadWalkthrough();
        }
    }

    @Override
    public void onClick(View v) {

        // Ids not listed below fall through and are ignored.
        switch (v.getId()) {
            case R.id.btn_feedback:
                AppFeedbackAndShareUtils.showFeedbackDialog(this);
                break;

            case R.id.btn_share:
                AppFeedbackAndShareUtils.share(this);
                break;

            case R.id.btn_rate:
                AppFeedbackAndShareUtils.rateUs(this);
                break;

            case R.id.btn_more_apps:
                AppFeedbackAndShareUtils.moreApps(this);
                break;

            case R.id.llSelectVideo:
                userSelection = SELECT_VIDEO;
                chooseVideo();
                break;

            case R.id.btn_record_video:
                userSelection = RECORD_VIDEO;
                takeVideo();
                break;

            case R.id.btn_my_creations:
                gotoMyCreationsActivity();
                break;

        }
    }

    private void gotoMyCreationsActivity() {
        // Opened without extras, in contrast to the compress screen, which needs "path".
        Intent myCreationIntent = new Intent(HomeActivity.this, MyCreationsActivity.class);
        startActivity(myCreationIntent);
    }

    @Override
    public void getResults(String filePath) {
        // A null result never leaves this screen; the user only sees a toast.
        if (filePath != null) {
            takeUserToNextScreen(filePath);
        } else {
            Toast.makeText(this, "Video path can't be null", Toast.LENGTH_SHORT).show();
        }
    }

    public void takeUserToNextScreen(String videoPath) {
        // Without a "context" extra, launchSource there stays null, so the compress flow and its
        // walkthrough check apply.
        Intent intent = new Intent(HomeActivity.this, CompressVideoActivity.class);
        intent.putExtra("path", videoPath);
        startActivity(intent);
    }

    public void loadWalkthrough() {
        // After 200 ms, seven targets are added in this order: select, record, creations,
        // feedback, share, rate and more apps.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<TapTarget> tapTargets = new ArrayList<>();

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.select_video_title),
                        getResources().getString(R.string.select_video_desc),
                        ivSelectVideo));

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.record_video_title),
                        getResources().getString(R.string.record_video_desc),
                        ivRecordVideo));

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.my_creations_title),
                        getResources().getString(R.string.my_creations_desc),
                        ivMyCreations));

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.feedback_title),
                        getResources().getString(R.string.feedback_desc),
                        ivFeedback));

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.share_title),
                        getResources().getString(R.string.share_desc),
                        ivShare));

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.rate_app_title),
                        getResources().getString(R.string.rate_app_desc),
                        ivRateApp));

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.more_app_title),
                        getResources().getString(R.string.more_apps_desc),
                        ivMoreApps));

                TapTargetUtils tapTargetUtils = new TapTargetUtils();
                tapTargetUtils.startTapTargetSequence(HomeActivity.this, tapTargets);
            }
        }, 200);
    }

}
