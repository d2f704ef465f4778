// Stand-in for the OneSignal push SDK, which no registry here serves: written from the app's calls.
package com.onesignal;

import android.content.Context;

/** Push notifications: the init chain accepts its settings; no notification is ever sent here. */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Does nothing; the real init registers the device for push notifications.
         */
        public void init() {
        }
    }
}
