// Stand-in for Firebase Cloud Messaging's instance id (push messaging is not rebuilt here): it
// keeps the auto-init flag, and getInstanceId fails, as there is no messaging server.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * Starts false here; Firebase defaults auto-init to on unless the manifest disables it.
     */
    private boolean fcmAutoInitEnabled;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public boolean isFcmAutoInitEnabled() {
        return fcmAutoInitEnabled;
    }

    public void setFcmAutoInitEnabled(boolean enabled) {
        fcmAutoInitEnabled = enabled;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IllegalStateException("No messaging server"));
    }
}
