// Stand-in for nabinbhandari's Android-Permissions PermissionHandler (not served by the registry).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Told the outcome of {@link Permissions#check}. */
public abstract class PermissionHandler {

    /** All the permissions asked for are granted. */
    public abstract void onGranted();

    /** At least one permission was denied; nothing happens unless overridden. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
