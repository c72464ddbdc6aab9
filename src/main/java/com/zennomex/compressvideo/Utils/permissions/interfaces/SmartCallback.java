/*
 * Callback that reports whether all permissions were granted, plus a wasAccepted flag.
 */
package com.zennomex.compressvideo.Utils.permissions.interfaces;

public interface SmartCallback {

    void result(boolean allPermissionsGranted, boolean wasAccepted);
}
