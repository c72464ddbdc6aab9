package com.zennomex.compressvideo.models;

import android.view.View;

/**
 * One walkthrough step: a title and a description shown around a view.
 */
public class TapTarget {
    private String title;
    private String desc;
    private View view;

    public TapTarget(String title, String desc, View view) {
        this.title = title;
        this.desc = desc;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public View getView() {
        return view;
    }
}
