// Stand-in for the indoor-positioning SDK's start options.
package io.prinedex.proximiiolibrary;

public class ProximiioOptions {

    public enum NotificationMode { DISABLED }

    public void setNotificationMode(NotificationMode mode) {
        // The SDK posts no notifications of its own, so DISABLED is its only mode.
    }
}
