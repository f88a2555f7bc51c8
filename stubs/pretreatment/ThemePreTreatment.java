// Stand-in for the GL renderer's pre-treatment of a theme's clips (ThemeEnum.themePreTreatmentClass);
// the preview stand-in renders no theme, so it does nothing.
package pretreatment;

public class ThemePreTreatment {
}
