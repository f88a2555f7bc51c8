/*
 * show attaches the panel view to the screen's panel container, marks it as editing and asks the
 * host for the frame panel; hide reverses all three. editing is the flag set here, while
 * isPanelVisible asks the view whether it and its parents are shown.
 */
package overlay;

import android.view.ViewGroup;

import com.prisario.photoeditor.activity.FreestyleActivity;

import edit.ToolPanel;
import media.moviestudio.video.maker.R;

/**
 * A collage panel that lies over the tool row (in the screen's panel container) instead of taking
 * the panel slot; it is open for editing from show to hide.
 */
public abstract class EditablePanel extends ToolPanel {
    private boolean editing;

    public EditablePanel(FreestyleActivity activity) {
        super(activity);
    }

    /** Opens the panel, fading it in when animated; firstShow is true on the panel's first show. */
    public void show(boolean animate, boolean firstShow) {
        ViewGroup container = host.findViewById(R.id.panel_container_id);
        // A view can have only one parent, so it is added only when not yet attached; a second
        // show leaves it where it is.
        if (view.getParent() == null) {
            container.addView(view);
        }
        editing = true;
        host.showFramePanel();
        if (animate) {
            // Alpha starts at 0, so the fade runs from invisible to opaque.
            view.setAlpha(0f);
            view.animate().alpha(1f).start();
        }
    }

    public void hide(boolean animate) {
        editing = false;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        host.hideFramePanel();
    }

    public boolean isPanelVisible() {
        return view.isShown();
    }

    public boolean isEditing() {
        return editing;
    }
}
