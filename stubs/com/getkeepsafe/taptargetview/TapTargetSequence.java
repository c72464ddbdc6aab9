/*
 * Stand-in for com.getkeepsafe.taptargetview:taptargetview's TapTargetSequence (not served here):
 * shows its targets one after another. A tap on the target reports the step and shows the next; a
 * tap outside a cancelable target cancels the sequence; after the last, the sequence finishes.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TapTargetSequence {

    private final Activity activity;
    private final Queue<TapTarget> targets = new LinkedList<>();
    private Listener listener;

    public interface Listener {
        void onSequenceFinish();

        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        void onSequenceCanceled(TapTarget lastTarget);
    }

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(List<TapTarget> targets) {
        this.targets.addAll(targets);
        return this;
    }

    public TapTargetSequence listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        TapTarget next = targets.poll();
        if (next == null) {
            listener.onSequenceFinish();
            return;
        }
        TapTargetView.showFor(activity, next, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                listener.onSequenceStep(view.target, true);
                start();
            }

            @Override
            public void onTargetCancel(TapTargetView view) {
                super.onTargetCancel(view);
                listener.onSequenceCanceled(view.target);
            }
        });
    }
}
