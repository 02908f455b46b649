/*
 * Offers three static permission checks: whether every named permission is already granted,
 * whether the system asks for an explanation of any of them, and whether a request's result array
 * grants them all. The first two loop over their varargs and stop at the first permission that
 * decides the answer.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Checks that the permission helpers of the screens share.
 */
public final class PermissionUtils {

    /**
     * True only when every permission is granted to this app.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Checking against this process's own pid and uid asks about the app's own grant; an
            // empty list passes, so the method returns true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system wants a rationale shown for any of the permissions.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        // With no permissions the loop never runs, so the answer is false.
        return false;
    }

    /**
     * True when there is at least one result and every result is a grant; an empty result means
     * the request was interrupted.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
