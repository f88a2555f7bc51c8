/*
 * Builds a three-layer transition that starts after lastEndMs. A center overlay fades in over the
 * base widget, and two side overlays grow out of opposite corners and then slide away. Drawing is
 * split in two: drawWiget paints only the center layer, and drawLast paints the base widget and
 * then the two side layers. init assigns one filter bitmap to each layer. It sizes the side layers
 * from the output shape, with the right layer's horizontal angle mirrored from the left one. init
 * must run before either draw method.
 */
package transition2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stayaction.StayAction2;

public class MultiLayerTransition extends BaseTransition {
    public MultiLayerTransition(int lastEndMs, boolean isAppendImage,
                                int renderWidth, int renderHeight) {
        super(lastEndMs, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        // Over the 1200 ms enter phase the base content scales with a factor of 1.2.
        this.enterAnimation = new MoveAction(1200)
                .setScale(1.2f, 1.2f)
                .setSmooth(true)
                .build();
        this.isNoZaxis = isAppendImage;
        this.setZView(0.0f);

        this.centerLayer = new ActionLayer(lastEndMs, 1200, 2500, 1200, true);
        // The center layer's enter animation takes its alpha from 0 to 1, a fade-in.
        this.centerLayer.setEnterAnimation(new MoveAction(1200).setSmooth(true)
                .setDepth(0.0f).setAlpha(0.0f, (float) 1.0f).build());
        this.centerLayer.setZView(0.0f);

        this.leftLayer = new ActionLayer(lastEndMs, 1200, 2500, 1200, true);
        this.leftLayer.setZView(0.0f);
        // The left layer grows from a scale of 0.01 to 1, pivoting at (1, 1).
        this.leftLayer.setEnterAnimation(new MoveAction(1200).setSmooth(true).setDepth(0.0f).setScale(0.01f, (float) 1.0f).setPivotX(1.0f).setPivotY(1.0f).build());
        this.leftLayer.getEnterAnimation().setCenter(true, 1.0f, 1.0f);
        // On exit the left layer leaves through a translation animation.
        this.leftLayer.setOutAnimation(new MoveAction(1200).setSmooth(true).setDepth(0.0f).setTranslation(0.0f, 0.0f, 0.0f, 1.0f).build());


        // The stay time is 0, so the right layer starts its exit as soon as its enter ends, while
        // the center and left layers hold for 2500 ms.
        this.rightLayer = new ActionLayer(lastEndMs, 1200, 0, 1200, true);
        this.rightLayer.setZView(0.0f);
        // Mirrors the left layer's growth, using a pivot x of -1 in place of 1.
        this.rightLayer.setEnterAnimation(new MoveAction(1200).setSmooth(true).setDepth(0.0f).setScale(0.01f, (float) 1.0f).setPivotX(-1.0f).setPivotY(1.0f).build());
        this.rightLayer.setOutAnimation(new MoveAction(1200).setSmooth(true).setDepth(0.0f).setTranslation(0.0f, 0.0f, 0.0f, 1.0f).build());

    }

    private ActionLayer leftLayer;
    private ActionLayer centerLayer;
    private ActionLayer rightLayer;


    @Override
    public void drawLast() {
        // The base widget is drawn here rather than in drawWiget, so it comes first and the side
        // layers land over it.
        super.drawWiget();
        this.leftLayer.drawFrame();
        this.rightLayer.drawFrame();
    }

    @Override
    public void drawWiget() {
        this.centerLayer.drawFrame();
    }

    @Override
    public void init(Bitmap leftBmp, Bitmap rightBmp, List<Bitmap> filterBitmaps, int wholeWidth, int wholeHeight) {
        super.init(leftBmp, rightBmp, filterBitmaps, wholeWidth, wholeHeight);
        // Needs three filter bitmaps: index 0 for the center, 1 for the left and 2 for the right
        // layer.
        this.centerLayer.init(filterBitmaps.get(0), wholeWidth, wholeHeight);
        this.centerLayer.setVertex(pos);

        // Side layer placement and scale depend on portrait, square or landscape output
        float scaleX;
        float scaleY;

        // Portrait uses 1.5, square 2.5 and landscape 2. A 1080x1920 output, for example, scales
        // both side layers by 1.5.
        if (wholeWidth < wholeHeight) {
            scaleX = 1.5f;
            scaleY = 1.5f;
        } else if (wholeWidth == wholeHeight) {
            scaleX = 2.5f;
            scaleY = 2.5f;
        } else {
            scaleX = 2f;
            scaleY = 2f;
        }

        // For the left layer this is 0.6 in portrait, 0.65 in square and 0.75 in landscape.
        float angleX;
        if (wholeWidth < wholeHeight) {
            angleX = 0.6f;
        } else if (wholeWidth == wholeHeight) {
            angleX = 0.65f;
        } else {
            angleX = 0.75f;
        }

        float angleY;
        if (wholeWidth < wholeHeight) {
            angleY = 0.75f;
        } else if (wholeWidth == wholeHeight) {
            angleY = 0.6f;
        } else {
            angleY = 0.55f;
        }

        this.leftLayer.init(filterBitmaps.get(1), wholeWidth, wholeHeight);
        // Sizing takes the layer's own bitmap dimensions, so side images with different shapes are
        // each fitted separately.
        this.leftLayer.adjustScaling(
                wholeWidth,
                wholeHeight,
                filterBitmaps.get(1).getWidth(),
                filterBitmaps.get(1).getHeight(), angleX, angleY, scaleX, scaleY);


        // These are the left values with the sign flipped, so in a 1080x1920 output the right
        // layer gets -0.6 where the left got 0.6.
        if (wholeWidth < wholeHeight) {
            angleX = -0.6f;
        } else if (wholeWidth == wholeHeight) {
            angleX = -0.65f;
        } else {
            angleX = -0.75f;
        }

        // Gives the same results as the left layer's vertical values.
        if (wholeWidth < wholeHeight) {
            angleY = 0.75f;
        } else if (wholeWidth == wholeHeight) {
            angleY = 0.6f;
        } else {
            angleY = 0.55f;
        }

        this.rightLayer.init(filterBitmaps.get(2), wholeWidth, wholeHeight);
        this.rightLayer.adjustScaling(
                wholeWidth,
                wholeHeight,
                filterBitmaps.get(2).getWidth(),
                filterBitmaps.get(2).getHeight(), angleX, angleY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        // All three overlay layers are released after the base class.
        super.onDestroy();
        this.centerLayer.onDestroy();
        this.leftLayer.onDestroy();
        this.rightLayer.onDestroy();
    }
}
