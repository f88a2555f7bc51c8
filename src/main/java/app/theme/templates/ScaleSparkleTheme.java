/*
 * Builds a four-widget theme with two one-shot particle effects. init makes heart-type particles
 * from three of the bitmaps and random particles from the last one, then stores both drawers in
 * particleRenders. initWidget fills widgets 0 to 3 with a fade, two self-centred scales and a
 * bottom-anchored coordinate animation. The meta table holds one five-value row per widget and is
 * cached once built.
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

public class ScaleSparkleTheme extends ThemeBaseAction {
   float[][] widgetMeta;

   @Override
   protected float[][] getWidgetsMeta() {
      if (widgetMeta == null) {
         float[][] widgetMataList = {
               {0, 0.603125f, 1, 1, 1},
               {-0.8f, 0.5f, 0.5f, 1, 1},
               {0.9f, 0.5f, 0.6f, 1.2f, 1.2f},
               {0, 0.75f, 1.2f, 2.4f, 1.4f},
         };
         widgetMeta = widgetMataList;
      }
      return widgetMeta;
   }

   @Override
   public void init(Bitmap thumb, Bitmap mask, List<Bitmap> ovBitmapList, int bitmapWidth, int bitmapHeight) {
      super.init(thumb, mask, ovBitmapList, bitmapWidth, bitmapHeight);

      // Copies indices 4, 5 and 6, so at least seven bitmaps are required or subList throws
      // IndexOutOfBoundsException; the copy stays unaffected by later structural changes to
      // ovBitmapList.
      List<Bitmap> bitmapList = new ArrayList<>(ovBitmapList.subList(4, 7));
      Particle particleDrawer = new ParticleContext()
            .setType(ParticleType.STAR_HEART)
            .setBitmaps(bitmapList)
            .setLoop(false)
            .build();
      // Position is applied after prepare. The cast throws ClassCastException if the builder
      // returns another Particle type. Landscape and square output get identical placement.
      particleDrawer.prepare();
      // Placement differs for portrait, landscape and square output
      if (bitmapWidth < bitmapHeight) {
         ((RandomParticlesDrawer) particleDrawer).getRenderer().setPosition(0, 0, 1);
      } else if (bitmapHeight < bitmapWidth) {
         ((RandomParticlesDrawer) particleDrawer).getRenderer().setPosition(0, -0.3f, 0.8f);
      } else {
         ((RandomParticlesDrawer) particleDrawer).getRenderer().setPosition(0, -0.3f, 0.8f);
      }

      // Four copies of the last bitmap move at speed 0.05 with no looping; an empty list makes
      // get(-1) throw.
      Particle randomParticlesDrawer = new ParticleContext()
            .setType(ParticleType.RANDOM)
            .setBitmaps(Collections.singletonList(ovBitmapList.get(ovBitmapList.size() - 1)))
            .setCount(4)
            .setLoop(false)
            .setSpeed(0.05f)
            .build();
      randomParticlesDrawer.prepare();

      // A fixed-size list from Arrays.asList, so drawers cannot be appended later.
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
      this.widgets[0] = buildNewFadeInOutTemplateAnimate(totalTime);
      this.widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
      this.widgets[2] = buildNewScaleInOutTemplateAnimateAtSelfCenter(2);
      this.widgets[3] = buildNewCoordinateTemplateAnimate(totalTime, ORIENTATION.BOTTOM, ORIENTATION.BOTTOM);
   }

   protected ScaleSparkleTheme() {
      super(0, 0, 0);
   }

}
