/*
 * Nine-frame animation held for 3400 ms where the position is a multiple of 9 and 800 ms
 * otherwise, drawing on three bitmaps from the resource directory.
 */
package app.pag.effects

import android.graphics.Bitmap
import app.animation.BaseFrameAnimation
import app.config.AppConfig
import com.prisario.mediasdk.common.utils.BitmapLoader
import java.util.Arrays

class PhotoFrameAnimation : BaseFrameAnimation() {

    override fun getFrameCount(): Int = 9

    override fun getFrameDuration(position: Int): Long {
        //  每9帧中的第一帧显示时长3400ms.
        //  The first frame of every 9 is displayed for 3400ms
        return if (position % 9 == 0) 3400L else 800L
    }

    /**
     * All three files load again on every read, and the Arrays.asList result is fixed-size, so
     * adding to it or removing from it throws.
     */
    override val bitmaps: MutableList<Bitmap> get() {
        return Arrays.asList(
            BitmapLoader.load("${AppConfig.resourceDir}/1"),
            BitmapLoader.load("${AppConfig.resourceDir}/2"),
            BitmapLoader.load("${AppConfig.resourceDir}/3")
        )
    }
}
