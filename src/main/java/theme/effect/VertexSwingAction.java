/*
 * Builds a transition with the same entry turn as the panel actions, plus one layer showing the
 * first bitmap whose vertex values move while the action is in STAY status. init scales the layer,
 * keeps the vertex array that scaling returns, and computes a per-frame step toward a target
 * shape. drawWiget adds that step for stepCount frames, then subtracts it over the next frames,
 * and pushes the changed vertices to the layer each time. The frame counter only grows, so the
 * swing runs once per action.
 */
package theme.effect;

import android.graphics.Bitmap;

import ads2.AppConfig;

import app.action.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.List;

public class VertexSwingAction extends BaseTransition {

    private ActionLayer panel;

    /**
     * Replaced in init by the array that adjustScaling returns. That array must hold eight values,
     * because vertexSteps and computeSteps use indices 0 to 7.
     */
    private float[] vertices = new float[8];
    private float[] vertexSteps = new float[8];
    /**
     * Counts the STAY frames drawn; it starts at 0 and only grows.
     */
    private float frame;

    private float stepCount;

    public VertexSwingAction(int duration) {
        super(duration, 1200, 3000, 1200);
        stayAction = new StayAction2(3000, true, 2, 0.1f, 1);
        stayAction.setZOffset(-2.5f);

        this.enterAnimation = new MoveAction(1200).setDirection(1, 0, 0, 0).setRotation(ROTATION.Y_ANXIS_RE, 270, 360).setZ(-2.5f).build()
        ;

        this.outAnimation = new MoveAction(1200).setZ(-2.5f).build();

        // The middle timing value is 1500, and the layer's stay uses a fading MoveAction instead
        // of a StayAction2.
        panel = new ActionLayer(duration, 1200, 1500, 1200, true);
        panel.setEnterAnimation(new MoveAction(1200).setDirection(0, 1, 0, 0).setFadeIn(true).setNoZAxis(true).build());
        panel.setStayAction(new MoveAction(1200).setFadeIn(true).setNoZAxis(true).build());
    }

    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += vertexSteps[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= vertexSteps[i];
        }
    }

    private void computeSteps() {
        // Target shape: values 0 and 2 grow by 0.05, values 1 and 5 become 1, and values 3, 4, 6
        // and 7 shrink by 0.05.
        float[] endVertices =
            new float[]{vertices[0] + 0.05f, 1, vertices[2] + 0.05f, vertices[3]
                - 0.05f, vertices[4] - 0.05f, 1, vertices[6] - 0.05f, vertices[7] - 0.05f};

        // Half of AppConfig.transitionDuration: 3000 gives 1500 frames, so each step is the total
        // change divided by 1500.
        stepCount =
            AppConfig.transitionDuration * 500 / 1000;
        for (int i = 0; i < 8; i++) {
            vertexSteps[i] = (endVertices[i] - vertices[i]) / stepCount;
        }
    }

    @Override
    public void drawWiget() {

        // The vertices change only in STAY, but the layer is drawn in every status.
        if (getStatus() == ActionStatus.STAY) {
            // Frames below stepCount move toward the target, and frames above stepCount but below
            // twice it move back. The frame equal to stepCount, and every frame from 2 * stepCount
            // on, leave the vertices as they are.
            if (frame < stepCount) {
                advanceVertices();

            } else if (frame > stepCount && frame < stepCount * 2) {
                retreatVertices();
            }
            frame++;
            panel.setVertex(vertices);
        }

        panel.drawFrame();

    }

    @Override
    public void init(Bitmap preBitmap, Bitmap currentBitmap, List<Bitmap> imagePathList,
                     int screenWidth, int screenHeight) {
        super.init(preBitmap, currentBitmap, imagePathList, screenWidth, screenHeight);
        float sx, sy, x, y;

        // sx and sy are 3 for portrait or square and 4 for landscape; x is -0.4 or -0.6 and y is
        // 0.8, 0.78 or 0.75, in the same order of shapes.
        sx = screenWidth < screenHeight ? 3 : screenWidth == screenHeight ? 3 : 4;
        sy = sx;
        x = screenWidth < screenHeight ? -0.4f : screenWidth == screenHeight ? -0.4f : -0.6f;
        y = screenWidth < screenHeight ? 0.8f : screenWidth == screenHeight ? 0.78f : 0.75f;

        panel.init(imagePathList.get(0), screenWidth, screenHeight);
        // The returned array is kept so the swing starts from the scaled layout; computeSteps must
        // come after this line because it reads these values.
        vertices = panel
            .adjustScaling(screenWidth, screenHeight, imagePathList.get(0).getWidth(),
                imagePathList.get(0).getHeight(), x, y, sx, sy);
        computeSteps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
