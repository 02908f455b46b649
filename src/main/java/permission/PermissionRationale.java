package permission;

/**
 * Adds a step that explains the permission before it is requested or cancelled.
 */
public interface PermissionRationale extends PermissionRequest {

    void showRationale();
}
