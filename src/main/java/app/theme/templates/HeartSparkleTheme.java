/*
 * Builds a three-widget theme with two one-shot particle effects drawn with it. init turns three
 * of the supplied bitmaps into heart-type particles and the last bitmap into random particles,
 * then stores both drawers in particleRenders. initWidget assigns fade, self-centred scale and
 * bottom-anchored coordinate animations to widgets 0 to 2, matching the three cached five-value
 * meta rows.
 */
package app.theme.templates;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.RandomParticlesDrawer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import actions.StayAction2;

public class HeartSparkleTheme extends ThemeBaseAction {
   float[][] widgetMeta;

   @Override
   protected float[][] getWidgetsMeta() {
      if (widgetMeta == null) {
         float[][] widgetMataList = {
               {0, 0.603125f, 1, 1, 1},
               {0, -1, 0.5f, 1, 1},
               {0, 0.7f, 1.1f, 2.2f, 1.1f},
         };
         widgetMeta = widgetMataList;
      }
      return widgetMeta;
   }

   @Override
   public void init(Bitmap thumb, Bitmap mask, List<Bitmap> ovBitmapList, int bitmapWidth, int bitmapHeight) {
      super.init(thumb, mask, ovBitmapList, bitmapWidth, bitmapHeight);

      // Copies indices 3, 4 and 5, so the list needs at least six bitmaps or subList throws
      // IndexOutOfBoundsException; the copy does not follow later structural changes to
      // ovBitmapList.
      List<Bitmap> bitmapList = new ArrayList<>(ovBitmapList.subList(3, 6));
      Particle particleDrawer = new ParticleContext()
            .setType(ParticleType.STAR_HEART)
            .setBitmaps(bitmapList)
            .setLoop(false)
            .build();
      // Placement comes after prepare. The cast throws ClassCastException if the drawer built is
      // not a RandomParticlesDrawer. Landscape and square share one position.
      particleDrawer.prepare();
      // Placement differs for portrait, landscape and square output
      if (bitmapWidth < bitmapHeight) {
         ((RandomParticlesDrawer) particleDrawer).getRenderer().setPosition(0, 0, 1);
      } else if (bitmapHeight < bitmapWidth) {
         ((RandomParticlesDrawer) particleDrawer).getRenderer().setPosition(0, -0.3f, 0.8f);
      } else {
         ((RandomParticlesDrawer) particleDrawer).getRenderer().setPosition(0, -0.3f, 0.8f);
      }

      // Four copies of the final bitmap at speed 0.05, not looping; an empty list makes get(-1)
      // throw.
      Particle randomParticlesDrawer = new ParticleContext()
            .setType(ParticleType.RANDOM)
            .setBitmaps(Collections.singletonList(ovBitmapList.get(ovBitmapList.size() - 1)))
            .setCount(4)
            .setLoop(false)
            .setSpeed(0.05f)
            .build();
      randomParticlesDrawer.prepare();

      // Fixed-size list, so adding a drawer later means replacing it.
      particleRenders = Arrays.asList(particleDrawer, randomParticlesDrawer);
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
      // Unlike its sibling themes, this fade is built without passing totalTime.
      widgets[0] = buildNewFadeInOutTemplateAnimate();
      widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
      widgets[2] = buildNewCoordinateTemplateAnimate(totalTime, ORIENTATION.BOTTOM, ORIENTATION.BOTTOM);
   }

   protected HeartSparkleTheme() {
      super(0, 0, 0);
   }
}
