/*
 * Animates a background bitmap while two child card layers, each holding one bitmap from the list,
 * slide in from opposite sides and back out. The constructor sets this layer's own enter, exit and
 * end moves at the default Z offset. initWidget creates leftCard and rightCard, so it must run
 * before init and drawWiget, which both use them. init sizes each card from the video aspect, and
 * drawWiget draws the left card first and then the right.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import app.theme.ThemeRenderer;
import action.WrapAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

/**
 * 一组图片组
 */
public class CardPairTheme extends ActionLayer {

    private ActionLayer leftCard;

    private ActionLayer rightCard;

    public CardPairTheme(int id) {
        // The 3000 matches enterAction's duration, and the two 1200 values match exitAction and
        // endAction.
        super(id, 1200, 3000, 1200);
        enterAction =new MoveAction(3000).translate(0, -0.1f, 0, 0).
                setZ(ThemeRenderer.defaultOffsetX).build();
        // The exit move is wrapped in WrapAction, while the enter and end moves are built
        // directly.
        exitAction = new WrapAction(new MoveAction(1200).
                translate(2, 0.0f, 0, -0.1f).setZ(ThemeRenderer.defaultOffsetX));

        endAction = new MoveAction(1200).
                translate(0, 0, 0, 2).setZ(ThemeRenderer.defaultOffsetX).build();

        setZView(ThemeRenderer.defaultOffsetX);
    }

    @Override
    public void drawWiget() {
        leftCard.drawFrame();
        rightCard.drawFrame();
    }

    @Override
    public void init(Bitmap oringinBitmap, Bitmap hideBitmap, List<Bitmap> bitmaps, int videoWidth, int videoHeight) {
        super.init(oringinBitmap, videoWidth, videoHeight);

        // Left card scale is 4 for portrait and 5 otherwise, since the square and landscape cases
        // both give 5; for example 1920x1080 gives scale 5 with offsets 0.7f and -0.5f.
        float scale = videoWidth < videoHeight ? 4 : videoWidth == videoHeight ? 5 : 5;
        // bitmaps needs at least two entries, and hideBitmap is not used.
        leftCard.init(bitmaps.get(0), videoWidth, videoHeight);
        leftCard.adjustScaling(videoWidth, videoHeight, (int) bitmaps.get(0).getWidth(), (int) bitmaps.get(0).getHeight(), 0.7f, -0.5f, scale, scale);

        // Right card scale is 3 for portrait, 4 for square and 5 for landscape, and its first
        // offset is -0.6f for portrait, -0.7f otherwise; so 1080x1920 passes -0.6f, 0.8f, 3, 3.
        scale = videoWidth < videoHeight ? 3 : videoWidth == videoHeight ? 4 : 5;
        float lProportion = videoWidth < videoHeight ? -0.6f : videoWidth == videoHeight ? -0.7f : -0.7f;
        rightCard.init(bitmaps.get(1), videoWidth, videoHeight);
        rightCard.adjustScaling(videoWidth, videoHeight, (int) bitmaps.get(1).getWidth(), (int) bitmaps.get(1).getHeight(), lProportion, 0.8f, scale,
                scale);
    }

    @Override
    public void initWidget() {
        // Both cards share the timing 1200, 1800, 1200 and mirror each other: the left card's
        // moves use +1 where the right card's use -1, so they enter and leave on opposite sides.
        leftCard = new ActionLayer(context, 1200, 1800, 1200, true);
        leftCard.setEnterAnimation(new MoveAction(1200).
                translate(1, 0.0f, 0, 0).setFillAfter(true).setZ(0).build());
        leftCard.setOutAnimation(new MoveAction(1200).setFillAfter(true).setZ(0).
                translate(0, 0, 1, 0).build());
        leftCard.setZView(0);

        rightCard = new ActionLayer(context, 1200, 1800, 1200, true);
        rightCard.setEnterAnimation(new MoveAction(1200).
                translate(-1, 0.0f, 0, 0).setFillAfter(true).setZ(0).build());
        rightCard.setOutAnimation(new MoveAction(1200).setFillAfter(true).setZ(0).
                translate(0, 0, -1, 0).build());
        rightCard.setZView(0);

    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the shared matrix by -0.1 on y with translateM.
        android.opengl.Matrix.translateM(matrix, 0, 0, -0.1f, 0);
    }
}
