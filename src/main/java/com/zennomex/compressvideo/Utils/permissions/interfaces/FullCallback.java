/*
 * Callback that receives four lists of PermissionEnum values, in parameter order: granted, denied,
 * denied forever and asked.
 */
package com.zennomex.compressvideo.Utils.permissions.interfaces;

import com.zennomex.compressvideo.Utils.permissions.enums.PermissionEnum;

import java.util.ArrayList;

public interface FullCallback {

    void result(ArrayList<PermissionEnum> permissionsGranted,
                ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever,
                ArrayList<PermissionEnum> permissionsAsked);
}
