/*
 * Runs a TaskBackground in three phases: onTaskStart on the calling thread, onBackground on a
 * pooled worker, then onResult followed by onTaskFinish in the block given to ThreadUtil.postMain.
 */
package com.bralavia.common.util.task;

import com.miretor.stl.taskscheduler.task.TaskBackground;
import com.miretor.stl.util.thread.ThreadUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a task's onBackground on a worker thread and its other steps on the main thread. */
public final class TaskUtil {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private TaskUtil() {
    }

    public static <T> void submitTask(String name, TaskBackground<T> task) {
        task.onTaskStart();
        WORKERS.execute(() -> {
            // Pool threads are reused, so the name stays until the next task renames the thread.
            Thread.currentThread().setName(name);
            T result = task.onBackground();
            ThreadUtil.postMain(() -> {
                task.onResult(result);
                task.onTaskFinish();
            });
        });
    }
}
