/*
 * Plain stand-in for Google Play services' task API (com.google.android.gms.tasks), which comes
 * with Google Play services; only the members this app calls.
 */
package com.google.android.gms.tasks;

/** An asynchronous piece of work whose result goes to the listeners added to it. */
public abstract class Task<TResult> {

    /** The listener runs on the main thread once the task has succeeded. */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
}
