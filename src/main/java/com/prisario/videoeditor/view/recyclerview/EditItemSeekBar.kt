/*
 * A horizontal timeline strip that maps millisecond ranges to pixels and draws them scrolled past
 * a fixed center line marking the current position. timeToWidth converts time to width at
 * bitmapWidth pixels per ImageDurationConfig.unitDuration. setEntities stores the entries and
 * sizes the strip, while onMeasure recomputes the view sizes; both hand off to layoutEntities,
 * which gives each entry a rect. onDraw works out the scroll offset, either from playback progress
 * or from the accumulated scroll plus the OverScroller position. It then draws the entries of
 * matching priority as thumbnail segments or colored label blocks, followed by the selection
 * outline, the trim handles and the center line.
 */
package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.OverScroller
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.prisario.mediasdk.common.utils.TraceUtils
import com.prisario.videoeditor.model.dpToPx
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.TimeUtils
import config.ImageDurationConfig
import media.moviestudio.video.maker.R

class EditItemSeekBar : View {

    /**
     * Base entry: range is a start and end time in ms, and rect is the strip-space box that
     * layoutEntities assigns from it. onDraw only draws entries whose priority equals the view's
     * own priority.
     */
    open class SeekBarEntry(val range: IntRange = 0..0) {
        var rect: Rect? = null
        var priority = 0
    }

    class SingleBitmapEntity(range: IntRange, val bitmap: Bitmap) :
        SeekBarEntry(range)

    /**
     * One bitmap per full unitDuration segment, reached by segment index; the last bitmap also
     * fills any partial tail segment, so the list must hold at least one bitmap per full segment.
     */
    class MultiBitmapEntity : SeekBarEntry() {
        lateinit var bitmaps: List<Bitmap>
    }

    /**
     * Here it only selects the disabled handle drawables, and only for a selected
     * MultiBitmapEntity.
     */
    var disableTouch = false

    var priority = 0

    /**
     * Eight radii (x and y for each of four corners), all 4dp, used for each entry's rounded clip.
     */
    val roundedRectCorner = FloatArray(8).apply {
        fill(DensityUtils.dp2px(context, 4f).toFloat())
    }

    class LabelEntry : SeekBarEntry() {
        lateinit var icon: Drawable
        lateinit var label: String
        var color: Int = 0
    }

    protected var drawWidth = 0
    protected var drawHeight = 0
    private var visibleLeft = 0
    protected var heightWhole = 0
    private var visibleRight = 0
    protected var previewLength = 0
    private var remainderWidth = 0
    protected var seekBarLists: List<SeekBarEntry>? = null
    private var fullSegmentCount = 0
    private var entityDuration = 0
    protected var play = false
    interface EntityMarker

    protected var paddingVertical = 0
    protected var progress = 0
    private val scroller: OverScroller = OverScroller(context, AccelerateDecelerateInterpolator())

    var selectEntity: SeekBarEntry? = null
        set(value) {
            field = value
            // Caches the formatted length so onDraw does not reformat it every frame; for example
            // 0..75000 is over 60000 ms and uses minutes, while exactly 60000 still uses the
            // seconds-only pattern.
            selectEntityDuration = if (value == null) {
                ""
            } else {
                val duration = value.range.duration().toLong()
                TimeUtils.formatTime(duration, if (duration > 60 * 1000) "mm:ss.S" else "ss.S")
            }
        }

    var selectEntityDuration = ""

    protected val indicateWidth = DensityUtils.dp2px(context, 2f)
    /**
     * When true, onMeasure derives bitmapWidth from the height; otherwise the value set from
     * outside is kept.
     */
    var bitmapWidthProvider = false
    var bitmapWidth: Int = 0

    /**
     * Center of the view between draws, but during onDraw it is a running x cursor that advances
     * by each bitmap entry's width.
     */
    protected var startX = 0

    var totalTime = 0L

    /**
     * Scroll offset excluding scroller.currX; the draw offset mCurrentX equals their sum, clamped
     * to the range from mMaxLeftScrollDis to 0.
     */
    protected var mTotalScrollX = 0f
    protected var mCurrentX = 0f


    /**
     * Equals -previewLength, so the strip can scroll left until its end sits under the center
     * line.
     */
    protected var mMaxLeftScrollDis = 0f
    /**
     * Offset used while play is true, clamped so it never passes mMaxLeftScrollDis.
     */
    protected var progressScroll = 0f

    protected var bitmapPaint: Paint = Paint().apply {
        this.isAntiAlias = true
        strokeWidth = indicateWidth.toFloat()
        color = -0x1
        textSize = DensityUtils.sp2px(context, 10f).toFloat()
    }

    private var durationPaint = Paint().apply {
        this.isAntiAlias = true
        strokeWidth = 3f
        color = -0x1
        textSize = DensityUtils.sp2px(context, 10f).toFloat()
        setShadowLayer(
            3f, 2f, 2f, ResourcesCompat.getColor(resources, R.color.black_alpha_30, null)
        )
    }
    private var labelPaint = Paint(durationPaint)

    protected var selectRecPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = ResourcesCompat.getColor(resources, R.color.activity_theme, null)
    }

    private var leftDrawable: Drawable = ResourcesCompat.getDrawable(resources, R.mipmap.cut_left, null)!!
    private var rightDrawable: Drawable = ResourcesCompat.getDrawable(resources, R.mipmap.cut_right, null)!!
    private var leftDisableDrawable: Drawable =
        ResourcesCompat.getDrawable(resources, R.mipmap.cut_left_disable, null)!!
    private var rightDisableDrawable: Drawable =
        ResourcesCompat.getDrawable(resources, R.mipmap.cut_right_disable, null)!!
    private val leftRect = Rect()
    private val rightRect = Rect()
    private val handleWidth = DensityUtils.dp2px(context, 16f)

    val _16_dp = dpToPx(16f)

    /**
     * Fraction of the height kept as top and bottom padding: at a height of 100 px and 0.1, the
     * padding is 10 px.
     */
    protected var paddingRatio = 0.1f

    @ColorInt
    protected var selectRectColor: Int = ResourcesCompat.getColor(resources, R.color.activity_theme, null)

    private var extraOffset = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context, attrs, defStyleAttr, 0
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        // linePaint has no initializer, so it is assigned here in the constructor body.
        linePaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = indicateWidth.toFloat()
            color = -0x1
            setShadowLayer(
                3f,
                2f,
                2f,
                context!!.resources.getColor(R.color.black_alpha_30)
            )
        }
    }

    private val clipRect: Rect = Rect()
    private val tempRect: Rect = Rect()
    private val clipPath: Path = Path()
    private val tempRectF: RectF = RectF()
    private val linePaint: Paint

    /**
     * Tests in strip coordinates against the window that onDraw derives from mCurrentX.
     */
    private fun isInVisibleRange(rect: Rect): Boolean {
        TraceUtils.trace()

        return rect.right > visibleLeft && rect.left < visibleRight
    }

    /**
     * Tests in screen coordinates, after mCurrentX has been added.
     */
    private fun isInDrawArea(rect: Rect): Boolean {
        TraceUtils.trace()

        return rect.right > 0 && rect.left < drawWidth
    }

    /**
     * Needs the selected entry's rect from layoutEntities, since the !! fails otherwise. The
     * duration text is right-aligned inside the rect with a paddingVertical inset, and each handle
     * sits handleWidth wide just outside the left or right edge, shifted by mCurrentX.
     */
    fun drawSelectEntity(canvas: Canvas) {
        val selectEntity = selectEntity ?: return
        val rect: Rect = selectEntity.rect!!
        canvas.drawText(
            selectEntityDuration,
            rect.right.toFloat() + mCurrentX - durationPaint.measureText(selectEntityDuration) - paddingVertical,
            (rect.top.toFloat()) + _16_dp,
            durationPaint
        )
        leftRect.set(
            (rect.left.toFloat() - handleWidth + mCurrentX).toInt(),
            rect.top,
            (rect.left.toFloat() + mCurrentX).toInt(),
            rect.bottom
        )
        rightRect.set(
            (rect.right.toFloat() + mCurrentX).toInt(),
            rect.top,
            (rect.right.toFloat() + handleWidth + mCurrentX).toInt(),
            rect.bottom
        )
        if (disableTouch && selectEntity is MultiBitmapEntity) {
            leftDisableDrawable.bounds = leftRect
            rightDisableDrawable.bounds = rightRect
            TraceUtils.trace()
            leftDisableDrawable.draw(canvas)
            rightDisableDrawable.draw(canvas)
        } else {
            leftDrawable.bounds = leftRect
            rightDrawable.bounds = rightRect
            TraceUtils.trace()
            leftDrawable.draw(canvas)
            rightDrawable.draw(canvas)
        }
    }

    /**
     * Multiplies before dividing so fractional units survive integer math: with bitmapWidth 40 and
     * a unitDuration of 1000, 2500 ms gives 100 px. The result truncates toward zero.
     */
    fun timeToWidth(time: Int): Int {
        return bitmapWidth * time / ImageDurationConfig.unitDuration
    }

    /**
     * False until a measure pass has given both sizes. With no entries, edit mode seeds three
     * 2-second sample entries with 1x1 bitmaps and a 6000 ms total, while at runtime it returns
     * false. Otherwise the strip must also have a nonzero length.
     */
    fun hasPreviewData(): Boolean {
        if (drawWidth != 0 && drawHeight != 0) {
            if (seekBarLists.isNullOrEmpty()) {
                if (isInEditMode) {
                    val videoPoints = listOf(
                        SingleBitmapEntity(0..2000, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
                            val canvas = Canvas(this)
                            canvas.drawColor(Color.WHITE)
                        }),
                        SingleBitmapEntity(2000..4000, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
                            val canvas = Canvas(this)
                            canvas.drawColor(Color.DKGRAY)
                        }),
                        SingleBitmapEntity(4000..6000, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
                            val canvas = Canvas(this)
                            canvas.drawColor(Color.BLACK)
                        }),
                    )

                    totalTime = 6000
                    setEntities(videoPoints)
                } else {
                    return false
                }
            }
            return previewLength != 0
        }
        return false
    }

    /**
     * totalTime must be set before calling, because previewLength is derived from it here.
     * Clearing the selection also clears the cached duration text.
     */
    fun setEntities(list: List<SeekBarEntry>) {
        selectEntity = null
        this.seekBarLists = list
        previewLength = timeToWidth(totalTime.toInt())
        // Before the first measure the height is 0, and onMeasure lays the entries out later.
        if (drawHeight > 0) layoutEntities()
        mMaxLeftScrollDis = -previewLength.toFloat()
        TraceUtils.trace()
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Offsetting by half the width puts time 0 under the center line when the scroll is 0. Rects
     * run from range.first to range.last and are inset vertically by paddingVertical.
     */
    fun layoutEntities() {
        startX = drawWidth / 2
        seekBarLists?.forEach {
            it.rect = Rect(
                startX + timeToWidth(it.range.first),
                paddingVertical,
                startX + timeToWidth(it.range.last),
                drawHeight - paddingVertical
            )
        }
    }

    val ranges: List<IntRange>
        get() = seekBarLists?.map { it.range } ?: emptyList()

    override fun onDraw(canvas: Canvas) {

        // Without measured sizes or data, only the center line is drawn.
        if (drawWidth == 0 || drawWidth == 0 || !hasPreviewData()) {
            canvas.drawLine(
                startX.toFloat(),
                0f,
                startX.toFloat(),
                heightWhole.toFloat(),
                linePaint
            )
            return
        }

        clipRect.set(0, 0, drawWidth, heightWhole)
        canvas.clipRect(clipRect)
        // During playback the offset follows progressScroll, and mTotalScrollX is rebased so that
        // adding scroller.currX reproduces it, which keeps the position when playback stops.
        if (play) {
            if (progressScroll <= mMaxLeftScrollDis) {
                progressScroll = mMaxLeftScrollDis
            }
            mCurrentX = progressScroll
            mTotalScrollX = mCurrentX - scroller.currX
        } else {
            // Clamps the summed offset to the range from mMaxLeftScrollDis to 0: with
            // previewLength 300, mTotalScrollX -50 and currX -400, the sum -450 is too far, so
            // mTotalScrollX becomes 100 and mCurrentX becomes -300.
            val scroll = mTotalScrollX + scroller.currX
            if (scroll <= mMaxLeftScrollDis) {
                mTotalScrollX = mMaxLeftScrollDis - scroller.currX
            } else if (mTotalScrollX + scroller.currX >= 0) {
                mTotalScrollX = -scroller.currX.toFloat()
            }
            mCurrentX = mTotalScrollX + scroller.currX
        }

        startX = drawWidth / 2
        // A screen x equals a strip x plus mCurrentX, so the visible strip window starts at
        // -mCurrentX.
        visibleLeft = (-mCurrentX).toInt()
        visibleRight = (drawWidth - mCurrentX).toInt()

        TraceUtils.trace()
        // Bitmap segments are placed at the running startX cursor rather than at rect.left, so
        // bitmap entries have to be listed in time order and back to back. Every bitmap entry
        // advances the cursor, whether it is drawn or skipped.
        seekBarLists!!.forEach {
            if (it.priority == priority) {
                val rect1 = it.rect!!
                if (isInVisibleRange(rect1)) {
                    tempRectF.set(rect1)
                    tempRectF.left += mCurrentX
                    tempRectF.right += mCurrentX
                    // Rounded clip in screen coordinates; it is reset after each entry so the
                    // paths do not accumulate.
                    clipPath.addRoundRect(
                        tempRectF,
                        roundedRectCorner,
                        Path.Direction.CW
                    )
                    canvas.save()
                    canvas.clipPath(clipPath)
                    entityDuration = it.range.duration()

                    when (it) {
                        is SingleBitmapEntity, is MultiBitmapEntity -> {
                            val unitDuration = ImageDurationConfig.unitDuration
                            // For example, 2500 ms with a unit of 1000 gives two full segments and
                            // a 500 ms remainder.
                            remainderWidth = entityDuration % unitDuration
                            fullSegmentCount = entityDuration / unitDuration

                            for (i in 0 until fullSegmentCount) {
                                tempRect.set(
                                    (startX + mCurrentX).toInt(), paddingVertical,
                                    (startX + mCurrentX + bitmapWidth).toInt(),
                                    height - paddingVertical
                                )
                                // Off-screen segments are skipped, but the cursor still advances
                                // past them.
                                if (isInDrawArea(tempRect)) {
                                    val bitmap = when (it) {
                                        is SingleBitmapEntity -> it.bitmap
                                        else -> (it as MultiBitmapEntity).bitmaps[i]
                                    }
                                    canvas.drawBitmap(
                                        bitmap, null, tempRect, bitmapPaint
                                    )
                                }
                                startX += bitmapWidth
                            }
                            // The tail segment is narrower, and the whole bitmap is scaled into
                            // it: a 500 ms remainder gets half of bitmapWidth.
                            if (remainderWidth > 0) {
                                val widthSize =
                                    bitmapWidth * remainderWidth / ImageDurationConfig.unitDuration
                                tempRect.set(
                                    (startX + mCurrentX).toInt(), paddingVertical,
                                    (startX + mCurrentX + widthSize).toInt(),
                                    height - paddingVertical
                                )
                                if (isInDrawArea(tempRect)) {
                                    val bitmap = when (it) {
                                        is SingleBitmapEntity -> it.bitmap
                                        else -> (it as MultiBitmapEntity).bitmaps.let { list -> list[list.size - 1] }
                                    }
                                    canvas.drawBitmap(
                                        bitmap, null, tempRect, bitmapPaint
                                    )
                                }
                                startX += widthSize
                            }
                        }

                        is LabelEntry -> {
                            // The block is clipped to the visible window before shifting to the
                            // screen, and its color fills that clip.
                            tempRect.set(
                                (it.rect!!.left.coerceAtLeast(visibleLeft) + mCurrentX).toInt(),
                                paddingVertical,
                                (it.rect!!.right.coerceAtMost(visibleRight) + mCurrentX).toInt(),
                                drawHeight - paddingVertical
                            )

                            if (tempRect.left < tempRect.right && isInDrawArea(tempRect)) {
                                canvas.save()
                                canvas.clipRect(tempRect)
                                val color = it.color
                                canvas.drawColor(color)
                                // remainderWidth and fullSegmentCount are reused here as the icon
                                // inset and the icon's right offset. At a height of 40 the inset
                                // is 4, giving a 32x32 icon from left+4 to left+36.
                                remainderWidth = (tempRect.height() * 0.1).toInt()
                                fullSegmentCount = tempRect.height() - remainderWidth

                                labelPaint.textSize = tempRect.height() * 0.6f
                                // The icon is anchored at the entry's true left edge, not the
                                // clamped one, so it scrolls out of view with the block.
                                tempRect.set(
                                    it.rect!!.left + mCurrentX.toInt() + remainderWidth,
                                    tempRect.top + remainderWidth,
                                    it.rect!!.left + mCurrentX.toInt() + fullSegmentCount,
                                    tempRect.bottom - remainderWidth
                                )
                                if (isInDrawArea(tempRect)) {
                                    it.icon.bounds = tempRect
                                    it.icon.draw(canvas)
                                }

                                // The label starts one inset to the right of the icon and is as
                                // wide as the measured text; its baseline sits at 90% of the
                                // height below the padding.
                                tempRect.set(
                                    tempRect.right + remainderWidth,
                                    paddingVertical,
                                    tempRect.right + remainderWidth + labelPaint.measureText(it.label)
                                        .toInt(),
                                    drawHeight - paddingVertical
                                )
                                if (isInDrawArea(tempRect)) {
                                    canvas.drawText(
                                        it.label,
                                        tempRect.left.toFloat(),
                                        paddingVertical + tempRect.height() * 0.9f,
                                        labelPaint
                                    )
                                }
                                canvas.restore()
                            }

                        }
                    }
                    canvas.restore()
                    clipPath.reset()
                    // The outline is drawn after the rounded clip is restored, so the clip does
                    // not cut it off.
                    if (selectEntity == it) {
                        selectRecPaint.color = selectRectColor
                        canvas.drawRect(
                            (rect1.left.toFloat() + mCurrentX).toInt().toFloat(),
                            rect1.top.toFloat(),
                            (rect1.right.toFloat() + mCurrentX).toInt().toFloat(),
                            rect1.bottom.toFloat(),
                            selectRecPaint
                        )
                    }
                    // Skips the cursor advance below, because the segment loop has already moved
                    // startX past this entry.
                    return@forEach
                }
            }
            // Entity not drawn: still advance startX past its width
            entityDuration = it.range.duration()
            if (it is SingleBitmapEntity || it is MultiBitmapEntity) {
                val unitDuration = ImageDurationConfig.unitDuration
                remainderWidth = entityDuration % unitDuration
                fullSegmentCount = entityDuration / unitDuration

                // Advances by the same full and partial widths the drawing path would use; label
                // entries never move the cursor.
                startX += bitmapWidth * fullSegmentCount + bitmapWidth * remainderWidth / unitDuration + extraOffset
            }
        }

        // Restores the center so that the position line is drawn at the middle.
        startX = drawWidth / 2

        drawSelectEntity(canvas)

        canvas.drawLine(
            startX.toFloat(),
            0f,
            startX.toFloat(),
            heightWhole.toFloat(),
            linePaint
        )
    }

    /**
     * layoutEntities allocates a new Rect for each entry during measure.
     */
    @android.annotation.SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Edit mode uses a fixed 50dp height and a fixed 6000 ms preview length for the sample
        // data.
        if (isInEditMode) {
            drawWidth = measuredWidth
            startX = drawWidth / 2
            heightWhole = DensityUtils.dp2px(context, 50f)
            drawHeight = heightWhole
            paddingVertical = (drawHeight * paddingRatio).toInt()
            // Width equals the padded height, so each thumbnail is square: a height of 100 gives a
            // padding of 10 and a width of 80.
            bitmapWidth = drawHeight - paddingVertical * 2
            previewLength = timeToWidth(6000)
        } else {
            drawWidth = measuredWidth
            startX = drawWidth / 2
            heightWhole = measuredHeight
            drawHeight = measuredHeight
            paddingVertical = (drawHeight * paddingRatio).toInt()
            if (bitmapWidthProvider) bitmapWidth = drawHeight - paddingVertical * 2
            previewLength = timeToWidth(totalTime.toInt())
            mMaxLeftScrollDis = -previewLength.toFloat()
        }
        // Rects depend on drawWidth and paddingVertical, so they are rebuilt after every measure.
        layoutEntities()
    }

}

/** The length of a time range in ms. */
internal fun IntRange.duration(): Int = last - first
