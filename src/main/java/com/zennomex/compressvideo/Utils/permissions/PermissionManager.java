/*
 * Builds a permission request through a chain of key, permission and callback calls, then ask
 * either answers the FullCallback at once or calls requestPermissions with key as the request
 * code. The system's answer has to be passed to the static handleResult, which reads whichever
 * instance Builder created last, so only the newest request can be answered. ask and handleResult
 * call the callback with no null check, so callback must be set before either runs.
 */
package com.zennomex.compressvideo.Utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.zennomex.compressvideo.Utils.permissions.constants.PermissionConstant;
import com.zennomex.compressvideo.Utils.permissions.enums.PermissionEnum;
import com.zennomex.compressvideo.Utils.permissions.interfaces.FullCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks for permissions and reports the answer to a FullCallback. The request last built is the one
 * that handleResult answers.
 */
public class PermissionManager {

    /**
     * Replaced by every Builder call; handleResult reads it to find the request it is answering.
     */
    private static PermissionManager instance;

    /**
     * handleResult compares incoming request codes against this value, so a different key() keeps
     * this manager from answering another request.
     */
    private int key = PermissionConstant.KEY_PERMISSION;
    /**
     * Kept in the order of the permission calls; each call appends, so a permission given twice
     * appears twice.
     */
    private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private FullCallback fullCallback;

    private PermissionManager() {
    }

    public static PermissionManager Builder() {
        instance = new PermissionManager();
        return instance;
    }

    public PermissionManager key(int key) {
        this.key = key;
        return this;
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    /**
     * Requests the permissions not granted yet; when all are granted, answers at once.
     */
    public void ask(Activity activity) {
        // Holds manifest name strings rather than enums because requestPermissions takes strings.
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) {
                missing.add(permission.getPermission());
            }
        }
        // Nothing missing, an empty list included: no system dialog is shown. Asking for CAMERA
        // when it is already granted gives granted=[CAMERA], denied=[], deniedForever=[],
        // asked=[CAMERA].
        if (missing.isEmpty()) {
            fullCallback.result(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(),
                    new ArrayList<PermissionEnum>(), new ArrayList<>(permissions));
        } else {
            // Only the missing permissions go to the dialog, so the later result, and therefore
            // granted and asked, leave out the ones granted before.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), key);
        }
    }

    /**
     * Sorts the answer to the pending request into granted, denied, denied forever (denied with no
     * rationale to show) and asked; other request codes are ignored.
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results that arrive before any Builder call or that carry another request code.
        if (instance == null || requestCode != instance.key) {
            return;
        }
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        ArrayList<PermissionEnum> asked = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Gives null for a name outside PermissionEnum, and that null is added to the lists.
            PermissionEnum permission = PermissionEnum.fromManifestPermission(permissions[i]);
            asked.add(permission);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // A denial with no rationale to show counts as denied forever. CAMERA denied with
                // rationale false lands in both denied and deniedForever.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    deniedForever.add(permission);
                }
            }
        }
        instance.fullCallback.result(granted, denied, deniedForever, asked);
    }
}
