// Stand-in for Firebase Cloud Messaging's instance id result: only the type is used.
package com.google.firebase.iid;

public interface InstanceIdResult {
}
