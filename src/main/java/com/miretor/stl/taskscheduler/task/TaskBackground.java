/*
 * Subclasses supply onBackground, returning the T that onResult takes; the other hooks do nothing
 * unless overridden.
 */
package com.miretor.stl.taskscheduler.task;

/** A task: onBackground runs off the main thread, the other steps on it. */
public abstract class TaskBackground<T> {
    public void onTaskStart() {
    }

    public abstract T onBackground();

    public void onResult(T result) {
    }

    public void onTaskFinish() {
    }
}
