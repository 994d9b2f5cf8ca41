/*
 * Checks whether the app holds Android runtime permissions, using the application context captured
 * at construction; lacksPermissions answers true as soon as any single permission is denied.
 */
package com.fm.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Description: 检测Permission
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合
     * @param permissions 需要判断的权限列表
     * @return true则说明缺少权限
     */
    public boolean lacksPermissions(@NonNull String... permissions) {
        // Stops at the first denied permission; when no permissions are passed the loop never runs
        // and false is returned.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     *判断是否缺少权限
     * @param permission 需要判断的权限
     * @return true则说明缺少权限
     */
    private boolean lacksPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
