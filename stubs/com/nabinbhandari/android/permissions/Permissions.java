// Stand-in for nabinbhandari's Android-Permissions Permissions (not served by the registry).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks runtime permissions: calls onGranted at once when all are held, else asks the user
 * through {@link PermissionsActivity} and calls onGranted once they are all granted.
 */
public class Permissions {

    static PermissionHandler pendingHandler;
    static String pendingRationale;
    static Options pendingOptions;

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        pendingRationale = rationale;
        pendingOptions = options;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0])));
    }

    /** Title of the rationale dialog shown while asking (no settings dialog is shown here). */
    public static class Options {
        String rationaleDialogTitle = "Permissions Required";

        public Options setSettingsDialogTitle(String title) {
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }
    }
}
