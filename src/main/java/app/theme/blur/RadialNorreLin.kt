/*
 * Renders three bitmap widgets through a custom blur fragment shader, without looping.
 * createActions supplies twelve 1200 ms actions that alternate in sign. loadBitmaps attaches the
 * first three bitmaps to widgets with fade moves, and applyWidgetAnimation adds slide or hold
 * motion by widget index. getFragmentShader registers this object with bindTheme.
 * initUniformLocations must then resolve the range and angle handles before bindUniforms can write
 * an action's values into them.
 */
package app.theme.blur

import android.graphics.Bitmap
import android.opengl.GLES20
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.AnimationPresets
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.ThemeBase
import app.theme.UniformBinder

class RadialNorreLin: ThemeBase(), UniformBinder {
    /**
     * When blurType is 2, the shader averages 21 samples on the line from the pixel toward the
     * centre (0.5, 0.5), scaled by radioStrength. Each sample is weighted by p - p² with p = t/20.
     * The weights are 0 at t = 0 and t = 20, peak at 0.25 at t = 10 and sum to 3.325, and the
     * colour is divided by that sum with alpha forced to 1. Otherwise a range of 0 returns the
     * plain texel, and any other range blurs along the angle.
     */
    private val fragmentShader = "  #define PITwo 6.28318530718//2pi\n" +
            "    #define PI 3.141592653589793\n" +
            "    precision mediump float;\n" +
            "    varying vec2 textureCoordinate;\n" +
            "    varying float vAlpha;\n" +
            "    uniform sampler2D vTexture;\n" +
            "    uniform float range;   //0-10 半径\n" +
            "    uniform float angle;//0-180 角度\n" +
            "\tuniform int blurType;\n" +
            "\tuniform float radioStrength;\n" +
            "    void main(){ \n" +
            "    float rad=PI/180.0*angle;\n" +
            "\tif(blurType==2){\n" +
            "\t  vec2 center = vec2(.5, .5);\n" +
            "\t  vec3 color = vec3(0.0);\n" +
            "\t  float total = 0.0;\n" +
            "\t  vec2 toCenter = center - textureCoordinate;\n" +
            "\t  for (float t = 0.0; t <= 20.0; t++) {\n" +
            "\t   float percent = (t) / 20.0;\n" +
            "\t   float weight = 1.0 * (percent - percent * percent);\n" +
            "\t   color += texture2D(vTexture, textureCoordinate + toCenter * percent * radioStrength).rgb * weight;\n" +
            "\t   total += weight;\n" +
            "\t  }\n" +
            "\t  gl_FragColor = vec4(color / total, 1.0);\n" +
            "\t  return;\n" +
            "\t };\n" +
            "    if(range==0.0){\n" +
            "    gl_FragColor=texture2D(vTexture, textureCoordinate);\n" +
            "    return;   \n" +
            "\t}\n" +
            "    vec4 clraverge=vec4(0.0);\n" +
            "    float samplerPre=1.0;\n" +
            "    for(float j = 1.0; j <= range; j+=samplerPre){\n" +
            "        float dx=0.01*cos(rad);\n" +
            "        float dy=0.01*sin(rad);\n" +
            "        vec2 samplerTexCoord = vec2(textureCoordinate.x+j*dx, textureCoordinate.y+j*dy);\n" +
            "        vec2 samplerTexCoord1= vec2(textureCoordinate.x-j*dx, textureCoordinate.y-j*dy);\n" +
            "        vec4 tc= texture2D(vTexture, samplerTexCoord);\n" +
            "        vec4 tc1= texture2D(vTexture, samplerTexCoord1);\n" +
            "        clraverge+=tc;\n" +
            "        clraverge+=tc1;\n" +
            "    }\n" +
            "    clraverge/=(range*2.0/samplerPre);\n" +
            "    gl_FragColor=clraverge;\n" +
            "\t}"
    override val baseDuration: Int
        get() = 2400
    /**
     * Adds 4400 ms to the 2400 ms base, giving 6800 ms.
     */
    override fun getTotalDuration(): Int {
        return baseDuration + 4400
    }

    override fun getActionCount(): Int {
        return 12
    }

    /**
     * Overwrites the shared actionDuration with 1200, then asks ActionFactory for a 1200 ms set
     * whose first argument follows index parity: index 0 gets 0.9, index 1 gets -0.9, index 2 gets
     * 0.9 again.
     */
    override fun createActions(index: Int, duration: Long): ArrayList<ThemeAction> {
        var list = ArrayList<ThemeAction>()
        actionDuration = 1200
        if (index % 2 == 0) {
            list.addAll(ActionFactory.createActions(0.9F, 1200, duration, viewWidth, viewHeight))
        } else {
            list.addAll(ActionFactory.createActions(-0.9F, 1200, duration, viewWidth, viewHeight))
        }
        return list
    }

    /**
     * Two fixed ranges, 600 to 1200 and 1800 to 2400; the second ends at baseDuration.
     */
    override fun getTimeRanges(): List<TimeRange> {
        return mutableListOf<TimeRange>(TimeRange(600, 1200),
                TimeRange(1800, 2400));
    }

    /**
     * Returns null for every index.
     */
    override fun getTimeRange(index:Int): TimeRange? {
        return null
    }

    /**
     * Needs a non-null list with at least three bitmaps: null throws at the !!, and fewer than
     * three throws an index error. Widgets are added in this order: a TOP preset with a closing
     * fade out, then a fade in and out, then a BOTTOM preset with a closing fade out.
     */
    override fun loadBitmaps(bitmaps: List<Bitmap>?): Boolean {
        val timeRange1 = TimeRange(1200, 0, 1000, 0L, 2400L)
        timeRange1.setBitmap(bitmaps!![0])
        val widget1 = addWidget(timeRange1)
        widget1.addAnimation(AnimationPresets.create(2000, ORIENTATION.TOP))
        widget1.setLastMove(MoveAction().alphaRange(1.0f, 0.0f))

        val timeRange2 = TimeRange(1200, 0, 800, 3200L, 5600L)
        timeRange2.setBitmap(bitmaps[1])
        val widget2 = addWidget(timeRange2)
        widget2.setSecondMove(MoveAction().alphaRange(0.0f, 1.0f))
        widget2.setLastMove(MoveAction().alphaRange(1.0f, 0.0f))

        val timeRange3 = TimeRange(1200, 0, 800, 3200L, 5600L)
        timeRange3.setBitmap(bitmaps[2])
        val widget3 = addWidget(timeRange3)
        widget3.addAnimation(AnimationPresets.create(1200, ORIENTATION.BOTTOM))
        widget3.setLastMove(MoveAction().alphaRange(1.0f, 0.0f))
        return true;
    }

    /**
     * bindTheme runs on every call, before the source is returned, so fetching the shader also
     * registers this binder.
     */
    override fun getFragmentShader(): String? {
        bindTheme(this)
        return fragmentShader
    }

    /**
     * A null timeline is ignored. Indices 0 and 1 slide from the top between 0 and 2.2 only when
     * the widget is wider than tall; a square or taller widget holds instead. Index 2 always
     * slides from the bottom, and other indices add nothing.
     */
    override fun applyWidgetAnimation(index: Int, widgetTimeExample: WidgetTimeline?) {
        if (widgetTimeExample == null) return
        when (index) {
            0 -> {
                if (widgetTimeExample.width > widgetTimeExample.height) {
                    widgetTimeExample.slide(ORIENTATION.TOP, 0f, 2.2f)
                } else {
                    widgetTimeExample.hold(ORIENTATION.TOP)
                }
            }
            1 -> {
                if (widgetTimeExample.width > widgetTimeExample.height) {
                    widgetTimeExample.slide(ORIENTATION.TOP, 0f, 2.2f)
                } else {
                    widgetTimeExample.hold(ORIENTATION.TOP)
                }
            }
            2 -> {
                widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.6f, 2.2f)
            }
        }
    }

    override fun isLoopable(): Boolean {
        return false
    }

    /**
     * Both handles stay 0 until initUniformLocations runs. glGetUniformLocation returns -1 for a
     * uniform the program lacks, and GL ignores writes to -1.
     */
    private var rangeLocation = 0
    private var angleLocation = 0
    /**
     * The shader steps j from 1 while j <= range and then divides by range*2. With range 3 and
     * angle 90 the step is (0, 0.01): six texels at y ±0.01, ±0.02 and ±0.03 are summed and
     * divided by 6. A raw 3.7 would still take three pairs but divide by 7.4.
     */
    override fun bindUniforms(baseEvaluate: ThemeAction) {
        // the blur range is passed as a whole number of samples
        GLES20.glUniform1f(rangeLocation, baseEvaluate.range.toInt().toFloat())
        GLES20.glUniform1f(angleLocation, baseEvaluate.angle)
    }

    /**
     * Must run on the linked program before bindUniforms, which writes to these two handles.
     */
    override fun initUniformLocations(programId: Int) {
        rangeLocation = GLES20.glGetUniformLocation(programId, "range")
        angleLocation = GLES20.glGetUniformLocation(programId, "angle")
    }

    override fun hasWidgets(): Boolean {
        return true
    }
}
