/*
 * Stand-in for androidx.core's ActivityCompat, which no registry reachable here serves: only the
 * call this app makes. With minSdkVersion 23 the activity itself asks for the permissions.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Passes straight to the activity, unlike androidx, which first consults any
        // PermissionCompatDelegate.
        activity.requestPermissions(permissions, requestCode);
    }
}
