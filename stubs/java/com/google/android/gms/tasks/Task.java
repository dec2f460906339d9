// Stand-in for Google Play services tasks, which are not served here: a task that has already
// finished successfully with its result.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) { return new Task<>(result); }

    public boolean isSuccessful() { return true; }

    public T getResult() { return result; }

    public Exception getException() { return null; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
