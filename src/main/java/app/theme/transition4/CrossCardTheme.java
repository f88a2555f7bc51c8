/*
 * Runs four phases on its own layer, all at the default Z offset: a y spring stay on enter, a hold
 * that scales y to 1.2, an exit move shifted -2.5 on its second argument, and a wrapped end move
 * with a 1.2 scale. initWidget builds two child card layers, init feeds them one bitmap each, and
 * drawWiget draws them, so initWidget must come first. onDestroy releases the base theme and then
 * both cards. resetLayout is left empty.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import app.theme.ThemeRenderer;
import action.StayAction;
import action.WrapAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseActionTheme;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 交叉
 */
public class CrossCardTheme extends BaseActionTheme {

    private ActionLayer leftCard;
    private ActionLayer rightCard;

    public CrossCardTheme(int id) {
        // Of the timings 1200, 2000, 1000, 1200, the 2000 matches the enter stay and the 1200
        // values match the exit and end moves.
        super(id, 1200, 2000, 1000, 1200);
        enterAction = new StayAction(2000, AnimateInfo.STAY.SPRING_Y,ThemeRenderer.defaultOffsetX);

        // duration is read from the base class after super has run, so the hold lasts whatever the
        // base set.
        holdAction = new MoveAction(duration)
                .scale(1, 1.2f).setZ(ThemeRenderer.defaultOffsetX).build();

        exitAction = new MoveAction(1200)
                .translate(0, -2.5f, 0f, 0).setZ(ThemeRenderer.defaultOffsetX).build();

        endAction= new WrapAction(new MoveAction(1200).
                translate(0.0f, 0.0f, -2f, 0).setZ(ThemeRenderer.defaultOffsetX).scale(1.2f,1.2f));
        setZView(ThemeRenderer.defaultOffsetX);

    }

    @Override
    protected void resetLayout() {
    }

    @Override
    public void drawWiget() {
        leftCard.drawFrame();
        rightCard.drawFrame();
    }

    @Override
    public void init(Bitmap oringinBitmap, Bitmap hideBitmap, List<Bitmap> bitmaps, int videoWidh, int videoHeight) {
        // Sets up this theme's own bitmap through the three-argument overload before the cards;
        // hideBitmap is unused.
        init(oringinBitmap, videoWidh, videoHeight);
        // Left card scale is 3 for portrait, 4 for square and 5 for landscape; for example
        // 1080x1080 gives 4, with offsets 0.6f, -0.8f.
        float scale = videoWidh < videoHeight ? 3 : videoWidh == videoHeight ? 4 : 5;
        leftCard.init(bitmaps.get(0), videoWidh, videoHeight);
        leftCard.adjustScaling(videoWidh, videoHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0.6f, -0.8f, scale, scale);

        // Right card scale is 4 unless landscape, where it is 5, and its offsets stay -0.7f, 0.8f
        // in every case.
        scale = videoWidh < videoHeight ? 4 : videoWidh == videoHeight ? 4 : 5;
        rightCard.init(bitmaps.get(1), videoWidh, videoHeight);
        rightCard.adjustScaling(videoWidh, videoHeight, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), -0.7f, 0.8f, scale, scale);
    }

    @Override
    public void initWidget() {
        // The cards share timing and use mirrored moves, +1 for the left card and -1 for the
        // right.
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
    public void onDestroy() {
        // Base resources go first and then each card, so both cards must already have been created
        // by initWidget.
        super.onDestroy();
        leftCard.onDestroy();
        rightCard.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the shared matrix by -0.1 on y with translateM.
        android.opengl.Matrix.translateM(matrix, 0, 0, -0.1f, 0);
    }
}
