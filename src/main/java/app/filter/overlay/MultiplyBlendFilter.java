/*
 * Blends a drawable resource over the input image on the GPU. The constructor rasterizes the
 * resource into a 300×400 ARGB bitmap and hands it to the two-input base as the second texture.
 * The shader moves the base colour toward a multiply-style mix plus a 0.12·strength lift, by the
 * amount strength.
 */
package app.filter.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import ads2.AppContext;

public class MultiplyBlendFilter extends TwoInputFilter{

    public MultiplyBlendFilter(MagicFilterType type, int res, int bg) {
        // resultAlpha is a/(a+0.00001): about 1 for any visible base pixel (a=0.5 gives 0.99998)
        // and exactly 0 at a=0, so fully transparent base pixels stay transparent after the blend.
        super(type, "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform float strength;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     float resultAlpha=base.a*(1.0/(base.a+0.00001));\n" +
                "     lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "          \n" +
                "     gl_FragColor = mix(base,overlayer * base + overlayer * (1.0 - base.a) + base * (1.0 - overlayer.a)+0.12*strength,strength)*resultAlpha;\n" +
                " }");
        Drawable d = ContextCompat.getDrawable(AppContext.getInstance().getContext(), res);
        // The drawable is stretched to fixed 300×400 bounds whatever its own size, so the
        // overlay's aspect ratio is always 3:4 before it is sampled over the frame.
        d.setBounds(0, 0, 300, 400);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas s = new Canvas(bitmap);
        d.draw(s);
        setBitmap(bitmap);
    }
}
