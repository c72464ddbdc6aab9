/*
 * Builds intents that hand work to other apps: a feedback dialog whose text goes to a mail app, a
 * text share of the app's store page, store pages for rating and for the publisher's apps, and a
 * video share. Both store methods pass through openStore, which tries a market link first and
 * falls back to the web store. Every method starts activities on the context it is given and keeps
 * no state.
 */
package com.zennomex.compressvideo.Utils.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.constants.Constants;

/**
 * Feedback, sharing and store links for the home and compress screens.
 */
public class AppFeedbackAndShareUtils {

    /**
     * Ends in a slash, so share and the openStore fallback append their folder and page directly.
     */
    private static final String WEB_STORE = "https://play.google.com/store/";

    /**
     * A dialog with a text field; Send hands the text to an e-mail app, and an empty text is
     * refused with a toast.
     */
    public static void showFeedbackDialog(final Activity activity) {
        final EditText feedback = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.feedback_title)
                .setView(feedback)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes whitespace-only input count as empty, so "   " only shows
                        // the toast and no mail app is started.
                        String text = feedback.getText().toString().trim();
                        if (text.isEmpty()) {
                            Toast.makeText(activity, "Please write your feedback first.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // ACTION_SENDTO with a mailto Uri offers only apps that handle mail, and
                        // the subject is the app's name.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.FEEDBACK_EMAIL));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, WEB_STORE + "apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share app"));
    }

    public static void rateUs(Context context) {
        // Details pages sit under "apps/" on the web store, so the fallback gives WEB_STORE +
        // "apps/details?id=" + package, the same link share sends.
        openStore(context, "details?id=" + context.getPackageName(), "apps/");
    }

    public static void moreApps(Context context) {
        // Search sits at the web store's root, so the web folder is empty here.
        openStore(context, "search?q=pub:" + Constants.PUBLISHER_NAME, "");
    }

    /**
     * Opens page in the store app, or on the store's web site when no app takes market links.
     */
    private static void openStore(Context context, String page, String webFolder) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (ActivityNotFoundException e) {
            // Reached only when no app takes market links; an ActivityNotFoundException from this
            // second start is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE + webFolder + page)));
        }
    }

    public static void shareVideo(Context context, String filePath) {
        if(filePath!=null && !filePath.isEmpty()){
            Uri uri = Uri.parse(filePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/mp4");
            // The read grant lets the chosen app open the stream Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent,
                    "Share video File"));
        } else{
            Toast.makeText(context, "Please select a video to share.", Toast.LENGTH_SHORT).show();
        }
    }
}
