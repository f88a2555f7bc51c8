/*
 * Worker-thread half of a background task: runs the task's background work and posts its result to
 * the UI thread, checking the activity is alive before and after.
 */
package app.task;

class BackgroundRunnable implements Runnable {
    final BackgroundTask task;

    final Object argument;

    BackgroundRunnable(BackgroundTask task, Object argument) {
        this.task = task;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (!this.task.activity.isDestroyed()) {
            Object result = this.task.doInBackground(this.argument);
            if (!this.task.activity.isDestroyed()) {
                this.task.activity.runOnUiThread(new UiResultRunnable(this, result));
            }
        }
    }
}
