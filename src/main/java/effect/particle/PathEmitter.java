/*
 * Moves a head point along a polyline of points over a set duration and emits particles from it
 * into a ParticleDrawer. The constructor splits the duration evenly over the segments and
 * precomputes a per-move x and y step for each. update moves the head only on every third call,
 * picks the segment from the elapsed time, and emits two particles. spawnParticles seeds a
 * SparkEmitter with a full batch at the start point. The list needs at least two points, or the
 * step arrays would have negative length and the duration would be divided by zero.
 */
package effect.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleSource;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.List;
import java.util.Random;

import ads2.AppConfig;

public class PathEmitter {

    private final Random random = new Random();
    private float[] position = new float[4];
    private int particleCount = 25;
    List<Vector3> points;
    private int frameCount;
    private float[] stepX;
    private float[] stepY;
    private int segmentIndex;
    private long segmentDuration;
    private Vector3 head;

    public PathEmitter(List<Vector3> points, long duration, int count) {
        position[0] = random.nextFloat() - 0.5f;
        position[1] = random.nextFloat() - 0.5f;
        position[2] = 0;
        this.frameCount = 0;
        this.particleCount = count;
        this.points = points;
        this.stepX = new float[points.size() - 1];
        this.stepY = new float[points.size() - 1];
        // E.g. 4000 ms over three points gives two segments of 2000 ms each.
        segmentDuration = duration / (points.size() - 1);
        for (int i = 0; i < points.size() - 1; i++) {
            // The duration is divided by three to match update, which moves the head only on every
            // third call.
            float step[] = computeStep(points.get(i), points.get(i + 1), segmentDuration / 3);
            stepX[i] = step[0];
            stepY[i] = step[1];
        }
        // head is the first point object itself, so moving the head changes that point inside the
        // caller's list.
        head = points.get(0);
    }

    private void emitParticle(ParticleDrawer emitter, float time) {
        // One random factor scales both direction parts, and x gets twice the spread of y.
        float pointSize = random.nextFloat();
        ParticleSource direction = new ParticleSource(
                (random.nextFloat() - 0.5f) * pointSize * 2,
                (random.nextFloat() - 0.5f) * pointSize,
                pointSize * 0.0f);

        emitter.emit(head, 0, direction, time);
    }


    // Per-frame offset that covers the distance between two points in the given time.
    private float[] computeStep(Vector3 startPoint, Vector3 endPoint, long duration) {
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        // E.g. at a frame rate of 30, 666 ms gives ceil(19.98) = 20 moves, so each move covers a
        // twentieth of the distance.
        int frameCount = (int) Math.ceil(duration * AppConfig.frameRate / 1000f);
        return new float[]{dx / frameCount, dy / frameCount};
    }

    // Every third call the head moves along the current segment and emits two particles.
    public void update(ParticleDrawer emitter, float time) {
        frameCount++;
        if (frameCount % 3 != 0) {
            return;
        }
        // time is in seconds and segmentDuration in ms, so 2.5 s with 2000 ms segments gives index
        // 1; the next line clamps late times to the last segment.
        segmentIndex = (int) (1000f * time / this.segmentDuration);
        segmentIndex = segmentIndex > stepX.length - 1 ? stepX.length - 1 : segmentIndex;
        head.x += this.stepX[segmentIndex];
        head.y += this.stepY[segmentIndex];
        emitParticle(emitter, time);
        emitParticle(emitter, time);
    }

    public void spawnParticles(SparkEmitter emitter) {
        for (int i = 0; i < particleCount; i++) {
            float pointSize = random.nextFloat();
            ParticleSource direction = new ParticleSource(
                    (random.nextFloat() - 0.5f) * pointSize * 2,
                    (random.nextFloat() - 0.5f) * pointSize,
                    pointSize * 0.0f);
            // Alpha ramps from 1/count to 1, e.g. 0.04 up to 1.0 for 25, so the seeded particles
            // fade out one after another.
            emitter.spawn(head, direction, (i + 1f) * 1.0f / particleCount, i);
        }
    }
}
