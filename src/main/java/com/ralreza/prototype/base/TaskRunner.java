package com.ralreza.prototype.base;

import android.os.Handler;
import android.os.Looper;

import com.ralreza.prototype.data.dao.HLDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs DatabaseTasks: loads on the given executor, then applies on the main thread. A recycled view
 * bound again before an older result arrives drops that older result.
 */
public class TaskRunner {
    private final HLDatabase database;
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The pending newest task of each target view; touched on the main thread only. */
    private final Map<Object, DatabaseTask> newestTasks = new HashMap<>();

    public TaskRunner(HLDatabase database, Executor executor) {
        this.database = database;
        this.executor = executor;
    }

    public void execute(DatabaseTask task) {
        Object target = task.getTargetView();
        newestTasks.put(target, task);
        executor.execute(() -> {
            task.loadFromDatabase(database);
            mainHandler.post(() -> {
                if (newestTasks.get(target) == task) {
                    newestTasks.remove(target);
                    task.applyResult();
                }
            });
        });
    }
}
