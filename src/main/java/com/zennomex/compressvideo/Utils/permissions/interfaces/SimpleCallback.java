/*
 * Callback that reports one flag: whether all requested permissions were granted.
 */
package com.zennomex.compressvideo.Utils.permissions.interfaces;

public interface SimpleCallback {

    void result(boolean allPermissionsGranted);
}
