/*
 * Hands the registry the five theme classes as one fixed list.
 */
package app.theme.templates;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.Arrays;
import java.util.List;

import app.theme.ActionRegistry;

public class ThemeCatalog extends ActionRegistry.ActionClassProvider {
   /**
    * Every call returns this same list, so set changes it for all callers and add or remove throws
    * UnsupportedOperationException.
    */
   private static final List<Class<? extends BackgroundFilter>> themeClasses = Arrays.asList(
         HeartSparkleTheme.class,
         CoordinateRelayTheme.class,
         ScaleSparkleTheme.class,
         OverlayTheme.class,
         HeartBurstTheme.class
   );

   @Override
   public List<Class<? extends BackgroundFilter>> getActionClasses() {
      return themeClasses;
   }
}
