// Stand-in for the GL renderer's theme player class that a downloaded theme names
// (ThemeEnum.themeManagerClass); the preview stand-in plays no theme frames, so it does nothing.
package thememanager;

public class DefaultThemeManager {
}
