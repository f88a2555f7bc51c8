package app.particle2;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

/**
 * Each particle takes 11 floats (44 bytes, the stride): two life values, current and maximum point
 * size, position (3), direction (3) and start time.
 */
public class ParticleEmitter extends ParticleDrawer {
	private float threshold;
	private float posX;
	private float posY;
	private float pointSize;
	protected static int stride = 44;

	public ParticleEmitter(int count) {
		// Example: 4 particles need 44 floats.
		vertexData = new float[count * 11];
		vertexBuffer = new VertexBuffer(vertexData);
		capacity = count;
	}

	private void spawnParticle(int index, float timeOffSet) {
		int offset = index * 11;
		Vector3 position = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0);
		// Life starts at an integer from 3 to 5; both life slots hold that value at spawn.
		int life = random.nextInt(3) + 3;
		int startLife = life;
		// The maximum point size is 4 to 6 times AppConfig.getBaseSize(), divided by 5.
		float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 5;
		// per particle: two life values, current and maximum point size, position, direction, start time
		vertexData[offset++] = life;
		vertexData[offset++] = startLife;
		vertexData[offset++] = 0;
		vertexData[offset++] = maxSize;
		vertexData[offset++] = position.x;
		vertexData[offset++] = position.y;
		vertexData[offset++] = position.z;
		// The particle starts with x and y in -1..1, and its direction is within ±0.05 on x and y.
		vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.1F;
		vertexData[offset++] = (random.nextFloat() - 0.5F) * 0.1F;
		vertexData[offset++] = 0;
		vertexData[offset] = timeOffSet;
		vertexBuffer.writeFloats(vertexData, index * 11, 11);
	}

	private void updateParticle(int index) {
		int offset = index * 11;
		posX = vertexData[offset];
		posY = vertexData[offset + 1];
		// Life drops by 0.03 each update; at one update per frame, a life of 3 lasts 100 frames.
		vertexData[offset] -= 3 * 0.01f;
		posX = vertexData[offset];
		// shrink the point near the end of its life
		if (posX < 0.3) {
			// The current point size is reduced by 10 a frame and clamped at 0.
			pointSize = vertexData[offset + 2] - 10;
			pointSize = pointSize < 0 ? 0 : pointSize;
			vertexData[offset + 2] = pointSize;
		}
		// grow the point up to its maximum size at the start of its life
		if (posY - posX < 0.5) {
			posX = vertexData[offset + 2] + 8;
			posY = vertexData[offset + 3];
			posX = posX > posY ? posY : posX;

			vertexData[offset + 2] = posX;
		}

		vertexBuffer.writeFloats(vertexData, index * 11, 11);
	}

	@Override
	public void bindAttributes(ParticleProgram program) {
		// The offsets are float indexes into each 11-float record; the two life values at 0 and 1
		// are never bound.
		vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, stride);
		vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, stride);
		vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, stride);
		vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, stride);
	}

	public void update(float timeOffSet) {
		// One new particle is spawned per call until capacity is reached, so the particles start
		// staggered.
		if (vertexCount < capacity) {
			spawnParticle(vertexCount, timeOffSet);
			vertexCount++;
		} else {
			for (int i = 0; i < capacity; i++) {
				threshold = 3 * 0.01f;
				threshold = vertexData[i * 11] - threshold;
				// A particle whose life would drop below zero on this update is spawned again,
				// with the current time as its start time.
				if (threshold < 0) {
					spawnParticle(i, timeOffSet);
				} else {
					updateParticle(i);
				}
			}
		}
	}
}
