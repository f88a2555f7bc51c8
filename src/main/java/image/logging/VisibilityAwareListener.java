package image.logging;

import androidx.annotation.VisibleForTesting;

import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.VisibilityState;

import scaling.ImageDrawListener;

import java.io.Closeable;

import l3.ImageResult;

import w1.Clock;

import x2.BaseImageListener;
import x2.ImageControllerListener.Attribution;
import x2.ImageRequestTracker;
import x2.ImageVisibilityListener;

/**
 * Image listener which logs visibility events as well. It marks the image as visible on submit
 * and as hidden on release when visibility logging is enabled, as hidden on failure, and reports
 * load status and visibility to the provided {@link x2.ImageVisibilityListener}.
 */
public class VisibilityAwareListener
        extends BaseImageListener<ImageResult>
        implements Closeable, ImageDrawListener {
    private final Clock clock;
    private final ImageRequestTracker requestLogger;
    private final ImageVisibilityListener visibilityListener;
    private ImageVisibilityListener extraListener = null;
    private final boolean logVisibilityEvents;

    /**
     * Visibility logging on submit and release is enabled by default.
     */
    public VisibilityAwareListener(Clock clock, ImageRequestTracker requestLogger,
                                   ImageVisibilityListener listener) {
        this(clock, requestLogger, listener, true);
    }

    public VisibilityAwareListener(Clock clock, ImageRequestTracker requestLogger,
                                   ImageVisibilityListener listener,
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

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            logVisible(requestLogger, clock.now());
        } else {
            logHidden(requestLogger, clock.now());
        }
    }

    @Override
    public void onRelease(String id, Attribution extras) {
        final long now = clock.now();
        requestLogger.setExtras(extras);
        requestLogger.setControllerId(id);
        logStatus(requestLogger, ImageLoadStatus.RELEASED);
        if (logVisibilityEvents) {
            logHidden(requestLogger, now);
        }
    }

    @Override
    public void onSubmit(String id, Object callerContextData, Attribution extras) {
        final long now = clock.now();
        // Earlier timestamps are cleared first; the submit time must be set after the reset or it
        // would be wiped.
        requestLogger.resetTimestamps();
        requestLogger.setSubmitTime(now);
        requestLogger.setControllerId(id);
        requestLogger.setCallerContext(callerContextData);
        requestLogger.setExtras(extras);
        logStatus(requestLogger, ImageLoadStatus.REQUESTED);
        if (logVisibilityEvents) {
            // The visible event reuses the submit time, so both share one clock reading.
            logVisible(requestLogger, now);
        }
    }

    @Override
    public void onFailure(String id, Throwable error, Attribution extras) {
        final long now = clock.now();
        requestLogger.setExtras(extras);
        requestLogger.setFailureTime(now);
        requestLogger.setControllerId(id);
        requestLogger.setError(error);

        logStatus(requestLogger, ImageLoadStatus.ERROR);
        // Failure always reports hidden, even when visibility logging is off, unlike submit and
        // release.
        logHidden(requestLogger, now);
    }

    @Override
    public void onSuccess(String id, ImageResult info, Attribution extras) {
        // Final image time and request end time share one clock reading, so they are equal.
        final long now = clock.now();
        requestLogger.setExtras(extras);
        requestLogger.setFinalImageSetTime(now);
        requestLogger.setRequestEndTime(now);
        requestLogger.setControllerId(id);
        requestLogger.setImageInfo(info);
        logStatus(requestLogger, ImageLoadStatus.SUCCESS);
    }

    @Override
    public void onIntermediateResult(String id, ImageResult info) {
        final long now = clock.now();
        requestLogger.setIntermediateImageSetTime(now);
        requestLogger.setControllerId(id);
        requestLogger.setImageInfo(info);
        logStatus(requestLogger, ImageLoadStatus.INTERMEDIATE_AVAILABLE);
    }

    @Override
    public void onDraw() {
        // no op
    }

    /**
     * Clears the whole tracker; close() ends here too.
     */
    public void releaseResources() {
        requestLogger.reset();
    }

    @VisibleForTesting
    public void logVisible(ImageRequestTracker logger, long now) {
        logger.setVisible(true);
        logger.setVisibilityTime(now);
        logVisibility(logger, VisibilityState.VISIBLE);
    }

    @VisibleForTesting
    private void logHidden(ImageRequestTracker logger, long now) {
        logger.setVisible(false);
        logger.setInvisibilityTime(now);
        logVisibility(logger, VisibilityState.INVISIBLE);
    }

    private void logVisibility(
            ImageRequestTracker logger,
            VisibilityState state) {
        // The main listener is notified before the optional extra one, which is only called when
        // set.
        visibilityListener.onImageVisibilityUpdated(logger, state);
        if (extraListener != null) {
            extraListener.onImageVisibilityUpdated(logger, state);
        }
    }

    private void logStatus(
            ImageRequestTracker logger,
            ImageLoadStatus state) {
        // The status is stored on the tracker before listeners are notified, so they can read it
        // from the tracker.
        logger.setImageLoadStatus(state);
        visibilityListener.onImageLoadStatusUpdated(logger, state);
        if (extraListener != null) {
            extraListener.onImageLoadStatusUpdated(logger, state);
        }
    }
}
