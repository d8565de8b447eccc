/*
 * Plain stand-in for Google Play services' task API (com.google.android.gms.tasks), which comes
 * with Google Play services; only the members this app calls.
 */
package com.google.android.gms.tasks;

/** Called with a task's result once it has succeeded. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
