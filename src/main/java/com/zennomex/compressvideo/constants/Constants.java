package com.zennomex.compressvideo.constants;

/**
 * Fixed values shared across the app.
 */
public class Constants {

    /**
     * The app's folder name, and the prefix of every output's file name.
     */
    public static final String GALLERY_NAME = "CompressVideo";

    /**
     * Where feedback mails go, and the publisher whose apps "more apps" lists.
     */
    public static final String FEEDBACK_EMAIL = "feedback@zennomex.com";
    public static final String PUBLISHER_NAME = "Zennomex";
}
