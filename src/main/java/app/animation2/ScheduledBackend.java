/*
 * Wraps an animation backend so that each drawn frame arms a delayed check on an executor. When
 * the check runs, it calls the idle listener if more than the idle threshold has passed since the
 * last draw; otherwise it arms itself again. The scheduled flag, guarded by the instance monitor,
 * keeps at most one check pending at a time. Drawing is passed through to the wrapped backend
 * unchanged.
 */
package app.animation2;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.facebook.common.time.Clock;

public class ScheduledBackend<T extends AnimationBackend> extends WrapperDrawable<T> {

    public interface IdleListener {
        void onIdle();
    }

    /**
     * True while a check is pending; the runnable clears it before deciding, so that
     * scheduleDelayed may arm the next one.
     */
    private boolean scheduled = false;
    /**
     * Idle means strictly more than this many milliseconds since the last draw. With the 1000 ms
     * delay, a single draw at t=0 leads to checks at 1000 and 2000, neither of them idle because
     * 2000 is not greater than 2000, and the check at 3000 reports idle.
     */
    private long idleThresholdMs = 2000L;
    private long lastDrawTimeMs;
    private long delayMs = 1000L;
    private IdleListener listener;
    private final Clock clock;
    private final ScheduledExecutorService executor;

    private final Runnable invalidateRunnable =
            new Runnable() {

                @Override
                public void run() {
                    synchronized (ScheduledBackend.this) {
                        scheduled = false;

                        // Once idle, nothing is rescheduled, so the next drawFrame call starts the
                        // cycle again.
                        if (isIdle()) {
                            // Too much time without a draw
                            if (listener != null) {
                                listener.onIdle();
                            }
                        } else {
                            scheduleDelayed();
                        }
                    }
                }
            };

    private ScheduledBackend(
            T backend, IdleListener listener, Clock clock, ScheduledExecutorService executor) {
        super(backend);
        this.listener = listener;
        this.clock = clock;
        this.executor = executor;
    }

    public static <T extends AnimationBackend> WrapperDrawable<T> create(
            T animationBackend,
            IdleListener listener,
            Clock clock,
            ScheduledExecutorService executorService) {
        return new ScheduledBackend<>(animationBackend, listener, clock, executorService);
    }

    /**
     * Creates an ScheduledBackend that uses the backend itself as its {@link IdleListener}.
     */
    public static <T extends AnimationBackend & IdleListener> WrapperDrawable<T> createWithListener(
            T animationBackend, Clock clock, ScheduledExecutorService executorService) {
        return create(animationBackend, animationBackend, clock, executorService);
    }

    private boolean isIdle() {
        return clock.now() - this.lastDrawTimeMs > idleThresholdMs;
    }

    private synchronized void scheduleDelayed() {
        if (!scheduled) {
            scheduled = true;
            executor.schedule(invalidateRunnable, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
        // The time is taken before the wrapped draw, so the idle check measures from the start of
        // the latest draw.
        lastDrawTimeMs = clock.now();
        boolean isFrameDrawn = super.drawFrame(parent, canvas, frameNumber);
        // Armed even when the frame was not drawn; this does nothing if a check is already
        // pending.
        scheduleDelayed();

        return isFrameDrawn;
    }
}
