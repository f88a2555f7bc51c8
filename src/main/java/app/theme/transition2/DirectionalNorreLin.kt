/*
 * Renders a two-image theme through its own fragment shader, which blurs either along a line or
 * toward the centre. addBitmapActions puts the first bitmap on a timeline sliding in from the
 * bottom and the second on one sliding in from the top, and layoutAction places them by mipmap
 * level. getFragmentShader registers this instance as the UniformBinder. bindUniforms caches the
 * range and angle locations, and applyEvaluate copies each action's range and angle into them, so
 * bindUniforms has to run first.
 */
package app.theme.transition2

import android.graphics.Bitmap
import android.opengl.GLES20
import app.theme.ThemeBase
import app.theme.UniformBinder
import app.theme.ValueSelector
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

open class DirectionalNorreLin : ThemeBase(), UniformBinder {

    private var rangeLocation: Int = 0
    private var angleLocation: Int = 0
    /**
     * With blurType 2 the shader averages 21 samples toward the centre, weighted by p - p²; that
     * weight is 0 at both ends and peaks at 0.25 for t = 10. Otherwise, range 0 passes the texel
     * through, and range n steps 0.01 along the angle on both sides. For range 3 and angle 90 it
     * samples y ±0.01, ±0.02 and ±0.03, then divides the six samples by 3·2/1 = 6.
     */
    private val fragmentShaderSource = """  #define PITwo 6.28318530718//2pi
    #define PI 3.141592653589793
    precision mediump float;
    varying vec2 textureCoordinate;
    varying float vAlpha;
    uniform sampler2D vTexture;
    uniform float range;   //0-10 半径
    uniform float angle;//0-180 角度
	uniform int blurType;
	uniform float radioStrength;
    void main(){ 
    float rad=PI/180.0*angle;
	if(blurType==2){
	  vec2 center = vec2(.5, .5);
	  vec3 color = vec3(0.0);
	  float total = 0.0;
	  vec2 toCenter = center - textureCoordinate;
	  for (float t = 0.0; t <= 20.0; t++) {
	   float percent = (t) / 20.0;
	   float weight = 1.0 * (percent - percent * percent);
	   color += texture2D(vTexture, textureCoordinate + toCenter * percent * radioStrength).rgb * weight;
	   total += weight;
	  }
	  gl_FragColor = vec4(color / total, 1.0);
	  return;
	 };
    if(range==0.0){
    gl_FragColor=texture2D(vTexture, textureCoordinate);
    return;   
	}
    vec4 clraverge=vec4(0.0);
    float samplerPre=1.0;
    for(float j = 1.0; j <= range; j+=samplerPre){
        float dx=0.01*cos(rad);
        float dy=0.01*sin(rad);
        vec2 samplerTexCoord = vec2(textureCoordinate.x+j*dx, textureCoordinate.y+j*dy);
        vec2 samplerTexCoord1= vec2(textureCoordinate.x-j*dx, textureCoordinate.y-j*dy);
        vec4 tc= texture2D(vTexture, samplerTexCoord);
        vec4 tc1= texture2D(vTexture, samplerTexCoord1);
        clraverge+=tc;
        clraverge+=tc1;
    }
    clraverge/=(range*2.0/samplerPre);
    gl_FragColor=clraverge;
	}"""

    override fun getFrameDuration(): Int = 2400

    override fun getTotalDuration(): Int = 6800

    override fun getSegmentCount(): Int = 12

    protected override fun buildActions(index: Int, duration: Long): ArrayList<ThemeAction> {
        val actions = ArrayList<ThemeAction>()
        this.transitionDuration = 1200
        // Even segments get 0.9 and odd ones -0.9, so index 3 gets -0.9 and neighbouring segments
        // alternate direction. transitionDuration and the 1200 passed to createActions stay equal.
        if (index % 2 == 0) {
            actions.addAll(ActionFactory.createActions(0.9f, 1200, duration, this.surfaceWidth, this.surfaceHeight))
        } else {
            actions.addAll(ActionFactory.createActions(-0.9f, 1200, duration, this.surfaceWidth, this.surfaceHeight))
        }
        return actions
    }


    override fun isRepeatable(): Boolean = false

    override fun getFragmentShader(): String {
        setUniformBinder(this)
        return fragmentShaderSource
    }

    protected override fun createInitialFrames(): List<TimeRange?>? {
        return listOf(TimeRange(0, getFrameDuration()))
    }

    protected override fun createFrameAction(index: Int): TimeRange? {
        return null
    }

    protected override fun addBitmapActions(bitmaps: List<Bitmap?>?): Boolean {
        TimeRange(1200, 1000, 1000, 0, 3200).apply {
            // Needs a non-null list with at least two bitmaps; otherwise the !! or the index
            // access throws.
            setBitmap(bitmaps!![0])
            val line = addTimeline(this)
            line.setAnimation(AnimationActions.createSlideAction(1200, AnimateInfo.ORIENTATION.BOTTOM))
            line.setMoveAction(MoveAction().setRange(1.0f, 0f))
        }
        TimeRange(1200, 1000, 800, 3200, 6200).apply {
            setBitmap(bitmaps!![1])
            val line = addTimeline(this)
            line.setAnimation(AnimationActions.createSlideAction(1200, AnimateInfo.ORIENTATION.TOP))
            line.setMoveAction(MoveAction().setRange(1.0f, 0f))
        }
        return true
    }

    /**
     * Landscape images (width greater than height) pass 3.5 and others 2.2, so a 1920 by 1080
     * image picks 3.5. Level 1 mirrors level 0 at (0.4, -0.8), and other levels are left
     * untouched.
     */
    override fun layoutAction(mipmapLevel: Int, line: WidgetTimeline?) {
        when (mipmapLevel) {
            0 -> line?.setPosition(-0.4f, 0.8f,
                    ValueSelector.select(line.getImageWidth() > line.getImageHeight(), 3.5f, 2.2f).toFloat())
            1 -> line?.setPosition( 0.4f, -0.8f,
                    ValueSelector.select(line.getImageWidth() > line.getImageHeight(), 3.5f, 2.2f).toFloat())
        }
    }

    /**
     * Truncation keeps the shader's loop count and its divisor range*2 in step: 3.7 becomes 3, so
     * six samples are divided by six. A value below 1 becomes 0 and takes the pass-through branch.
     */
    override fun applyEvaluate(baseEvaluate: ThemeAction) {
        // the blur range is passed in whole sampling steps
        GLES20.glUniform1f(rangeLocation, baseEvaluate.getRange().toInt().toFloat())
        GLES20.glUniform1f(angleLocation, baseEvaluate.getAngle())
    }

    override fun bindUniforms(program: Int) {
        // glGetUniformLocation returns -1 for a uniform that is not active, and glUniform1f
        // ignores -1. Until this runs, both fields stay 0.
        rangeLocation = GLES20.glGetUniformLocation(program, "range")
        angleLocation = GLES20.glGetUniformLocation(program, "angle")
    }


    protected override fun needsProgram(): Boolean = true
}
