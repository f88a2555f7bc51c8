/*
 * Emits up to 30 sparkles, all from one point at (0.6, -0.6), each stored as eight floats:
 * position, direction, size and start time. It has no alpha slot. The first 30 calls to
 * updateSparkles fill the pool one sparkle per call. After that, each call has a one-in-three
 * chance to overwrite one slot, with slots taken in a wrapping ring. A sparkle therefore stays on
 * screen until its slot is reused. draw renders vertexCount points.
 */
package particle2;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class SparkleParticleEmitter extends ParticleDrawer {

	// byte stride of one particle: 8 floats
	protected static int stride = 32;

	public SparkleParticleEmitter() {
		// 240 floats = 30 sparkles × 8 floats, and must agree with capacity.
		this.vertexData = new float[240];
		capacity = 30;
		vertexBuffer = new VertexBuffer(vertexData);
	}

	private void spawnSparkle(int particleIndex, float elapsedTime, boolean firstRun) {
		int offset = particleIndex * 8;
		Vector3 position = new Vector3(0.6f, -0.6f, 0);
		vertexData[offset] = position.x;
		vertexData[offset + 1] = position.y;
		vertexData[offset + 2] = position.z;
		// 50% drift in [-0.1, 0.1), 25% in (-0.3, -0.1] and 25% in [0.1, 0.3).
		vertexData[offset + 3] = randomVelocity();
		vertexData[offset + 4] = 0.2f;
		vertexData[offset + 5] = 0;
		vertexData[offset + 6] = randomSize();
		// Start time sits in slot 7 here, not slot 8 as in the burst layout, and bindAttributes
		// follows that.
		vertexData[offset + 7] = elapsedTime;
		vertexBuffer.writeFloats(vertexData, offset, 8);
	}

	private float randomVelocity() {
		int r = random.nextInt(100);
		if (r < 50) {
			return random.nextFloat() * 0.2f - 0.1f;
		} else if (r < 75) {
			return -0.1f - random.nextFloat() * 0.2f;
		}
		return random.nextFloat() * 0.2f + 0.1f;
	}

	private int randomSize() {
		int r = random.nextInt(100);
		if (r < 60) {
			// 60% of sizes are base/10, 20% base/15 and 20% base/20, using integer division after
			// the cast.
			return (int) AppConfig.getBaseSize() / 10;
		} else if (r < 80) {
			return (int) AppConfig.getBaseSize() / 15;
		}
		return (int) AppConfig.getBaseSize() / 20;
	}

	@Override
	public void bindAttributes(ParticleProgram program) {
		vertexBuffer.setAttributePointer(0, program.getPositionLocation(), 3,
				stride);
		vertexBuffer.setAttributePointer(3, program.getDirectionLocation(), 3,
				stride);
		vertexBuffer.setAttributePointer(6, program.getPointSizeLocation(), 1,
				stride);
		vertexBuffer.setAttributePointer(7, program.getStartTimeLocation(), 1,
				stride);
	}

	public void updateSparkles(float currentTime) {
		if (vertexCount < capacity) {
			spawnSparkle(vertexCount, currentTime, false);
			vertexCount++;
		} else {
			// Values 0 and 1 skip, so two calls in three spawn nothing.
			if (random.nextInt(3) < 2) {
				return;
			}
			// Incremented before use and wrapped at capacity, so the index stays within 0..29 if
			// it starts there.
			particleCount++;
			if (particleCount == capacity) {
				particleCount = 0;
			}
			spawnSparkle(particleCount, currentTime, false);
		}
	}

	@Override
	public void draw() {
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount);
	}
}
