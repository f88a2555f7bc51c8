/*
 * Process-wide registry of running ConfigLoadTasks keyed by options id. Starting a load for an id
 * cancels the task already registered under that id. Tasks unregister themselves through
 * removeTask when finished, and removeTask always switches to the main thread before touching the
 * map.
 */
package onlineconfig;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ro.Scheduler;
import executor.ExecutorHolder;

public class OnlineConfigManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile OnlineConfigManager INSTANCE;
    private final Map<String, ConfigLoadTask> tasks = new HashMap<>();

    private OnlineConfigManager() {
    }

    public static OnlineConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (OnlineConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnlineConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    public void cancelTask(@NonNull String id) {
        ConfigLoadTask task = tasks.get(id);
        if (task != null) {
            task.cancel();
        }
    }


    /**
     * The old task is cancelled, not waited for. Its callback is cleared, so only the new task
     * reports.
     */
    public <A, B> void startTask(@NonNull ConfigOptions<A, B> options) {
        ConfigLoadTask oldTask = tasks.get(options.getId());
        if (oldTask != null) oldTask.cancel();
        ConfigLoadTask<A, B> task = new ConfigLoadTask<>(options);
        task.start();
        tasks.put(options.getId(), task);
    }


    /**
     * Package-private and called from ConfigLoadTask.postResult. When called from a worker thread,
     * it re-posts itself through Scheduler and returns.
     */
    void removeTask(@NonNull final String id) {
        if (!ExecutorHolder.isMainThread()) {
            Scheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    removeTask(id);
                }
            });
            return;
        }
        tasks.remove(id);
    }
}
