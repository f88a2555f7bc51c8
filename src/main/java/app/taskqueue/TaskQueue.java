/*
 * Holds tagged Runnable tasks in insertion order until runAll executes them. An exclusive add
 * first drops every queued task with the same tag, so that tag has only the new task left. runAll
 * takes tasks from the head until the list is empty, so tasks added by a running task also run in
 * the same call.
 */
package app.taskqueue;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

import com.prisario.mediasdk.common.utils.CollectionUtils;

public class TaskQueue {
    private final List<Task2> tasks = new LinkedList<>();

    public void removeTask(@NonNull final String tag) {
        // Removes every task whose tag matches, not just the first.
        CollectionUtils.removeIf(tasks, new CollectionUtils.Predicate<Task2>() {
            @Override
            public boolean test(Task2 t) {
                return tag.equals(t.getTag());
            }
        });
    }

    public void addTask(@NonNull Task2 task, boolean isExclusive) {
        // 如果是排他任务，现在队列中寻找任务，并删除它
        if (isExclusive) {
            removeTask(task.getTag());
        }
        this.tasks.add(task);
    }

    public void clear() {
        tasks.clear();
    }

    // 逐一执行队列中的任务
    public void runAll() {
        while (!tasks.isEmpty()) {
            // Removed before run, so a task that throws is already gone and is not re-run by the
            // next runAll.
            tasks.remove(0).run();
        }
    }

    public static abstract class Task2 implements Runnable {
        @NonNull
        private final String tag;

        public Task2(@NonNull String tag) {
            this.tag = tag;
        }

        @NonNull
        public String getTag() {
            return tag;
        }
    }
}
