package app.bitmap

import android.graphics.Bitmap
import resource.BitmapTarget

/**
 * Returns false without touching the bitmap when either argument is null; the alpha flag is set
 * before the sink receives the bitmap, so the sink sees the final state.
 */
object BitmapUtils {
    /**
     * 从 BitmapTarget 中取出位图并交给 BitmapSink；接收器需要透明度时先为位图开启 alpha。
     *
     * @param sink 接收位图的 BitmapSink 对象。
     * @param target 提供位图的 BitmapTarget 对象。
     * @return 两者都不为空并已处理时返回 true，否则返回 false。
     */
    @JvmStatic
    fun fillBitmap(sink: BitmapSink?, target: BitmapTarget<Bitmap>?): Boolean {
        // 检查接收器和目标参数是否都不为空
        if (sink != null && target != null) {
            // 从目标中获取位图对象
            val bitmap = target.get() as Bitmap
            // 如果接收器标记需要支持透明度
            if (sink.needsAlpha()) {
                // 设置位图的透明度属性
                bitmap.setHasAlpha(true)
            }
            // 将位图交给接收器
            sink.accept(bitmap)
            // 返回 true 表示已处理
            return true
        }
        // 如果接收器或目标为空，返回 false
        return false
    }
}
