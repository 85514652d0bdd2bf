// Stand-in for the runtime-permission helper library: told when the permission is held.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
