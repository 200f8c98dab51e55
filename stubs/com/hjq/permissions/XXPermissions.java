/*
 * Stand-in for XXPermissions (com.hjq.permissions; not served by any registry here): whether
 * permissions are granted, over Android's permission API. All-files access
 * (MANAGE_EXTERNAL_STORAGE) also counts as granted when Environment.isExternalStorageManager().
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

public final class XXPermissions {

    private XXPermissions() {
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean allFiles = Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
            // Only all-files access gets special handling here; XXPermissions checks its other
            // special permissions without checkSelfPermission.
            if (!allFiles && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
