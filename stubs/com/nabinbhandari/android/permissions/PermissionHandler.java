// Stand-in for nabinbhandari's Android-Permissions PermissionHandler (not served by the registry).
package com.nabinbhandari.android.permissions;

/** Told the outcome of {@link Permissions#check}. */
public abstract class PermissionHandler {

    /** All the permissions asked for are granted. */
    public abstract void onGranted();
}
