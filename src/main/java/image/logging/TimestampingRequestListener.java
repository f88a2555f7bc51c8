package image.logging;

import com.facebook.imagepipeline.request.ImageRequest;

import n3.BaseActivityListener;

import w1.Clock;

import x2.ImageRequestTracker;

/**
 * A request listener which adds the current timestamp to the logger.
 */
public class TimestampingRequestListener extends BaseActivityListener {
    private final Clock clock;
    private final ImageRequestTracker logger;

    public TimestampingRequestListener(Clock clock, ImageRequestTracker logger) {
        this.clock = clock;
        this.logger = logger;
    }

    /**
     * Each handler reads the clock before copying the request fields; the start and end times are
     * the only timestamps this listener sets on the tracker.
     */
    @Override
    public void onRequestStart(ImageRequest request, Object callerContextData, String requestId,
                               boolean isPrefetch) {
        logger.setRequestStartTime(clock.now());
        logger.setImageRequest(request);
        logger.setCallerContext(callerContextData);
        logger.setRequestId(requestId);
        logger.setPrefetch(isPrefetch);
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        logger.setRequestEndTime(clock.now());
        logger.setImageRequest(request);
        logger.setRequestId(requestId);
        logger.setPrefetch(isPrefetch);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId,
                                 Throwable throwable, boolean isPrefetch) {
        logger.setRequestEndTime(clock.now());
        logger.setImageRequest(request);
        logger.setRequestId(requestId);
        logger.setPrefetch(isPrefetch);
    }

    /**
     * Cancellation carries only the id, so the image request and prefetch flag keep whatever an
     * earlier callback stored.
     */
    @Override
    public void onRequestCancellation(String requestId) {
        logger.setRequestEndTime(clock.now());
        logger.setRequestId(requestId);
    }
}
