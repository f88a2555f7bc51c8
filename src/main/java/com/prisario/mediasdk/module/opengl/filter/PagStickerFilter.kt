/*
 * Draws a PAG animation after the base filter draws. loadDoodle gets a PAGFile, from the item's
 * cache or loaded from its path, and loadPagFile builds the transform that an internal PagDrawer
 * renders with. The lifecycle callbacks forward to that drawer, so its setup and release follow
 * the base filter's.
 */
package com.prisario.mediasdk.module.opengl.filter

import android.opengl.GLES20
import android.opengl.Matrix
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import org.libpag.PAGFile
import kotlin.math.abs
import kotlin.math.sqrt
import kotlin.math.tan

class PagStickerFilter(waterMarkType: WaterMarkType) : WaterMarkFilterBase(waterMarkType) {

    private val pagDrawer = PagDrawer()

    override fun loadDoodle(doodleItem: DoodleItem): Boolean {
        // Uses the cached reference while it still holds a file; otherwise loads from path, and a
        // null load makes loadDoodle return false.
        val pagFile = if (doodleItem.cachePagFile != null && doodleItem.cachePagFile.get() != null) {
            doodleItem.cachePagFile.get()!!
        } else {
            PAGFile.Load(doodleItem.path) ?: return false
        }
        loadPagFile(pagFile)
        return true
    }

    override fun doDraw(vararg any: Any?) {
        super.doDraw(*any)
    }

    override fun draw() {
        super.draw()
        pagDrawer.doDraw()
    }

    fun loadPagFile(pagFile: PAGFile) {
        pagDrawer.setPagFile(pagFile)
        // A rotation above 3 degrees either way, or any set flip bit, takes the full transform
        // path; otherwise the drawer gets a copy of FilterUtils.OM with only the MatrixUtils.flip
        // step applied.
        if (abs(rotation) > 3.0 || flip != 0) {
            //旋转90度处理
            var rotate = rotation % 180
            // Folds rotate into 0..90 for the crop maths: rotation 130 stays 130 after % 180, then
            // 40, then 90 - 40 = 50.
            if (rotate > 90) {
                rotate -= 90
                rotate = 90 - rotate
            }
            val matrix = MatrixUtils.flip(FilterUtils.OM.copyOf(16), false, true)
            val flipH = flip and 0x01 == 0x01
            val flipV = flip and 0x02 == 0x02
            if (flipH || flipV)  //镜像处理
                Matrix.scaleM(
                    matrix, 0,
                    if (flipH) -1f else 1f,
                    if (flipV) -1f else 1f,
                    1f
                )
//            浮贴中点移到0,0,0处
            val originalMatrix = MatrixUtils.getOriginalMatrix()
            Matrix.translateM(matrix, 0, -.5f, -.5f, 0f)
            Matrix.translateM(matrix, 0, .5f, .5f, 0f)
            // The rotation sits between originalMatrix and its inverse, so it is applied in the
            // frame that originalMatrix defines.
            Matrix.multiplyMM(matrix, 0, matrix, 0, originalMatrix, 0)
            //旋转处理
            Matrix.rotateM(matrix, 0, rotation.toFloat(), 0f, 0f, -1f)
            //还原坐标系
            Matrix.invertM(originalMatrix, 0, originalMatrix, 0)
            Matrix.multiplyMM(matrix, 0, matrix, 0, originalMatrix, 0)

            //图片剪切处理
            Matrix.translateM(matrix, 0, -.5f, -.5f, 0f)
            //获取旋转后需裁剪的区域
            val tan = tan(Math.toRadians(rotate.toDouble()))
            // With t = tan(rotate), this solves for the crop corner. At rotate 0, t = 0, so y1 =
            // height, x1 = 0, w1 = height and h2 = width.
            val y1 = (height - tan * width) / (1 - tan * tan)
            val x1 = tan * y1
            val y2 = height - y1
            val x2 = width - x1
            val w1 = sqrt(x1 * x1 + y1 * y1)
            val h2 = sqrt(x2 * x2 + y2 * y2)
            //纵向裁剪
            val sx = w1 / width
            Matrix.scaleM(matrix, 0, sx.toFloat(), (h2 / height).toFloat(), 1f)
            //图片位移处理
            Matrix.translateM(
                matrix, 0,
                (width * .5f / w1).toFloat(),
                (height * .5f / h2).toFloat(), 0f
            )
            pagDrawer.setMatrix(matrix)
        } else pagDrawer.setMatrix(FilterUtils.OM.copyOf(16).apply {
            MatrixUtils.flip(this, false, true)
        })
    }

    override fun onCreate() {
        super.onCreate()
        pagDrawer.create()
    }

    override fun onDestroy() {
        LogUtils.log("ImageStickerFilter", "onDestroy")
        // Deletes the program itself rather than calling super.onDestroy, then releases the
        // drawer.
        GLES20.glDeleteProgram(mProgram)
        pagDrawer.onDestroy()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Passes the filter's stored size, not the arguments, and does not call super.
        pagDrawer.onSizeChanged(this.width, this.height)
    }

}
