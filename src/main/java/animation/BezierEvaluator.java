/*
 * Maps each animation fraction t to a point on a quadratic Bézier curve from the start value to
 * the end value, bent toward a fixed control point.
 */
package animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * quadratic-bezier
 *
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    PointF controlPointF;
    /**
     * One instance is reused by every evaluate call, so each returned point is overwritten by the
     * next call and must be copied to be kept.
     */
    PointF pointF = new PointF();

    public BezierEvaluator(PointF controlPointF) {
        this.controlPointF = controlPointF;
    }

    private PointF getBezierPoint(PointF start, PointF end, PointF control,
                                  float t) {
        pointF.x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x;
        pointF.y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y;
        return pointF;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue,
                           PointF endValue) {
        return getBezierPoint(startValue, endValue, controlPointF, fraction);
    }
}
