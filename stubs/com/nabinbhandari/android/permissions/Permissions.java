// Stand-in for the runtime-permission helper library (not served by any registry here): calls
// onGranted when the context holds the permission, else asks the activity for it and stops.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions {

    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        // Unlike the library, the rationale is ignored and a later grant never reaches onGranted.
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        } else if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[] {permission}, 0);
        }
    }
}
