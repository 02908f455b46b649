package permission;

/**
 * Two outcomes of a permission rationale: continue the request or abandon it.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
