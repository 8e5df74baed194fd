package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task, holding a result that is already there: a success listener
 * hears it at once.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
