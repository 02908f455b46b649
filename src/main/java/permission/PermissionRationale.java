package permission;

/**
 * A request that can also be granted: grant runs what the permission was asked for.
 */
public interface PermissionRationale extends PermissionRequest {

    void grant();
}
