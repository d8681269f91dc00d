// Stand-in for Firebase instance id (com.google.firebase.iid; not served on these machines).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
