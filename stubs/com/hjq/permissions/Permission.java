/*
 * Stand-in for XXPermissions' permission names (com.hjq.permissions.Permission; not served by any
 * registry here): the ones the app uses.
 */
package com.hjq.permissions;

public final class Permission {

    private Permission() {
    }

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
