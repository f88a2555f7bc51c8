/*
 * Renders a five-clip theme in which each clip moves in, holds and fades out, with up to three
 * mipmap-driven animated layers over a background texture chosen by aspect ratio. obtainAction
 * builds the layers from a media item, applySize sets each layer's motion for the surface, and
 * drawAt shows the second and third layers only during part of each cycle. initialize installs the
 * background filter and onStartRendering gives it a texture. Every method reaches the layers by
 * position, so indexes 0, 1 and 2 must keep the order that obtainAction creates them in.
 */
package app.daltezo

import ads2.AppConfig
import android.graphics.Bitmap
import app.theme.BaseThemeRenderer
import app.theme.scene2.ThemeRenderer
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION

open class TripleDalvoDex :BaseThemeRenderer(){
    override fun onDetached() {
        animatedFilters?.get(0)?.draw()
    }

    override fun release() {

    }

    /**
     * Returns five arrays, one per clip. Each holds an entry move of 1200, a hold whose length is
     * defaultHeight and a 1200 fade from 1 to 0.01. The entry translation and Z rotation differ
     * per clip, and the fifth clip has no transforms.
     */
    override fun getActionLists(): List<Array<ThemeAction>> {
        return mutableListOf(
            arrayOf(
            MoveAction(1200)
                .translate(1.5f,1.5f,0f,0f)
                .setZOffset(ThemeRenderer.zOffset)
                .build(),
            MoveAction(defaultHeight)
                .setPivot(pivotX,pivotY)
                .setZOffset(ThemeRenderer.zOffset)
                .build(),
            MoveAction(1200)
                .fade(1f,0.01f)
                .setZOffset(ThemeRenderer.zOffset)
                .build()
            ),
            arrayOf(
                MoveAction(1200)
                    .translate(-1.5f,-1.5f,0f,0f)
                    .setPivot(pivotX,pivotY)
                    .rotate(ROTATION.Z_ANXIS,-3.0f,-3.0f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build(),
                MoveAction(defaultHeight)
                    .setPivot(pivotX,pivotY)
                    .rotate(ROTATION.Z_ANXIS,-3.0f,-3.0f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build(),
                MoveAction(1200)
                    .fade(1f,0.01f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .setPivot(pivotX,pivotY)
                    .build()
            ),
            arrayOf(
                MoveAction(1200)
                    .translate(1.5f,-1.5f,0f,0f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build(),
                MoveAction(defaultHeight)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build(),
                MoveAction(1200)
                    .fade(1f,0.01f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build()
            ),
            arrayOf(
                MoveAction(1200)
                    .translate(-1.5f,-1.5f,0f,0f)
                    .setPivot(pivotX,pivotY)
                    .rotate(ROTATION.Z_ANXIS,-3.0f,-3.0f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .setPivot(pivotX,pivotY)
                    .build(),
                MoveAction(defaultHeight)
                    .rotate(ROTATION.Z_ANXIS,-3.0f,-3.0f)
                    .setPivot(pivotX,pivotY)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build(),
                MoveAction(1200)
                    .fade(1f,0.01f)
                    .setZOffset(ThemeRenderer.zOffset)
                    .build()
            ),
            arrayOf(
                MoveAction(1200)
                    .build(),
                MoveAction(defaultHeight)
                    .build(),
                MoveAction(1200)
                    .build()
            )
        )
    }

    override fun getActionMatrix(): List<Array<Array<ThemeAction>>> {
        return emptyList()
    }

    /**
     * Must match the five arrays from getActionLists and the five triples from getDurationTriples.
     */
    override fun getClipCount(): Int {
        return 5
    }

    override fun getDurationMatrix(): Array<Array<Triple<Int, Int, Int>>> {
        return emptyArray()
    }

    /**
     * Every clip gets the same triple (defaultWidth, defaultWidth, sampleSize).
     */
    override fun getDurationTriples(): Array<Triple<Int, Int, Int>> {
        return Array(5){
            Triple(defaultWidth,defaultWidth,sampleSize)
        }
    }

    override fun loadMipmaps(mimaps: MutableList<Bitmap>) {

    }

    override fun obtainAction(item: MediaItem?, inputIdx: Int) {
        if (item == null) return
        // With fewer than three mipmap sets, animatedFilters is left as it was.
        if(item.dynamicMitmaps.size < 3) return
        // Replaces any earlier list, so each call rebuilds all three layers, and layer i takes
        // dynamicMitmaps[i].
        animatedFilters = arrayListOf()
        animatedFilters.add(
            AnimatedFilter().apply {
                setMipmaps(item.dynamicMitmaps[0])
            }
        )
        animatedFilters.add(
            AnimatedFilter().apply {
                setMipmaps(item.dynamicMitmaps[1])
            }
        )
        animatedFilters.add(
            AnimatedFilter().apply {
                setMipmaps(item.dynamicMitmaps[2])
            }
        )
    }

    override fun drawAt(time: Int) {
        // The second and third layers are only shown during part of each 15 s cycle
        val current = time % 15000
        if (current > 10800 && current < 13800) {
            animatedFilters?.get(1)?.draw()
            animatedFilters?.get(2)?.draw()
        }
    }

    override fun applyWidget(x: Int, y: Int, widget: ActionLayer, width: Int, height: Int) {

    }

    override fun applySize(filterTimeout: Int, width: Int, height: Int) {
        super.applySize(filterTimeout, width, height)
        val filters = animatedFilters
        // Skips the layer setup only when a list exists with fewer than three layers. A null list
        // passes, and the safe calls below then do nothing.
        if(filters != null && filters.size < 3) return
        // In 16:9 the first layer animates in from the top with factor 1.5. Every other ratio
        // slides it in from the top instead.
        if(AppConfig.ratioType == RatioType._16_9){
            animatedFilters?.get(0)?.animate(width, height, AnimateInfo.ORIENTATION.TOP, 0.0F, 1.5f)

        }else {
            animatedFilters?.get(0)?.slide(width, height, AnimateInfo.ORIENTATION.TOP)
        }
        animatedFilters?.get(1)?.zoom(width,height,0.0f,0.0f,2.0f)
        animatedFilters?.get(2)?.animate(
            width, height, AnimateInfo.ORIENTATION.BOTTOM, 0.0F, 1.5f
        )
    }


    override fun hasCustomMipmaps(): Boolean {
        return true
    }

    override fun useBlurPass(): Boolean {
        return false
    }

    override fun initialize() {
        // Set before super.initialize(), so the background filter already exists when the base
        // initialisation runs.
        overlayFilter = BackgroundFilter()
        super.initialize()
    }

    override fun onStartRendering() {
        overlayFilter?.apply {
            // 9:16 and 3:4 share the 916 image, 16:9 and 4:3 share 169, and 1:1 uses 11. Any other
            // ratio leaves the background texture unset.
            when(AppConfig.ratioType){
                RatioType._9_16,RatioType._3_4 ->
                    setBackgroundTexture(BitmapLoader.load("${AppConfig.basePath}/916"))
                RatioType._16_9,RatioType._4_3 -> {
                    setBackgroundTexture(BitmapLoader.load("${AppConfig.basePath}/169"))

                }
                RatioType._1_1 ->{
                    setBackgroundTexture(BitmapLoader.load("${AppConfig.basePath}/11"))
                }
                else -> {

                }
            }

        }
    }
}
