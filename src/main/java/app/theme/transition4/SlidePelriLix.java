/*
 * Action theme that fades two overlay cards from alpha 0 to 1 with staggered delays. Meanwhile its
 * own layer does a y spring stay on enter, scales y to 1.1 while holding, shifts -2 on exit and
 * runs a wrapped 1.1 scale move at the end. initWidget builds the cards before init sizes them and
 * drawWiget draws them, the left card first. init feeds both cards the first bitmap in the list.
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
 * Two overlay cards that fade in one after the other.
 */
public class SlidePelriLix extends BaseActionTheme {

    private ActionLayer leftCard;

    private ActionLayer rightCard;

    @Override
    public void drawWiget() {
        leftCard.drawFrame();
        rightCard.drawFrame();
    }

    public SlidePelriLix(int id) {
        // The 2000 matches the enter stay and the 1200 values match the exit and end moves; the
        // hold takes duration from the base class.
        super(id, 1200, 2000, 1000, 1200);
        enterAction = new StayAction(2000, AnimateInfo.STAY.SPRING_Y, ThemeRenderer.defaultOffsetX);

        holdAction = new MoveAction(duration)
                .scale(1f, 1.1f).setZ(ThemeRenderer.defaultOffsetX).build();

        exitAction = new MoveAction(1200)
                .translate(0, -2, 0f, 0).setZ(ThemeRenderer.defaultOffsetX).build();

        endAction= new WrapAction(new MoveAction(1200).scale(1.1f, 1.1f).
                translate(0.0f, 0.0f, 2f, 0).setZ(ThemeRenderer.defaultOffsetX));
        setZView(ThemeRenderer.defaultOffsetX);
    }

    @Override
    public void init(Bitmap oringinBitmap, Bitmap hideBitmap, List<Bitmap> bitmaps, int videoWidth, int videoHeight) {
        super.init(oringinBitmap, videoWidth, videoHeight);
        // Left card scale is 4 unless landscape, where it is 3, and its second offset is 0.7f
        // unless landscape, where it is 0.6f; for example 1920x1080 passes -0.6f, 0.6f, 3, 3.
        float scale = videoWidth < videoHeight ? 4 : videoWidth == videoHeight ? 4 : 3;
        float lProportion = videoWidth < videoHeight ? 0.7f : videoWidth == videoHeight ? 0.7f : 0.6f;
        leftCard.init(bitmaps.get(0), videoWidth, videoHeight);
        leftCard.adjustScaling(videoWidth, videoHeight, (int) bitmaps.get(0).getWidth(), (int) bitmaps.get(0).getHeight(), -0.6f, lProportion, scale,
                scale);

        scale = videoWidth < videoHeight ? 4 : videoWidth == videoHeight ? 4 : 3;
        // The right card keeps -0.6f, but its second offset steps from 0.2f for portrait to 0f for
        // square to -0.2f for landscape; for 1080x1920 it sits at 0.2f against the left card's
        // 0.7f.
        lProportion = videoWidth < videoHeight ? 0.2f : videoWidth == videoHeight ? 0f : -0.2f;
        rightCard.init(bitmaps.get(0), videoWidth, videoHeight);
        rightCard.adjustScaling(videoWidth, videoHeight, (int) bitmaps.get(0).getWidth(), (int) bitmaps.get(0).getHeight(), -0.6f, lProportion, scale,
                scale);
    }

    @Override
    public void initWidget() {
        // The left card fades over 1500 ms after a 1000 ms delay, and the right card over 2000 ms
        // after 1500 ms, so the right one starts half a second later; neither has an out
        // animation.
        leftCard = new ActionLayer(context, 1500, 3000, 1200, true);
        leftCard.setEnterAnimation(new MoveAction(1500).
                setZ(0.0f).setFillAfter(true).setDelay(1000).setAlpha(0.0f, 1.0f)
                .build());
        // -0.0f compares equal to 0, so both cards sit at z 0.
        leftCard.setZView(-0.0f);

        rightCard = new ActionLayer(context, 2000, 3000, 1200, true);
        rightCard.setEnterAnimation(new MoveAction(2000).
                setZ(0.0f).setFillAfter(true).setDelay(1500).setAlpha(0.0f, 1.0f)
                .build());

        rightCard.setZView(-0.0f);
    }


    @Override
    public void onDestroy() {
        // Base resources are released first, then both cards, which must exist from initWidget.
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
