/*
 * Builds a fixed slideshow of image widgets and renders it through a motion-blur fragment shader.
 * buildTimeline lays out groups of widget timelines from the supplied bitmaps, and applyWidget
 * places each widget by index and aspect. createActions gives each item a move whose sign
 * alternates with the index. The shader's range and angle uniforms come from each ThemeAction:
 * bindLocations caches their locations for a linked program and bind uploads the values, so
 * bindLocations must run before bind. createFilters and onResize manage a single filter taken from
 * a media item's first bitmap.
 */
package app.transition.shader

import android.graphics.Bitmap
import android.opengl.GLES20
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.ThemeBase
import app.theme.UniformBinder
import app.theme.ValueSelector

class MotionBlurTransition : ThemeBase(), UniformBinder {
    /**
     * These are uniform locations filled by bindLocations and read by bind. They stay 0 until
     * bindLocations runs for the current program.
     */
    private var rangeLocation = 0
    private var angleLocation = 0

    override fun getFrameCount(): Int {
        return 2400
    }

    /**
     * buildTimeline opens groups at 0, 2400, 4800, 7200, 9600 and 12000. The last group's
     * TimeRange gets 12000 and 14400 as its final two arguments, which matches this total.
     */
    override fun getTotalDuration(): Int {
        return 14400
    }

    /**
     * This is the number of images the theme asks for; buildTimeline shows how they are indexed.
     */
    override fun getImageCount(): Int {
        return 12
    }

    override fun createActions(index:Int,startTime:Long): ArrayList<ThemeAction> {
        val shaderEvaluateActions = ArrayList<ThemeAction>()
        // Even indices move with +0.9 and odd ones with -0.9, so neighbouring items alternate:
        // index 0 gets 0.9, index 1 gets -0.9, and index 2 gets 0.9 again.
        if (index % 2 == 0) {
            shaderEvaluateActions.addAll(
                ActionFactory.createMove(0.9f,startTime,width, height)
            )
        } else {
            shaderEvaluateActions.addAll(
                ActionFactory.createMove(-0.9f, startTime,width, height)
            )
        }
        return shaderEvaluateActions
    }

    /**
     * Returns null for every index; the ranges used by this theme are the ones built in
     * buildTimeline.
     */
    override fun getTimeRange(index: Int): TimeRange? {
        return null
    }

    /**
     * Creates 25 widget timelines in six groups. Each group starts a new TimeRange 2400 later than
     * the one before, and inside a group each following range comes from next() on the previous
     * one. imageItems must be non-null and hold at least 11 bitmaps, or the !! or an index throws.
     * Indices counted from the end depend on the list size: with 12 bitmaps, size - 6 is 6 and
     * size - 1 is 11.
     */
    override fun buildTimeline(imageItems: List<Bitmap>?): Boolean {
        var startTime = 0L
        var timeline: WidgetTimeline
        var timeRange: TimeRange
        timeRange = TimeRange(1200, 1200, 0, startTime, startTime + 2400)
        timeRange.setBitmap(imageItems!![0])
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[2])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.LEFT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[1])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.RIGHT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[3])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.zoom(0.1f, 1f, 0f, 0f, 1200))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[4])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        timeRange = timeRange.next().apply {
            // With 12 bitmaps this is index 6. Every group ends with a bottom slide-out of an
            // image counted from the end, stepping from size - 6 up to size - 2 and then back to
            // size - 6.
            setBitmap(imageItems[imageItems.size - 6])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slideOut(1200, ORIENTATION.BOTTOM))

        // Moving startTime on by one 2400 block opens the next group. The same step repeats for
        // each later group.
        startTime += 2400
        timeRange = TimeRange(1200, 1200, 0, startTime, startTime + 2400).apply {
            setBitmap(imageItems[5])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.LEFT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[4])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[imageItems.size - 5])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slideOut(1200, ORIENTATION.BOTTOM))

        startTime += 2400
        timeRange = TimeRange(1200, 1200, 0, startTime, startTime + 2400).apply {
            setBitmap(imageItems[2])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.LEFT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[1])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.RIGHT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[imageItems.size - 4])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slideOut(1200, ORIENTATION.BOTTOM))

        startTime += 2400
        timeRange = TimeRange(1200, 1200, 0, startTime, startTime + 2400).apply {
            setBitmap(imageItems[6])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[7])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.RIGHT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[8])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.LEFT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[9])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[imageItems.size - 3])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slideOut(1200, ORIENTATION.BOTTOM))

        startTime += 2400
        timeRange = TimeRange(1200, 1200, 0, startTime, startTime + 2400).apply {
            setBitmap(imageItems[10])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.LEFT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[imageItems.size - 2])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slideOut(1200, ORIENTATION.BOTTOM))

        startTime += 2400
        timeRange = TimeRange(1200, 1200, 0, startTime, startTime + 2400).apply {
            setBitmap(imageItems[0])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[2])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.LEFT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[1])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slide(1200, ORIENTATION.RIGHT))

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[4])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.fade(true, 1200))

        // This timeline gets no animation action, unlike the others. Its bitmap is the last one in
        // the list.
        timeRange = timeRange.next().apply {
            setBitmap(imageItems[imageItems.size - 1])
        }
        timeline = createTimeline(timeRange)

        timeRange = timeRange.next().apply {
            setBitmap(imageItems[imageItems.size - 6])
        }
        timeline = createTimeline(timeRange)
        timeline.addAction(AnimationActions.slideOut(1200, ORIENTATION.BOTTOM))
        return true
    }

    /**
     * initUniforms receives this object as the binder each time the shader source is requested,
     * before the source is returned.
     */
    override fun getShader(): String {
        initUniforms(this)
        return shader
    }

    /**
     * Places the widget for the given index. A null timeline is ignored, and indices without a
     * branch, such as 23, are left as they are. Horizontal values stay within -0.8 to 0.6 and
     * vertical ones within -0.8 to 0.8. Choices read two different aspects: isLandscape() compares
     * the whole frame, while width > height compares the widget itself, so a portrait widget in a
     * landscape frame can take different sides of the two tests.
     */
    override fun applyWidget(index: Int, widgetTimeline: WidgetTimeline?) {
        if (widgetTimeline == null) {
            return
        }
        when (index) {
            0 -> {
                widgetTimeline.position(
                    -0.6f, ValueSelector.select(isLandscape(), -0.5f, -0.7f), ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        3.8f
                    )
                )
            }
            1 -> {
                widgetTimeline.position(
                    -0.6f,
                    0.8f,
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.5f,
                        3.2f
                    )
                )
            }
            2 -> {
                widgetTimeline.position(
                    0.6f,
                    -0.2f,
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.5f,
                        3.2f
                    )
                )
            }
            3 -> {
                widgetTimeline.position(
                    0f, 0.1f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        2.5f,
                        2.2f
                    )
                )
            }
            4 -> {
                widgetTimeline.position(
                    0.6f, -0.7f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        4.2f
                    )
                )
            }
            5 -> {
                widgetTimeline.position(
                    0f, 0.8f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        3.2f
                    )
                )
            }
            // Index 6 uses pickValue for both the vertical value and the third argument, rather
            // than the frame or widget aspect.
            6 -> {
                widgetTimeline.position(
                    -0.6f, pickValue(-0.8f, -0.6f, -0.6f),
                    pickValue(3.2f, 4.5f, 5.5f)
                )
            }
            7 -> {
                widgetTimeline.position(
                    0.6f, -0.6f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        3.2f
                    )
                )
            }
            8 -> {
                widgetTimeline.position(
                    0.6f, ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    pickValue(2.2f, 2.5f, 3.5f)
                )
            }
            9 -> {
                widgetTimeline.position(
                    -0.6f, pickValue(-0.7f, -0.5f, -0.5f),
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.5f,
                        3.2f
                    )
                )
            }
            10 -> {
                widgetTimeline.position(
                    0.6f, ValueSelector.select(isLandscape(), 0.5f, 0.3f),
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.5f,
                        3.2f
                    )
                )
            }
            11 -> {
                widgetTimeline.position(
                    0f, ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        2.5f,
                        2.2f
                    )
                )
            }
            12 -> {
                widgetTimeline.position(
                    -0.6f, pickValue(-0.7f, -0.6f, -0.5f), pickValue(
                        4.2f,
                        5.5f,
                        5.5f
                    )
                )
            }
            13 -> {
                widgetTimeline.position(
                    0.6f, pickValue(0.5f, 0.8f, 0.6f), pickValue(
                        4.2f,
                        4.5f,
                        5.5f
                    )
                )
            }
            14 -> {
                widgetTimeline.position(
                    -0.6f, ValueSelector.select(isLandscape(), 0.2f, 0.4f),
                    pickValue(4.2f, 4.5f, 5.5f)
                )
            }
            15 -> {
                widgetTimeline.position(
                    0.6f, 0.2f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.0f,
                        3.2f
                    )
                )
            }
            16 -> {
                widgetTimeline.position(
                    0f, ValueSelector.select(isLandscape(), 0.7f, 0.8f), pickValue(
                        3.0f,
                        2.2f,
                        3.0f
                    )
                )
            }
            17 -> {
                widgetTimeline.position(
                    0.6f, ValueSelector.select(isLandscape(), -0.2f, -0.6f),
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.5f,
                        3.2f
                    )
                )
            }
            18 -> {
                widgetTimeline.position(
                    0f, ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.5f,
                        2.2f
                    )
                )
            }
            // Index 19 is index 4 mirrored across the vertical axis: it has the same vertical and
            // third values, with -0.6 in place of 0.6.
            19 -> {
                widgetTimeline.position(
                    -0.6f, -0.7f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        4.2f
                    )
                )
            }
            20 -> {
                widgetTimeline.position(
                    ValueSelector.select(isLandscape(), -0.8f, -0.6f), 0.4f,
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        4.2f
                    )
                )
            }
            21 -> {
                widgetTimeline.position(
                    ValueSelector.select(isLandscape(), 0.4f, 0.6f), -0.2f,
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        4.2f
                    )
                )
            }
            22 -> {
                widgetTimeline.position(
                    ValueSelector.select(isLandscape(), 0.5f, 0.6f), -0.7f,
                    ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        4.5f,
                        4.2f
                    )
                )
            }
            24 -> {
                widgetTimeline.position(
                    0f, 0.5f, ValueSelector.select(
                        widgetTimeline.width > widgetTimeline.height,
                        3.2f,
                        2.8f
                    )
                )
            }
        }
    }

    override fun isLooping(): Boolean {
        return false
    }

    /**
     * range is truncated to a whole number before upload, so the shader's loop runs whole steps.
     * For example, 3.7 becomes 3.0, which gives 3 steps and 6 samples divided by 6. A range below
     * 1 becomes 0, and the directional path then returns the plain texture sample.
     */
    override fun bind(baseEvaluate: ThemeAction) {
        GLES20.glUniform1f(rangeLocation, baseEvaluate.range.toInt().toFloat())
        GLES20.glUniform1f(angleLocation, baseEvaluate.angle)
    }

    /**
     * This must run against the linked program before bind. glGetUniformLocation returns -1 for a
     * name the program does not use, and GL ignores uploads to -1. Only range and angle are looked
     * up here, while blurType and radioStrength are not set anywhere in this class.
     */
    override fun bindLocations(program: Int) {
        rangeLocation = GLES20.glGetUniformLocation(program, "range")
        angleLocation = GLES20.glGetUniformLocation(program, "angle")
    }

    /**
     * A null item changes nothing and keeps any earlier filters. Otherwise filters is replaced by
     * a new one-element list holding a filter on the item's first dynamic bitmap.
     */
    override fun createFilters(item: MediaItem?, index: Int) {
        item?.let {
            val list = arrayListOf<AnimatedFilter>()
            filters = list
            val filter = AnimatedFilter()
            filter.setBitmaps(item.getDynamicMitmaps()[0])
            list.add(filter)
        }
    }

    /**
     * Reads filter 0, which createFilters puts in place once it has run with a non-null item.
     * While filters is still null, the call is skipped.
     */
    override fun onResize(index: Int, width: Int, height: Int) {
        super.onResize(index, width, height)
        filters?.get(0)?.applyOrientation(width, height, ORIENTATION.TOP)
    }

    /**
     * Returns true; buildTimeline cannot run without a non-null bitmap list.
     */
    override fun requiresBitmaps(): Boolean {
        return true
    }

    /**
     * The fragment shader has two paths. When blurType is 2 it does a radial blur: 21 samples from
     * t = 0 to 20 along the line toward the centre (0.5, 0.5), scaled by radioStrength and
     * weighted by p - p², so both ends weigh 0, t = 10 weighs most (0.25), and alpha is forced to
     * 1. Otherwise range 0 returns the plain sample, and range n averages 2n samples spaced 0.01
     * apart both ways along angle, in degrees. With angle 90 and range 2, the samples sit at y ±
     * 0.01 and y ± 0.02.
     */
    private val shader = """  #define PITwo 6.28318530718//2pi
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

    /**
     * The test is strictly greater, so a square frame does not count as landscape. It compares the
     * theme's size, not a widget's.
     */
    fun isLandscape(): Boolean{
        return width > height
    }
}
