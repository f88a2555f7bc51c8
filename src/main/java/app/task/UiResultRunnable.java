/*
 * UI-thread half of a background task: passes the worker's result and the original argument to the
 * task's post-execute hook, unless the activity was destroyed meanwhile.
 */
package app.task;

class UiResultRunnable implements Runnable {
    final Object result;
    final BackgroundRunnable owner;

    UiResultRunnable(BackgroundRunnable backgroundRunnable, Object result) {
        this.owner = backgroundRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.owner.task.activity.isDestroyed()) {
            BackgroundRunnable backgroundRunnable = this.owner;
            backgroundRunnable.task.onPostExecute(backgroundRunnable.argument, this.result);
        }
    }
}
