/*
 * Sets up a five-widget theme where widgets 3 and 4 relay the animations of widgets 1 and 2, under
 * a stay action that starts at zero progress.
 */
package app.theme.templates;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import actions.StayAction2;

public class CoordinateRelayTheme extends ThemeBaseAction {
   float[][] widgetMeta;

   @Override
   protected float[][] getWidgetsMeta() {
      // The table is built on the first call and cached, so later calls return the same array; its
      // five rows line up with widgets 0 to 4.
      if (widgetMeta == null) {
         float[][] widgetMataList = {
               {0, 0.603125f, 1, 1},
               {-0.7f, -0.75f, 1.2f, 1.2f},
               {0.7f, 0.8f, 0.6f, 1.2f},
               {0, -0.05f, 2.5f, 2.5f},
               {0, -0.05f, 2.5f, 2.5f},
         };
         widgetMeta = widgetMataList;
      }
      return widgetMeta;
   }

   @Override
   protected ThemeAction initStayAction() {
      ThemeAction stayAction = new StayAction2(1500, false, 1f, 0.1f, 1.1f);
      stayAction.setStartProgress(0.f);
      return stayAction;
   }

   @Override
   public void initWidget() {
      super.initWidget();
      widgets[0] = buildNewFadeInOutTemplateAnimate(totalTime);
      widgets[1] = buildNewCoordinateTemplateAnimate(totalTime, ORIENTATION.TOP, ORIENTATION.TOP);
      widgets[2] = buildNewCoordinateTemplateAnimate(totalTime, ORIENTATION.BOTTOM, ORIENTATION.BOTTOM);
      // Runs after widgets 1 and 2 exist, since the relays copy from them; each relative entry
      // holds its source index, so relative[3] = 1 pairs with relayWidget(widgets[1]).
      initRelative();
      widgets[3] = relayWidget(widgets[1]);
      relative[3] = 1;
      widgets[4] = relayWidget(widgets[2]);
      relative[4] = 2;
   }

   protected CoordinateRelayTheme() {
      super(0, 0, 0);
   }
}
