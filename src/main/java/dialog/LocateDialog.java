/*
 * Inflates a layout into the dialog, places the window at the given width and top offset, and
 * wires clicks on its item views. A click first closes the dialog, then passes the clicked view to
 * the item listener and then to the view listener. Either listener may be unset.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A small menu dialog placed at a given height of the window, shown from a layout. A tap on one of
 * its items (the outermost views with an id) closes it and is handed to the listeners.
 */
public class LocateDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    private OnItemClickListener itemClickListener;
    private OnViewClickListener viewClickListener;

    public LocateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    /** Shows the layout `width` pixels wide, its top `y` pixels below the window's top. */
    public void show(int layoutRes, int width, int y) {
        View content = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setContentView(content);
        bindClicks(content);
        Window window = getWindow();
        if (window != null) {
            // With TOP|START gravity, x and y count from the window's top-left corner, so y is the
            // distance from the top and x = 0 keeps it at the left edge.
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.x = 0;
            params.y = y;
            // The attributes are applied after setContentView and before show, so the dialog first
            // appears at this place.
            window.setAttributes(params);
        }
        show();
    }

    /** The first views with an id below the root are the menu's items. */
    private void bindClicks(View root) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child with an id is an item, and its own children are not searched; a child
            // without an id is searched deeper. With a root holding a row without an id whose
            // children are A (with an id) and B (without one), only A gets a click.
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(this::onClicked);
            } else {
                bindClicks(child);
            }
        }
    }

    private void onClicked(View view) {
        // Dismiss comes first, so a listener that opens another dialog does so while this one is
        // already closing.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view);
        }
        if (viewClickListener != null) {
            viewClickListener.onViewClick(view);
        }
    }
}
