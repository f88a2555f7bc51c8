/*
 * Builds a 10.4-second theme that places 23 bitmaps as posed, animated widgets across fixed time
 * slots, with a fragment shader that fades a warm tint out of each frame. buildScene lays out the
 * widgets and their enter/exit animations, applyPose positions each one by index, and
 * buildEvaluates supplies the per-segment stay and move actions. Requesting the shader registers
 * this object as the uniform binder, onProgramCreated caches the intensity uniform location, and
 * onEvaluate then writes intensity each frame from the StayAction2 progress.
 */
package app.theme.transition2

import android.graphics.Bitmap
import android.opengl.GLES20
import app.theme.ThemeBase
import app.theme.UniformBinder
import app.theme.ValueSelector
import app.theme.evaluate.StayAction2
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class TintSlideTransition : ThemeBase(), UniformBinder {
    override fun getSegmentCount(): Int = 9
    /**
     * 10400 ms equals the end of the last time slot (9600–10400) used in buildScene.
     */
    override fun getDuration(): Int = 10400

    /**
     * The shader adds 0.1 to red and green, then mixes by intensity: 0 gives the fully tinted
     * colour, 1 the untouched source, and alpha is forced to 1.
     */
    private val fragmentShader =
        """  #define PITwo 6.28318530718//2pi
    #define PI 3.141592653589793
    precision mediump float;
    varying vec2 textureCoordinate;
    varying float vAlpha;
    uniform sampler2D vTexture;
    uniform float intensity;
    //补充滤镜效果
    void modifyColor(vec4 color){
        color.r=max(min(color.r,1.0),0.0);
        color.g=max(min(color.g,1.0),0.0);
        color.b=max(min(color.b,1.0),0.0);
        color.a=max(min(color.a,1.0),0.0);
    }

    void main(){
    vec4 src = texture2D(vTexture, textureCoordinate);
    vec3 u_ChangeColor=vec3(0.1,0.1,0.0);
    vec4 deltaColor=src+vec4(u_ChangeColor,0.0);
    modifyColor(deltaColor);
    gl_FragColor =vec4(mix(deltaColor.rgb, src.rgb, intensity),1.0);
	}"""

    /**
     * Each request for the shader source also registers this object as the uniform binder.
     */
    override fun getFragmentShader(): String {setUniformBinder(this);return fragmentShader}
    
    /**
     * Stays 0 until onProgramCreated runs; if GL cannot find the uniform it becomes -1, and GL
     * ignores glUniform1f calls for location -1.
     */
    private var intensityLocation = 0
    override fun onProgramCreated(programId: Int) {
       intensityLocation = GLES20.glGetUniformLocation(programId, "intensity")
    }
    
    /**
     * Only StayAction2 actions drive the uniform; every other action type leaves intensity at its
     * last value.
     */
    override fun onEvaluate(baseEvaluate: ThemeAction) {
        if (baseEvaluate is StayAction2){
            // Multiplying by 1.0f first keeps the quotient fractional even for integer times, so
            // 300 of 600 gives 0.5 rather than 0, and the tint is half faded.
            val intensity= 1.0f*baseEvaluate.currentTime()/baseEvaluate.duration()
            GLES20.glUniform1f(intensityLocation, intensity)
        }
    }

    override fun createEntity(index: Int): TimeRange? = null

    /**
     * Needs at least 23 bitmaps, since indices 0–22 are read; a shorter list throws
     * IndexOutOfBoundsException before returning.
     */
    override fun buildScene(bitmaps: MutableList<Bitmap>): Boolean {
        // First part: four 1600 ms slots (0–6400) holding 3, 2, 2 and 3 widgets, each animated
        // over 1200 ms.
        var segmentTime=1200
        //first
        addWidget(TimeRange(segmentTime,0,0,0L,1600L).apply { setBitmap(bitmaps[0]) }).apply {
            setAnimation(AnimationActions.slideIn(segmentTime,ORIENTATION.BOTTOM))
        }
        addWidget(TimeRange(segmentTime,0,0,0L,1600L).apply { setBitmap(bitmaps[1]) }).apply {
            setAnimation(AnimationActions.slideOut(segmentTime,ORIENTATION.TOP))
        }

        addWidget(TimeRange(segmentTime,0,0,0L,1600L).apply { setBitmap(bitmaps[2]) }).apply {
            setAnimation(AnimationActions.tint(true,segmentTime))
        }

        addWidget(TimeRange(segmentTime,0,0,1600L,3200L).apply { setBitmap(bitmaps[3]) }).apply {
            setAnimation(AnimationActions.tint(true,segmentTime))
        }
        addWidget(TimeRange(segmentTime,0,0,1600L,3200L).apply { setBitmap(bitmaps[4]) }).apply {
            setAnimation(AnimationActions.slideOut(segmentTime,ORIENTATION.TOP))
        }

        addWidget(TimeRange(segmentTime,0,0,3200L,4800L).apply { setBitmap(bitmaps[5]) }).apply {
            setAnimation(AnimationActions.slideOut(segmentTime,ORIENTATION.BOTTOM))
        }
        addWidget(TimeRange(segmentTime,0,0,3200L,4800L).apply { setBitmap(bitmaps[6]) }).apply {
            setAnimation(AnimationActions.slideOut(segmentTime,ORIENTATION.TOP))
        }

        addWidget(TimeRange(segmentTime,0,0,4800L,6400L).apply { setBitmap(bitmaps[7]) }).apply {
            setAnimation(AnimationActions.slideOut(segmentTime,ORIENTATION.TOP))
        }
        addWidget(TimeRange(segmentTime,0,0,4800L,6400L).apply { setBitmap(bitmaps[8]) }).apply {
            setAnimation(AnimationActions.slideIn(segmentTime,ORIENTATION.TOP))
        }
        addWidget(TimeRange(segmentTime,0,0,4800L,6400L).apply { setBitmap(bitmaps[9]) }).apply {
            setAnimation(AnimationActions.slideOut(segmentTime,ORIENTATION.BOTTOM))
        }


        //second
        segmentTime=800

        // Second part uses 800 ms slots from 6400 to 10400; widgets without setAnimation get no
        // slide or tint here.
        addWidget(TimeRange(segmentTime,0,0,6400L,7200L).apply { setBitmap(bitmaps[10]) })

        addWidget(TimeRange(segmentTime,0,0,6400L,7200L).apply { setBitmap(bitmaps[11]) })

        addWidget(TimeRange(segmentTime,0,0,6400L,7200L).apply { setBitmap(bitmaps[12]) }).apply {
            setAnimation(AnimationActions.slideIn(1200,ORIENTATION.BOTTOM))
        }

        addWidget(TimeRange(segmentTime,0,0,7200L,8000L).apply { setBitmap(bitmaps[13]) })
        addWidget(TimeRange(segmentTime,0,0,7200L,8000L).apply { setBitmap(bitmaps[14]) })

        addWidget(TimeRange(segmentTime,0,0,8000L,8800L).apply { setBitmap(bitmaps[15]) })
        addWidget(TimeRange(segmentTime,0,0,8000L,8800L).apply { setBitmap(bitmaps[16]) })

        // Chains duplicate() from the range just added, gives the returned range its own bitmap
        // and adds it too, so this slot adds bitmaps 17 and 18.
        TimeRange(segmentTime,0,0,8800L,9600L).apply { setBitmap(bitmaps[17]) }.also { addWidget(it) }
            .duplicate().apply { setBitmap(bitmaps[18]) }.also { addWidget(it) }

        // Same chaining over three duplicate() calls, adding bitmaps 19 to 22 in the final slot.
        TimeRange(segmentTime,0,0,9600L,10400L).apply { setBitmap(bitmaps[19]) }.also { addWidget(it) }
            .duplicate().apply { setBitmap(bitmaps[20]) }.also { addWidget(it) }
            .duplicate().apply { setBitmap(bitmaps[21]) }.also { addWidget(it) }
            .duplicate().apply { setBitmap(bitmaps[22]) }.also { addWidget(it) }
        return true
    }

    /**
     * Indices 0–22 match the 23 widgets buildScene adds; any other index, or a null timeline,
     * leaves nothing posed.
     */
    override fun applyPose(index: Int, timeline: WidgetTimeline?) {
        timeline?.apply{
            when(index){
                // The third argument is picked by ValueSelector from whether content is wider than
                // tall; for index 0 that is 3.5 versus 2.2.
                0->setPose(0.4f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),3.5f,2.2f).toFloat())
                1->setPose(0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),3.5f,2.2f).toFloat())

                2->setPose(-0.6f,0.0f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())

                3->setPose(-0.4f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.0f,3.2f).toFloat())
                4->setPose(0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.0f,3.2f).toFloat())

                5->setPose(-0.4f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.0f,3.2f).toFloat())
                6->setPose(0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                7->setPose(0.7f,-0.7f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())

                8->setPose(-0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                // Both choices are 2.2, so this widget is posed the same way for either content
                // shape.
                9->setPose(0.0f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),2.2f,2.2f).toFloat())


                10->setPose(0.6f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,4.2f).toFloat())
                11->setPose(-0.6f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                12->setPose(0.5f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                13->setPose(0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                14->setPose(-0.4f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                15->setPose(0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                16->setPose(-0.4f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                17->setPose(0.4f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                18->setPose(-0.4f,0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())

                19->setPose(-0.7f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                20->setPose(0.7f,-0.8f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                21->setPose(0.7f,-0.2f, ValueSelector.select(contentWidth() > contentHeight(),4.5f,3.2f).toFloat())
                // The last widget is anchored to the bottom edge instead of given x/y offsets,
                // with 2.5 versus 1.2 picked as above.
                22->setEdgePose(ORIENTATION.BOTTOM,0.0f, ValueSelector.select(contentWidth() > contentHeight(),2.5f,1.2f).toFloat())
            }
        }
    }

    /**
     * Builds a fresh list on every call, holding one StayAction2 and then one MoveAction.
     */
    override fun buildEvaluates(segmentIndex: Int, segmentTime: Long): ArrayList<ThemeAction> {
        val result = ArrayList<ThemeAction>()
        // Segments after index 4 get 800 ms, matching the 800 ms slots; index 5 gives 800, index 4
        // gives 1600.
        segmentDuration = if (segmentIndex > 4) 800 else 1600
        // Both actions take half of segmentTime, truncated to Int: segmentTime 1600 gives 800,
        // segmentTime 801 gives 400.
        result.add(StayAction2((segmentTime*0.5f).toInt(),false,1.0f,0.10f,1.1f))
        result.add(
            MoveAction((segmentTime*0.5f).toInt(),surfaceWidth,surfaceHeight,true).build()
        )
        return result
    }
}
