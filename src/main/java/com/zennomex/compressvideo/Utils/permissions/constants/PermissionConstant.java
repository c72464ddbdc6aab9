/*
 * Holds one shared integer constant, 100, for the permission utilities.
 */
package com.zennomex.compressvideo.Utils.permissions.constants;

public class PermissionConstant {

    public static final int KEY_PERMISSION = 100;
}
