/*
 * Drives a fixed pool of point-sprite particles kept as 11 floats each in vertexData and mirrored
 * into vertexBuffer. update adds one particle per call until the pool is full, then ages every
 * slot each call and respawns any slot whose life runs out. bindAttributes maps the point-size,
 * position, direction and birth-time slots to the shader inputs.
 */
package app.theme.scene2;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class ParticleEmitter extends ParticleDrawer{

	// 11 floats per particle, in bytes
	protected static int stride = 44;

	private float tempX;
	private float lastX;
	private float lastY;
	private float lastZ;

	public ParticleEmitter(int maxParticleCount) {
       // Slot layout per particle: 0 remaining life, 1 initial life, 2 current point size, 3
       // maximum point size, 4-6 position, 7-9 direction, 10 birth time.
       vertexData = new float[maxParticleCount * 11];
       vertexBuffer = new VertexBuffer(vertexData);
       capacity = maxParticleCount;
	}
	
	/**
	 * 分配粒子
	 * @param particleIndex
	 * @param currentTime
	 */
	private void spawnParticle (int particleIndex, float currentTime) {
		int offset = particleIndex * 11;
		
        // x and y fall in (-1, 1], spreading spawns across the view.
        Vector3 pos = new Vector3(random.nextFloat()*-2+1, random.nextFloat()*-2+1, 0);  //开始坐标位置中心
        // Life is 3, 4 or 5; at 0.03 per update a life of 3 lasts about 100 updates.
        int life =random.nextInt(3)+3;
        vertexData[offset++]=life;										// remaining life
        vertexData[offset++] = life;									// initial life
        vertexData[offset++]=0;											// point size
        vertexData[offset++] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 30;				// maximum point size
		
		vertexData[offset++] = pos.x;		// Position
		vertexData[offset++] = pos.y;
		vertexData[offset++] = pos.z;

		vertexData[offset++] = (random.nextFloat()-0.5f)*0.2f;	// Direction
		vertexData[offset++] = (random.nextFloat()-0.5f)*0.2f;
		vertexData[offset++] = 0;

		vertexData[offset++] = currentTime;			// Particle Birth Time
		
		// offset has moved 11 past the start, so the record is written back from its first slot.
		vertexBuffer.writeFloats(vertexData, offset-11, 11);
	}
	
	/**
	 * 更新粒子位置
	 * @param particleIndex
	 */
	private void updateParticle(int particleIndex)
	{	
		int offset = particleIndex * 11;
		lastX = vertexData[offset];
		lastY = vertexData[offset+1];

		// Each call takes 0.03 from remaining life.
		vertexData[offset]=lastX- 0.03f;
		lastX =  vertexData[offset];
		// Near the end of life the size drops by 6 per update, floored at 0.
		if(lastX<0.3) {
			// shrink the point near the end of its life
			vertexData[offset + 2] = lastZ=(lastZ = vertexData[offset + 2] - 6) < 0 ? 0 : lastZ;
		}
		// Elapsed life (initial minus remaining) under 0.5 means roughly the first 16 updates;
		// each grows the size by 4, capped at slot 3.
		if(lastY-lastX <0.5) {
			// grow the point up to its maximum size early in its life
			vertexData[offset + 2] = lastX=(lastX = vertexData[offset + 2] + 4) > (lastY = vertexData[offset + 3])
					?  lastY:lastX;
		}

		vertexBuffer.writeFloats(vertexData, offset, 11);

	}
	
	/**
	 * 
	 * @param program ParticleProgram
	 */
	@Override
	public void bindAttributes(ParticleProgram program) {
		// The offsets 2, 4, 7 and 10 match the slots written in spawnParticle; the life slots and
		// the max-size slot stay CPU-only.
		vertexBuffer.setAttributePointer(
				2,
				program.getPointSizeLocation(), 1,
				stride);

		vertexBuffer.setAttributePointer(
				4,
				program.getPositionLocation(),
				3,
				stride);

		vertexBuffer.setAttributePointer(
				7,
				program.getDirectionLocation(),
				3,
				stride);

		vertexBuffer.setAttributePointer(
				10, 
				program.getStartTimeLocation(),
				1,
				stride);
	}
	
	/**
	 * 更新所有例子
	 * @param currentTime
	 */
	public void update(float currentTime) {
		// While filling, one particle is spawned per call, so a pool of 8 fills over 8 frames.
		if (vertexCount < capacity){
			spawnParticle(vertexCount, currentTime);
			vertexCount++;
		} else {
			int p = 0;
			while(p<capacity) {
				tempX = vertexData[p * 11] - 0.03f;
				// A slot whose life would go below 0 this step is reused for a new particle
				// instead of being aged.
				if (tempX < 0)
					spawnParticle(p, currentTime);
				else
					updateParticle(p);
				p++;
			}
		}
	}
}
