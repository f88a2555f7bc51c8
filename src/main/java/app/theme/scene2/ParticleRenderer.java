/*
 * Renders a small set of textured, spinning point sprites over the scene. initialize compiles the
 * shader pair, creates an 8-particle emitter, starts the clock and loads the sprite texture.
 * drawParticles then advances the emitter with seconds since that start, sets the frame uniforms
 * and draws. The vertex shader moves each point along its direction by its elapsed time, and the
 * fragment shader rotates the sprite's texture coordinates by that same elapsed time in radians.
 */
package app.theme.scene2;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.factory.TextureLoader;
import config.AppConfig;

import java.util.Collections;

public class ParticleRenderer extends BaseParticleEffect {

    private ParticleProgram program;
    private ParticleEmitter emitter;

    private long startTime;
    private float[] matrix;
    private int textureId;
    
    /**
     * Position is linear in time: a direction of 0.1 moves a point 0.5 units in 5 seconds.
     */
    private final String vertexShader = 

    		""+
    		"uniform mat4 u_Matrix;\n" +
    		
    		"uniform float u_Time;\n" +  
    		"\n" +
    		
    		"attribute vec3 a_Position;  \n" +                  			                
    		"attribute vec3 a_DirectionVector;\n" +                                                    
    		"attribute float a_ParticleStartTime;\n" +                                                    
    		"attribute float a_PointSize;\n" +                                                    
    		"varying float v_ElapsedTime;\n" +                                                    
    		"\n" +
    		
    		"void main()                    \n" +     			
    		"{                                \t  \t  \n" + 
    		"    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +                    
    		"    float gravityFactor = v_ElapsedTime;\n" +                    
    		"    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +                            
    		"    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +                        
    		"    gl_PointSize = a_PointSize;\n" +                    
    		"}\n";                                                           	 
    
    /**
     * gl_PointCoord is centred at 0, rotated by the elapsed angle and shifted back, so each sprite
     * spins about its centre.
     */
    private final String fragmentShader = 
    		
    		""+
    		"precision mediump float; \n" +
    		
    		"uniform sampler2D u_TextureUnit;\n" +  
    		
    		"varying float v_ElapsedTime;     \n" +                                            
    		
    		"void main()                    \n" +     		
    		"{\n" +  
    		"    float x=gl_PointCoord.x-0.5;\n" +
    		"    float y=gl_PointCoord.y-0.5;\n" +
    		"    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
    		"    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
    		"    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n"+
    		"}\n";
    

    public ParticleRenderer() {
    	// Starts with the matrix from MatrixUtils.getOriginalMatrix until setMatrix replaces it.
    	matrix = MatrixUtils.getOriginalMatrix();
	}
	
	@Override
	public void initialize() {
		program = new ParticleProgram(vertexShader, fragmentShader);
    	emitter = new ParticleEmitter(8);
    	// Particle birth times and u_Time are measured in seconds from this moment.
    	startTime = System.currentTimeMillis();
    	textures = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_one_particle1"));
    	textureId = TextureLoader.loadTexture(textures.get(0));
	}
	
	@Override
	public void drawParticles() {
        // Example: 2500 ms after initialize gives currentTime 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f; 
        emitter.update(currentTime);
        
        program.use();
        program.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
		
	}

	@Override
	public void onLayoutChanged(int x, int y, int width, int height, int imageWidth, int imageHeight) {
	}

	@Override
	public void onRotationChanged(int rotation) {
	}
	
	/**
	 * program is checked for null because onDestroy may run without initialize; the texture delete
	 * runs either way.
	 */
	@Override
	public void onDestroy() {
		if (program != null) {
			GLES20.glDeleteProgram(program.getProgramId());
		}
		GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		super.onDestroy();
	}

	@Override
	public void setMatrix(float[] matrix) {
		// program must already exist, so this only works after initialize.
		this.matrix = matrix;
		program.setMatrix(matrix);
	}

	
}
