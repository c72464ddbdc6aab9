package com.zennomex.compressvideo.Utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.zennomex.compressvideo.ApplicationController;
import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.Utils.pref.PreferenceUtils;
import com.zennomex.compressvideo.activities.CompressVideoActivity;
import com.zennomex.compressvideo.models.TapTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for tap target view.
 */
public class TapTargetUtils {

    /**
     * method to start TapTarget sequence for walkthrough
     *
     * @param context Activity context
     * @param tapList List of Taptarget objects
     */

    public void startTapTargetSequence(final Context context, ArrayList<TapTarget> tapList) {

        // The cast means context must be an Activity.
        new TapTargetSequence((Activity) context).
                targets(getTapTargets(context, tapList)).
                listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // Ending the sequence by finishing or by cancelling both clear the showing
                        // flag and mark the walkthrough done, so it is handled the same way either
                        // way.
                        ApplicationController.isWalkthroughShowing = false;
                        PreferenceUtils.create(context).saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE, true);

                    }


                    @Override
                    public void onSequenceStep(com.getkeepsafe.taptargetview.TapTarget lastTarget, boolean targetClicked) {
                        // Id 0 is given only to the compress video target, in getTapTargets.
                        // Reaching it also requires context to be a CompressVideoActivity.
                        if (lastTarget.id() == 0) {
                            PreferenceUtils.create(context).saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_COMPRESS_VIDEO_DONE, true);
                            ((CompressVideoActivity) context).onCompressVideoClick();
                        }

                    }

                    @Override
                    public void onSequenceCanceled(com.getkeepsafe.taptargetview.TapTarget tapTarget) {
                        ApplicationController.isWalkthroughShowing = false;
                        PreferenceUtils.create(context).saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE, true);
                    }
                }).start();
    }

    /**
     * method to show a single tap target
     *
     * @param context Activity context
     * @param tap     TapTarget object
     */

    public void startTapTarget(final Context context, final TapTarget tap) {
        // Shown with tint on and id -1, so it never triggers the id 0 handling in the sequence
        // listener.
        TapTargetView.showFor(((Activity) context), getTapTarget(context, tap, true, -1), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
            }
        });
    }

    /**
     * Method to create an instance of  TapTarget
     *
     * @param context    Activity context
     * @param tap        TapTarget object
     * @param tintTarget whether the target view is tinted
     * @param id         id given to the created target
     * @return TapTarget Object
     */
    private com.getkeepsafe.taptargetview.TapTarget getTapTarget(Context context, TapTarget tap, boolean tintTarget, int id) {
        // Sizes are turned from pixels into dp: for example, a 48px dimension at density 3.0 gives
        // 16. The pixel value is cut to an int before the division, and the result is cut again.
        return com.getkeepsafe.taptargetview.TapTarget.forView(tap.getView(), tap.getTitle(), tap.getDesc())
                .id(id)
                .outerCircleColor(R.color.outer_circle_color_1)
                .outerCircleAlpha(0.99f)
                .targetCircleColor(R.color.text_color)
                .titleTextSize((int) ((int) context.getResources().getDimension(R.dimen.title_size) / context.getResources().getDisplayMetrics().density))
                .titleTextColor(R.color.text_color)
                .descriptionTextSize((int) ((int) context.getResources().getDimension(R.dimen.desc_size) / context.getResources().getDisplayMetrics().density))
                .descriptionTextColor(R.color.text_color)
                .textColor(R.color.text_color)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.color_black)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(tintTarget)
                .transparentTarget(false)
                .targetRadius((int) ((int) context.getResources().getDimension(R.dimen.outer_circle_radius) / context.getResources().getDisplayMetrics().density));
    }

    /**
     * method to fetch the Tap Targets; the compress video target gets id 0
     *
     * @param context Activity context
     * @param tapList List of Taptarget objects
     * @return List, or null when tapList is null or empty
     */
    private List<com.getkeepsafe.taptargetview.TapTarget> getTapTargets(Context context, ArrayList<TapTarget> tapList) {


        List<com.getkeepsafe.taptargetview.TapTarget> tapTargets = null;
        if (tapList != null && tapList.size() > 0) {
            tapTargets = new ArrayList<>();
            for (int i = 0; i < tapList.size(); i++) {
                // The compress video step is found by its displayed title. Changing the string
                // resource or the title given to the model breaks the match. A null title throws
                // here.
                if (tapList.get(i).getTitle().equals(context.getString(R.string.compress_video_title)))
                    tapTargets.add(getTapTarget(context, tapList.get(i), false, 0));
                else
                    tapTargets.add(getTapTarget(context, tapList.get(i), true, -1));
            }
        }
        return tapTargets;
    }

    /**
     * Method to return ImageButton for Toolbar
     * @param toolbar Toolbar object instance
     * @return ImageButton
     */
    private ImageButton getToolbarNavigationButton(final Toolbar toolbar) {

        final int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = toolbar.getChildAt(i);

            if (view instanceof ImageButton) {
                final ImageButton imageButton = (ImageButton) view;
                // The navigation button is found by drawable identity with the toolbar's
                // navigation icon. The method returns null when no child matches.
                if (imageButton.getDrawable() == toolbar.getNavigationIcon()) {
                    return imageButton;
                }
            }
        }
        return null;
    }

}
