/*
 * Copies image pipeline request events into an ImagePerfState, stamping times from the supplied
 * Clock. A start sets the start time along with the request, caller context, id and prefetch flag.
 * Success, failure and cancellation each set the end time, so whichever of them comes last wins.
 */
package image.logging;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.imagepipeline.listener.BaseRequestListener;

import com.facebook.common.time.Clock;

import com.facebook.fresco.ui.common.ImagePerfState;

/**
 * A request listener which adds the current timestamp to the logger.
 */
public class TimestampingRequestListener extends BaseRequestListener {
    private final Clock clock;
    private final ImagePerfState logger;

    public TimestampingRequestListener(Clock clock, ImagePerfState logger) {
        this.clock = clock;
        this.logger = logger;
    }

    @Override
    public void onRequestStart(ImageRequest request, Object callerContextData, String requestId,
                               boolean isPrefetch) {
        logger.setImageRequestStartTimeMs(clock.now());
        logger.setImageRequest(request);
        logger.setCallerContext(callerContextData);
        logger.setRequestId(requestId);
        logger.setPrefetch(isPrefetch);
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        // Success and failure record the same fields; the failure's throwable is not stored here.
        logger.setImageRequestEndTimeMs(clock.now());
        logger.setImageRequest(request);
        logger.setRequestId(requestId);
        logger.setPrefetch(isPrefetch);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId,
                                 Throwable throwable, boolean isPrefetch) {
        logger.setImageRequestEndTimeMs(clock.now());
        logger.setImageRequest(request);
        logger.setRequestId(requestId);
        logger.setPrefetch(isPrefetch);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        // Cancellation carries only the id, so the request and prefetch flag keep their earlier
        // values.
        logger.setImageRequestEndTimeMs(clock.now());
        logger.setRequestId(requestId);
    }
}
