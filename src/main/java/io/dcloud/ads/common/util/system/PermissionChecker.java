/*
 * A stateless shared instance that answers whether the app holds READ_PHONE_STATE.
 */
package io.dcloud.ads.common.util.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private static final PermissionChecker instance = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return instance;
    }

    // True when the app holds READ_PHONE_STATE
    public boolean isAllowed(Context context) {
        try {
            // checkCallingOrSelfPermission also passes when an IPC caller holds the permission,
            // and an exception from the check, such as one from a null context, gives false.
            return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
