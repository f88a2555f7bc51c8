/*
 * Shows a media item through TimedThemeAction with three animated filters at left, bottom and
 * right. A spring-on-Y stay phase sits between a scale-in entry and the left and right exits. The
 * constructor passes the enter, stay and exit timings to the base and builds each phase at a depth
 * set by screen shape. initWidget runs the base setup before creating the filters, and init must
 * come after it to load one dynamic bitmap into each filter and place it. Drawing and destruction
 * both go to the base first, then to the three filters.
 */
package app.theme.dynamic3;

import android.opengl.Matrix;

import actions.DeferredMoveAction;
import actions.StayAction;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class ThreeFilterSpringTheme extends TimedThemeAction {

    private AnimatedFilter leftFilter;
    private AnimatedFilter bottomFilter;
    private AnimatedFilter rightFilter;

    public ThreeFilterSpringTheme(int duration, int width, int height) {
        super(duration, 1200, 2000, 1000, 1200);
        // portrait screens push the layer further back
        float z = width < height ? -2.5f : -2f;
        enterAction = new MoveAction(1200).scale(1.1f, 1).zView(z).build();
        // The stay phase uses the stayDuration set by the base constructor and the same z as the
        // other phases.
        stayAction = new StayAction(stayDuration, AnimateInfo.STAY.SPRING_Y, z, true);
        leftAction = new DeferredMoveAction(new MoveAction(1200).scale(1.1f, 1.1f)
                .translate(-2.5f, 0, 0, 0)
                .zView(z));
        rightAction = new MoveAction(1200)
                .translate(0, 0.2f, 0, 2.5f).zView(z).build();
        setZView(z);
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        leftFilter.draw();
        bottomFilter.draw();
        rightFilter.draw();
    }

    @Override
    public void init(MediaItem item, int screenWidth, int screenHeight) {
        super.init(item, screenWidth, screenHeight);
        // Dynamic bitmaps 0 to 2 are read, so fewer than three makes get throw.
        leftFilter.setBitmaps(item.getDynamicMitmaps().get(0));
        leftFilter.create();
        leftFilter.placeAt(screenWidth, screenHeight, -0.6f, 0.8f, 3.5f);
        bottomFilter.setBitmaps(item.getDynamicMitmaps().get(1));
        bottomFilter.create();
        bottomFilter.placeAtEdge(screenWidth, screenHeight, AnimateInfo.ORIENTATION.BOTTOM, 0f, 2.4f);
        rightFilter.setBitmaps(item.getDynamicMitmaps().get(2));
        rightFilter.create();
        rightFilter.placeAt(screenWidth, screenHeight, 0.6f, -0.8f, 3.5f);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        leftFilter = new AnimatedFilter();
        bottomFilter = new AnimatedFilter();
        rightFilter = new AnimatedFilter();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        Matrix.translateM(modelMatrix, 0, 0, -0.1f, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftFilter.onDestroy();
        bottomFilter.onDestroy();
        rightFilter.onDestroy();
    }
}
