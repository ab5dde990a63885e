/*
 * Holds only the callback type through which a bind attempt reports success and a message.
 */
package vendor.sdk.core.api;

/**
 * Binding the user to an inviter (share code).
 */
public class MemberBinding {
    public interface Callback {
        void onBindResult(boolean success, String message);
    }
}
