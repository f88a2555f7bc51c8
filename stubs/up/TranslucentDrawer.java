// Stand-in for the bar painter of the maker's common-view library (served by no registry): fills the
// top padding a translucent layout took for the status bar, and the bottom one for the navigation
// bar, with the host's colours.
package up;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class TranslucentDrawer {

    private TranslucentDrawer() {
    }

    public static void draw(TranslucentHost host, View view, WindowInsetsPadding padding, Canvas canvas, Paint paint) {
        int top = view.getPaddingTop();
        if (padding.isAllowStatusBarPadding() && top > 0) {
            paint.setColor(host.getStatusBarBackgroundColor());
            canvas.drawRect(0, 0, view.getWidth(), top, paint);
        }
        int bottom = view.getPaddingBottom();
        if (padding.isAllowNavigationBarPadding() && bottom > 0) {
            paint.setColor(host.getNavigationBarBackgroundColor());
            canvas.drawRect(0, view.getHeight() - bottom, view.getWidth(), view.getHeight(), paint);
        }
    }
}
