/*
 * Draws a bottom-anchored bitmap overlay after three animated widgets. init loads and lays out the
 * fourth supplied bitmap, and drawAfterWidget renders it once the widgets are drawn. The meta
 * table is cached and holds one four-value row per widget.
 */
package app.theme.templates;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.BitmapOverlay;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import actions.StayAction2;

public class OverlayTheme extends ThemeBaseAction {
   float[][] widgetMeta;
   BitmapOverlay overlay;

   @Override
   protected void drawAfterWidget() {
      // Depends on init having run first; until then overlay is null and this call throws
      // NullPointerException.
      overlay.draw();
   }

   @Override
   protected float[][] getWidgetsMeta() {
      if (widgetMeta == null) {
         float[][] widgetMataList = {
               {0, 0.603125f, 1, 1},
               {1.0f, -1.0f, 0.5f, 1},
               {-1.0f, 0.0f, 0.6f, 1.2f},
         };
         widgetMeta = widgetMataList;
      }
      return widgetMeta;
   }

   @Override
   public void init(Bitmap thumb, Bitmap mask, List<Bitmap> bitmaps, int bitmapWidth, int bitmapHeight) {
      super.init(thumb, mask, bitmaps, bitmapWidth, bitmapHeight);
      overlay = new BitmapOverlay();
      // Needs at least four bitmaps; load and layout receive the same output size and bottom
      // orientation.
      overlay.load(bitmaps.get(3), bitmapWidth, bitmapHeight, ORIENTATION.BOTTOM);
      overlay.layout(bitmapWidth, bitmapHeight, ORIENTATION.BOTTOM);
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
      widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
      widgets[2] = buildNewScaleInOutTemplateAnimateAtSelfCenter(2);
   }

   protected OverlayTheme() {
      super(0, 0, 0);
   }
}
