/*
 * Lets a caller reply through UserResponse.result whether to ask again.
 */
package com.zennomex.compressvideo.Utils.permissions.interfaces;

public interface AskAgainCallback {

    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean again);
    }
}
