/*
 * Builds a transition with two image layers, each with its own enter animation. Both use the same
 * durations as the transition. init gives the first bitmap to the front layer and the second to
 * the back layer. Each frame draws the front layer, then the back layer.
 */
package app.theme.particle8;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import action.StayAction2;

public class EightParticleTheme extends BaseTransition {

    private ActionLayer backLayer;
    private ActionLayer frontLayer;
    public EightParticleTheme(int themeType, boolean isNoZaxis, int width, int height) {
        super(themeType, 1200, 2500, 1200);
        stayAction = new StayAction2(2500,true,2.0f,0.2f,1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        frontLayer = new ActionLayer(themeType, 1200, 2500, 1200, true);
        // The front layer only fades in at depth 0.
        frontLayer.setEnterAnimation(new MoveAction(1200).setFade(true).setZ(0).build());
        frontLayer.setZView(0);
        backLayer = new ActionLayer(themeType, 1200, 2500, 1200, true);
        backLayer.setZView(0);
        // The back layer also fades in, but with the setMove offsets it slides while entering.
        backLayer.setEnterAnimation(new MoveAction(1200).setFade(true).setZ(0).setMove(0,1,0,0).build());

    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }



    @Override
    public void init(Bitmap content, Bitmap maskBg, List<Bitmap> textures, int showWidth, int showHeight) {
        super.init(content, maskBg, textures, showWidth, showHeight);
        // textures must hold at least two bitmaps. Index 0 goes to the front layer, which takes
        // the transition's pos vertices. Index 1 goes to the back layer, whose own width and
        // height feed adjustScaling.
        frontLayer.init(textures.get(0), showWidth, showHeight);
        frontLayer.setVertex(pos);
        backLayer.init(textures.get(1), showWidth, showHeight);
        backLayer.adjustScaling(showWidth, showHeight, textures.get(1).getWidth(), textures.get(1).getHeight(),0,0.8f,2f,2f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
