/*
 * Plain stand-in for Firebase Instance ID (com.google.firebase.iid), the push token a Google
 * server hands out. This one makes its own token for this install: a random UUID, made once and
 * kept in a file under the application's files directory.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
