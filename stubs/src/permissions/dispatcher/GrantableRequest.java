// Stand-in for PermissionsDispatcher's GrantableRequest (only grant(); the real one also extends
// PermissionRequest).
package permissions.dispatcher;

public interface GrantableRequest {

    void grant();
}
