// Small working replacement for com.silencedut.taskscheduler (not served): work that runs off the
// main thread and hands its result back on it.
package com.silencedut.taskscheduler;

public abstract class Task<R> {
    public abstract R doInBackground() throws InterruptedException;

    public abstract void onSuccess(R result);

    public void onFail(Throwable throwable) {
    }
}
