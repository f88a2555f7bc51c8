package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

import executor.ExecutorHolder;

// Runs doInBackground on an executor and hands the result to onPostExecute on the UI thread,
// skipping both steps once the activity is destroyed.
public abstract class BackgroundTask<T extends AppCompatActivity> {
    protected T activity;

    public BackgroundTask(T t) {
        this.activity = t;
    }

    /**
     * The runnable checks isDestroyed before the background work, after it, and again on the UI
     * thread, so a destroyed activity gets neither call.
     */
    protected void executeOn(@NonNull Executor executor, @Nullable Object argument) {
        executor.execute(new BackgroundRunnable(this, argument));
    }

    /**
     * The default returns null, so onPostExecute receives a null result unless this is overridden.
     */
    protected Object doInBackground(Object argument) {
        return null;
    }

    protected void onPostExecute(@Nullable Object argument, Object result) {
    }

    protected void startWith(@Nullable Object argument) {
        executeOn(ExecutorHolder.getExecutor(), argument);
    }

    protected void start() {
        // The same null is later handed back to onPostExecute as the argument.
        startWith(null);
    }
}
