/*
 * Feeds Fresco controller events and drawee visibility changes into one ImagePerfState and
 * forwards each change to an ImagePerfNotifier. Each controller callback that records anything
 * reads the clock once, fills the matching timestamps and fields, then goes through logStatus.
 * logStatus stores the status on the state before notifying. Visibility goes through logVisible or
 * logHidden, which set the flag and time first. close resets the shared state, erasing whatever it
 * held.
 */
package image.logging;

import androidx.annotation.VisibleForTesting;

import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.VisibilityState;

import com.facebook.drawee.drawable.VisibilityCallback;

import java.io.Closeable;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.common.time.Clock;

import com.facebook.fresco.ui.common.BaseControllerListener2;
import com.facebook.fresco.ui.common.ControllerListener2.Extras;
import com.facebook.fresco.ui.common.ImagePerfState;
import com.facebook.fresco.ui.common.ImagePerfNotifier;

/**
 * Image listener which logs visibility events as well. It marks the image as visible on submit
 * and as hidden on release when visibility logging is enabled, as hidden on failure, and reports
 * load status and visibility to the provided {@link ImagePerfNotifier}.
 */
public class VisibilityAwareListener
        extends BaseControllerListener2<ImageInfo>
        implements Closeable, VisibilityCallback {
    private final Clock clock;
    private final ImagePerfState requestLogger;
    private final ImagePerfNotifier visibilityListener;
    private ImagePerfNotifier extraListener = null;
    /**
     * When false, submit and release skip visibility logging; failures and onVisibilityChange
     * still log it.
     */
    private final boolean logVisibilityEvents;

    /**
     * Visibility logging is on by default.
     */
    public VisibilityAwareListener(Clock clock, ImagePerfState requestLogger,
                                   ImagePerfNotifier listener) {
        this(clock, requestLogger, listener, true);
    }

    public VisibilityAwareListener(Clock clock, ImagePerfState requestLogger,
                                   ImagePerfNotifier listener,
                                   boolean logVisibilityEvents) {
        this.clock = clock;
        this.requestLogger = requestLogger;
        this.visibilityListener = listener;
        this.logVisibilityEvents = logVisibilityEvents;
    }

    @Override
    public void close() {
        releaseResources();
    }

    /**
     * Called through the drawee visibility callback; logs even when logVisibilityEvents is false.
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            logVisible(requestLogger, clock.now());
        } else {
            logHidden(requestLogger, clock.now());
        }
    }

    @Override
    public void onRelease(String id, Extras extras) {
        // One clock reading serves every timestamp of this event, so they match exactly.
        final long now = clock.now();
        requestLogger.setExtraData(extras);
        requestLogger.setControllerId(id);
        logStatus(requestLogger, ImageLoadStatus.RELEASED);
        if (logVisibilityEvents) {
            logHidden(requestLogger, now);
        }
    }

    @Override
    public void onSubmit(String id, Object callerContextData, Extras extras) {
        final long now = clock.now();
        // Clears the previous request's timestamps first, so a reused state object does not mix
        // two loads.
        requestLogger.resetPointsTimestamps();
        requestLogger.setControllerSubmitTimeMs(now);
        requestLogger.setControllerId(id);
        requestLogger.setCallerContext(callerContextData);
        requestLogger.setExtraData(extras);
        logStatus(requestLogger, ImageLoadStatus.REQUESTED);
        if (logVisibilityEvents) {
            logVisible(requestLogger, now);
        }
    }

    @Override
    public void onFailure(String id, Throwable error, Extras extras) {
        final long now = clock.now();
        requestLogger.setExtraData(extras);
        requestLogger.setControllerFailureTimeMs(now);
        requestLogger.setControllerId(id);
        requestLogger.setErrorThrowable(error);

        // The status is set to ERROR before the hidden event, so notifiers see the failure first.
        logStatus(requestLogger, ImageLoadStatus.ERROR);
        logHidden(requestLogger, now);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo info, Extras extras) {
        final long now = clock.now();
        requestLogger.setExtraData(extras);
        requestLogger.setControllerFinalImageSetTimeMs(now);
        // The final-image time doubles as the request end time, overwriting any end time already
        // set.
        requestLogger.setImageRequestEndTimeMs(now);
        requestLogger.setControllerId(id);
        requestLogger.setImageInfo(info);
        logStatus(requestLogger, ImageLoadStatus.SUCCESS);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo info) {
        final long now = clock.now();
        requestLogger.setControllerIntermediateImageSetTimeMs(now);
        requestLogger.setControllerId(id);
        requestLogger.setImageInfo(info);
        logStatus(requestLogger, ImageLoadStatus.INTERMEDIATE_AVAILABLE);
    }

    @Override
    public void onDraw() {
        // no op
    }

    /**
     * Resets the whole ImagePerfState, not only the fields this class sets.
     */
    public void releaseResources() {
        requestLogger.reset();
    }

    @VisibleForTesting
    public void logVisible(ImagePerfState logger, long now) {
        logger.setVisible(true);
        logger.setVisibilityEventTimeMs(now);
        logVisibility(logger, VisibilityState.VISIBLE);
    }

    @VisibleForTesting
    private void logHidden(ImagePerfState logger, long now) {
        logger.setVisible(false);
        logger.setInvisibilityEventTimeMs(now);
        logVisibility(logger, VisibilityState.INVISIBLE);
    }

    private void logVisibility(
            ImagePerfState logger,
            VisibilityState state) {
        // The main notifier always hears first; extraListener is called only when set.
        visibilityListener.notifyVisibilityUpdated(logger, state);
        if (extraListener != null) {
            extraListener.notifyVisibilityUpdated(logger, state);
        }
    }

    private void logStatus(
            ImagePerfState logger,
            ImageLoadStatus state) {
        // Stored before notifying, so notifiers that read the state see the new status.
        logger.setImageLoadStatus(state);
        visibilityListener.notifyStatusUpdated(logger, state);
        if (extraListener != null) {
            extraListener.notifyStatusUpdated(logger, state);
        }
    }
}
