/*
 * Defines a looping theme clip made of three groups. Each group has a per-step dimension table and
 * a matching table of slide or push actions, and onWidgetDraw places the widget for each animated
 * step. For every group, stepsByGroup and groupedLayers have the same number of entries (4, 2 and
 * 3). Step 0 of every group has no action and no draw branch. All triples are built from width2,
 * height2 and size as they stand when the instance is constructed.
 */
package app.theme.layout

import android.graphics.Bitmap
import app.theme.ThemeClip
import app.theme.ValueSelector
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class SixStepTheme : ThemeClip() {
    /**
     * Three identical triples, returned by getDimensions.
     */
    private val steps = arrayOf<Triple<Int, Int, Int>>(
        Triple(this.width2, this.height2, size),
        Triple(this.width2, this.height2, size),
        Triple(this.width2, this.height2, size)
    )
    private val duration = 500
    private val groups: List<Array<ThemeAction>> = emptyList()
    /**
     * Indexed as group, then step, then layer. Each non-null step holds one action followed by two
     * null layers, and every action has its duration set to 500.
     */
    var groupedLayers: List<Array<Array<ThemeAction?>?>> = listOf(
        arrayOf(
            null,
            AnimationActions.createSlide(
                this.width2,
                ORIENTATION.LEFT
            ).apply { this.duration = 500 }.let { action ->
                arrayOf(action, null, null)
            },
            null.let {
                // The surrounding null.let only evaluates this block, so the list element is the
                // resulting array.
                AnimationActions.createSlide(
                    this.width2,
                    ORIENTATION.RIGHT
                ).apply { this.duration = 500 }.let { action ->
                    arrayOf(action, null, null)
                }
            },
            null.let {
                AnimationActions.createPush(
                    this.width2,
                    ORIENTATION.TOP
                ).apply { this.duration = 500 }.let { action ->
                    arrayOf(action, null, null)
                }
            },
        ),

        arrayOf(
            null,

            AnimationActions.createSlide(
                this.width2,
                ORIENTATION.TOP
            ).apply { this.duration = 500 }.let { action ->
                arrayOf(action, null, null)
            },
        ),

        arrayOf(
            null,

            AnimationActions.createSlide(
                this.width2,
                ORIENTATION.BOTTOM
            ).apply { this.duration = 500 }.let { action ->
                arrayOf(action, null, null)
            },
            AnimationActions.createSlide(
                this.width2,
                ORIENTATION.TOP
            ).apply { this.duration = 500 }.let { action ->
                arrayOf(action, null, null)
            },
        )
    )
        private set

    /**
     * Per-step triples for each group. Step 0 keeps width2, height2 and size; later steps add size
     * to the first value and use 0 as the third.
     */
    private val stepsByGroup = arrayOf<Array<Triple<Int, Int, Int>>?>(
        arrayOf(
            Triple(this.width2, this.height2, size),
            Triple(this.width2 + size, this.height2, 0),
            Triple(this.width2 + size, this.height2, 0),
            Triple(this.width2 + size, this.height2, 0),
        ),
        arrayOf(
            Triple(this.width2, this.height2, size),
            Triple(this.width2 + size, this.height2, 0),
        ),
        arrayOf(
            Triple(this.width2, this.height2, size),
            Triple(this.width2 + size, this.height2, 0),
            Triple(this.width2 + size, this.height2, 0),
        )
    )

    override fun isLooping(): Boolean = true

    override fun getDimensions(): Array<Triple<Int, Int, Int>> {
        return steps
    }

    /**
     * Returns no widget actions; this theme's actions come only from groupedLayers.
     */
    override fun getWidgetActions(): List<Array<ThemeAction?>?> {
        return emptyList()
    }

    override fun loadMipmaps(mimaps: List<Bitmap?>) {
        // 此主题不需要额外的贴图
    }

    /**
     * Fixed at 3, the same as the number of groups in groupedLayers and stepsByGroup.
     */
    override fun getFrameCount(): Int {
        return 3
    }

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>?> {
        return stepsByGroup
    }

    override fun getMipmapActions(): List<Array<Array<ThemeAction?>?>?> {
        return groupedLayers
    }

    /**
     * Chooses placement by group and step, and indices without a branch, including every step 0,
     * draw nothing. For example, group 0 step 1 always passes -0.4f and -0.8f, then 4.0f or 4.5f
     * from ValueSelector with scw < sch as the condition.
     */
    override fun onWidgetDraw(groupIndex: Int, stepIndex: Int, widget: ActionLayer, width: Int, height: Int) {
        // These are the clip's own dimensions, distinct from the width and height parameters; both
        // pairs are forwarded to draw.
        val scw = this.width
        val sch = this.height
        when (groupIndex) {
            0 -> {
                when (stepIndex) {
                    1 -> {
                        widget.draw(
                            scw, sch, width, height,
                            -0.4f,
                            -0.8f,
                            ValueSelector.select(
                                scw < sch, 4.0f, 4.5f
                            )
                        )
                    }
                    // Both candidates are 4.5f, so the last argument is the same in either
                    // orientation.
                    2 -> {
                        widget.draw(
                            scw, sch, width, height,
                            0.6f,
                            -0.75f,
                            ValueSelector.select(
                                scw < sch, 4.5f, 4.5f
                            )
                        )
                    }
                    3 -> {
                        widget.draw(
                            scw, sch, width, height,
                            0.4f,
                            0.7f,
                            ValueSelector.select(
                                scw < sch, 4.0f, 4.5f
                            )
                        )
                    }
                }
            }
            1 -> {
                when (stepIndex) {
                    // The only branch without an orientation choice: the last value is fixed at
                    // 2.5f, and the second value comes from calcOffset rather than a literal.
                    1 -> {
                        widget.draw(
                            scw, sch, width, height,
                            -0.6f,
                            calcOffset(-0.75f, -0.6f, -0.6f),
                            2.5f
                        )
                    }
                }
            }

            // Step 1 reuses group 0 step 1's first value of -0.4f but flips the second value to
            // 0.8f.
            2 -> {
                when (stepIndex) {
                    1 -> {
                        widget.draw(
                            scw, sch, width, height,
                            -0.4f,
                            0.8f,
                            ValueSelector.select(
                                scw < sch, 4.0f, 4.5f
                            )
                        )
                    }
                    2 -> {
                        widget.draw(
                            scw, sch, width, height,
                            0.4f,
                            -0.8f,
                            ValueSelector.select(
                                scw < sch, 4f, 4.5f
                            )
                        )
                    }
                }
            }
        }
    }
}
