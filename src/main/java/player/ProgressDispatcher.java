package player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * Fans progress and pause-state messages out to registered callbacks on the main thread. The
 * handler is bound to the main looper with this object as its Handler.Callback, so handleMessage
 * runs there and turns the message codes 1 to 4 into onStep, onProgress, onStateChanged and
 * onFinished calls. Subclasses supply the total count and the onStop and onComplete hooks.
 * releaseHandler clears pending messages and nulls the handler, and any message that still arrives
 * afterwards is ignored.
 */
public abstract class ProgressDispatcher<Callback extends ProgressDispatcher.ProgressCallback>
        implements Handler.Callback {

    protected int intervalMs = 1000;

    private boolean enabled = true;
    private boolean completed = false;
    protected Handler handler = new Handler(Looper.getMainLooper(), this);
    protected final List<Callback> callbacks = new LinkedList<>();

    public abstract int getTotalCount();

    public void addCallback(Callback callback) {
        // Registering the same callback again does nothing, so each callback gets every event only
        // once.
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        this.callbacks.remove(callback);
    }

    protected abstract void onStop();

    public abstract void onComplete();

    public boolean isEnabled() {
        return this.enabled;
    }

    protected void releaseHandler() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Once releaseHandler has run, messages are reported as unhandled and no callback fires.
        if (this.handler == null) {
            return false;
        }

        switch (msg.what) {
            case 2:
                int current = msg.arg1;
                int total = msg.arg2;
                // This branch ends the run only when both counts are positive and current is still
                // below total. For example, arg1=3 and arg2=10 calls onComplete and reports 3 of
                // 3. Cases such as 10 of 10 or 0 of 10 instead forward the raw counts while
                // enabled, then call onStop.
                if (total > 0 && current > 0 && total > current) {
                    onComplete();
                    for (Callback callback : callbacks) {
                        callback.onProgress(current, current);
                        // Before finishing, each callback is switched to not paused unless
                        // completed is set.
                        if (!completed) {
                            callback.onStateChanged(false);
                        }
                        callback.onFinished();
                    }
                } else {
                    if (enabled) {
                        for (Callback callback : callbacks) {
                            callback.onProgress(msg.arg1, msg.arg2);
                        }
                    }
                    onStop();
                }
                break;

            case 1:
                // obj must hold a Boolean; a null or non-Boolean obj throws here.
                boolean state = (boolean) msg.obj;
                for (Callback callback : callbacks) {
                    callback.onStateChanged(state);
                }
                // A paused state also triggers the subclass's onStop.
                if (state) {
                    onStop();
                }
                break;

            case 4:
                // Code 4 unpauses each callback and then moves it to the step held in arg1.
                for (Callback callback : callbacks) {
                    callback.onStateChanged(false);
                    callback.onStep(msg.arg1);
                }
                break;

            case 3:
                // Code 3 finishes using getTotalCount as both current and total, so progress reads
                // full.
                int count = getTotalCount();
                for (Callback callback : callbacks) {
                    callback.onProgress(count, count);
                    if (!completed) {
                        callback.onStateChanged(false);
                    }
                    callback.onFinished();
                }
                break;

            default:
                // Returning false lets Handler fall back to its own handleMessage for unknown
                // codes.
                return false;
        }
        return true;
    }

    public interface ProgressCallback {

        void onStep(int target);

        void onProgress(int currentTime, int totalTime);

        void onFinished();

        void onStateChanged(boolean isPaused);
    }
}
