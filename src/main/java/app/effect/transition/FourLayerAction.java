/*
 * Builds a transition from four image layers plus the base transition, all given the same
 * 1200/2500/1200 timing triple so the layers run in step with the base. The constructor creates
 * each layer with its enter move. init hands each layer a bitmap from the resource list and sizes
 * layers B to D against the window, and drawWiget renders the layers every frame. The layers exist
 * from construction but get their bitmaps only in init, so init must run before any drawWiget
 * call, and onDestroy comes last.
 */
package app.effect.transition;

import android.graphics.Bitmap;

import app.theme.stay.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

/**
 * 4个层，操作很相似
 */
public class FourLayerAction extends BaseTransition {
    private ActionLayer layerA;
    private ActionLayer layerB;
    private ActionLayer layerC;
    private ActionLayer layerD;
    public FourLayerAction(int totalFrames, boolean isNoZaxis, int winWidth, int winHeight) {
        super(totalFrames, 1200, 2500, 1200);
        // The stay length of 2500 matches the middle value given to the base and to every layer.
        this.stayAction =new StayAction2(2500, false, (float) 1.0f, 0.2f, (float) 1.2f);
        enterAnimation = new MoveAction(1200).setScale(1.2f,1.2f).setEase(true).setZ(0).build();

        this.isNoZaxis = isNoZaxis;
        this.setZView(0);
        // Layer A enters with no translation, and in init it takes the base's own vertices rather
        // than a scaled position.
        this.layerA = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layerA.setEnterAnimation(new MoveAction(1200).setEase(true).setZ(0).build());
        this.layerA.setZView(0);

        this.layerB = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layerB.setZView(0);
        // B's enter move differs from A only by translate (0, 1, 0, 0); C and D below use -1 and 1
        // in the first component instead.
        this.layerB.setEnterAnimation(
                new MoveAction(1200).setEase(true).setZ(0).setTranslate(0, 1, 0, 0).build());

        this.layerC = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layerC.setZView(0);
        this.layerC.setEnterAnimation(
                new MoveAction(1200).setEase(true).setZ(0).setTranslate( -1, 0, 0, 0).build());
        this.layerD = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layerD.setZView(0);
        this.layerD.setEnterAnimation(new MoveAction(1200).setEase(true).setZ(0).setTranslate( 1, 0, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        // Draw order is fixed as A, B, C, D, so D is drawn last each frame.
        this.layerA.drawFrame();
        this.layerB.drawFrame();
        this.layerC.drawFrame();
        this.layerD.drawFrame();

    }

    @Override
    public void init(Bitmap armKillerImg, Bitmap backgroundImg, List<Bitmap> loadedResources, int winWidth, int winHeight) {

        // The list must hold at least four bitmaps, indices 0 to 3, or the get calls throw.
        super.init(armKillerImg, backgroundImg, loadedResources, winWidth, winHeight);
        this.layerA.init(loadedResources.get(0), winWidth, winHeight);
        this.layerA.setVertex(this.pos);

        this.layerB.init(loadedResources.get(1), winWidth, winHeight);
        this.layerB.adjustScaling(winWidth , winHeight ,
                loadedResources.get(1).getWidth(),
                loadedResources.get(1).getHeight(),  0,0.8f,2,  2);
        // Portrait and landscape pick different constants for C: a 1080x1920 window gives offset
        // 0.8 and scale 3, a 1920x1080 one gives 0.7 and 6, and square windows count as landscape.
        final float xWinTargetZOffset = winWidth < winHeight ? 0.8f : 0.7f;
        final float scale = winWidth < winHeight ? 3 : 6.0f;
        this.layerC.init(loadedResources.get(2), winWidth, winHeight);
        this.layerC.adjustScaling(winWidth, winHeight,
                loadedResources.get(2).getWidth(),
                loadedResources.get(2).getHeight(),
                -0.8f, xWinTargetZOffset, scale, scale);
        final float xWinTargetZOffset2 = winWidth < winHeight ? -0.8f : -0.6f;
        // Both branches yield 4, so only D's offset depends on orientation: -0.8 in portrait, -0.6
        // otherwise.
        final float scale2 =  winWidth < winHeight ? 4 : 4;
        this.layerD.init(loadedResources.get(3), winWidth, winHeight);
        this.layerD.adjustScaling(winWidth, winHeight,
                loadedResources.get(3).getWidth(),
                loadedResources.get(3).getHeight(),
                0.8f, xWinTargetZOffset2, scale2, scale2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.layerA.onDestroy();
        this.layerB.onDestroy();
        this.layerC.onDestroy();
        this.layerD.onDestroy();
    }
}
