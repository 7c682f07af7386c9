// Stand-in for the obfuscated PermissionsDispatcher copy's GrantableRequest: a() = grant.
package b.a;

public interface a_2 {

    void a();
}
