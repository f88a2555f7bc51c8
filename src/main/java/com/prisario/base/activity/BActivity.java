/*
 * Queues tasks in a TaskQueue and runs them on every onPostResume. addResumeTask also runs them at
 * once when the activity is resumed and its state is not saved. The resumed flag is set in
 * onPostResume and cleared in onPause, and onDestroy drops whatever is still queued.
 */
package com.prisario.base.activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.taskqueue.TaskQueue;

/**
 * Activity base of the dialogs and fragments in this package. Work that may not run while the
 * fragment state is saved (such as dismissing a dialog) waits in a queue and runs on the next
 * resume.
 */
public class BActivity extends AppCompatActivity {
    private final TaskQueue resumeTasks = new TaskQueue();
    private boolean resumed;

    /**
     * Whether fragment transactions would now throw, because the state has been saved.
     */
    public boolean isStateSavedForFragment() {
        return getSupportFragmentManager().isStateSaved();
    }

    /**
     * Runs the task at once when the activity is resumed with its state not saved; otherwise keeps
     * it for the next resume. An exclusive task replaces the queued ones with the same tag.
     */
    public void addResumeTask(@NonNull TaskQueue.Task2 task, boolean isExclusive) {
        resumeTasks.addTask(task, isExclusive);
        if (resumed && !isStateSavedForFragment()) {
            resumeTasks.runAll();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
        // onPostResume runs after the fragments have resumed, so queued fragment transactions no
        // longer meet a saved state.
        resumeTasks.runAll();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so a task added during the pause is queued rather than
        // run.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        resumeTasks.clear();
        super.onDestroy();
    }
}
