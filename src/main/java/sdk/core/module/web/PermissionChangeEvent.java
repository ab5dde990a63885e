/*
 * Carries one permission's new state over the event bus; granted is true when the permission is
 * now held.
 */
package sdk.core.module.web;

/**
 * A permission was granted or taken away; the netflow web tab tells its page.
 */
public class PermissionChangeEvent {
    public final String permission;
    public final boolean granted;

    public PermissionChangeEvent(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
