// Stand-in for the Doodle drawing library's brush colour (cn.hzw.doodle), which no registry here
// serves: a plain colour, or a bitmap drawn through a shader (mosaic, texture), applied to a paint.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class DoodleColor {

    private final int color;
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final Shader.TileMode tileX;
    private final Shader.TileMode tileY;
    private int level = 1;

    public DoodleColor(int color) {
        this(color, null, null, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    public DoodleColor(Bitmap bitmap) {
        this(bitmap, null);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this(0, bitmap, matrix, tileX, tileY);
    }

    private DoodleColor(int color, Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this.color = color;
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    /** The bitmap drawn through the shader, or null for a plain colour. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The mosaic block size the bitmap was scaled down by. */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Sets the paint up to draw with this colour. */
    public void config(Paint paint) {
        if (bitmap == null) {
            paint.setShader(null);
            paint.setColor(color);
        } else {
            BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
            if (matrix != null) {
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
        }
    }
}
