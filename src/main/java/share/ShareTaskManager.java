/*
 * A singleton whose submit calls run directly, so submit returns only once the task is done, and
 * an exception thrown by run reaches the caller.
 */
package share;

/**
 * Runs the share tasks. A task draws the screen's views, which only the main thread may touch, so
 * it runs at once where it is submitted: the share screen opened next finds the file written.
 */
public class ShareTaskManager {
    private static final ShareTaskManager INSTANCE = new ShareTaskManager();

    public static ShareTaskManager getInstance() {
        return INSTANCE;
    }

    public void submit(ShareTask task) {
        task.run();
    }
}
