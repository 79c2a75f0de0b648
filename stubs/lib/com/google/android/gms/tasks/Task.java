// Stand-in for Google Play services' Task: holds a result that is already known and hands it to
// each success listener.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
