/*
 * Two helpers for permission handling: isGranted checks one PermissionEnum against a Context, and
 * openApplicationSettings opens the system settings page for a package.
 */
package com.zennomex.compressvideo.Utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.zennomex.compressvideo.Utils.permissions.enums.PermissionEnum;

public class PermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        // Any result other than PERMISSION_GRANTED, a denial included, reads as false.
        return ContextCompat.checkSelfPermission(context, permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the app's details page in the system settings, where a permission denied forever can
     * still be granted.
     */
    public static void openApplicationSettings(Activity activity, String packageName) {
        // The "package" scheme part and the package name choose which app's details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
