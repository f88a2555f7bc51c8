/*
 * Shows a drop-down list of string resources in a PopupWindow placed below a view, with a marker
 * icon beside the selected row. The constructor sets up the window. Each show call builds a fresh
 * ListView through createListView, which takes the entries from getMenuItems, wraps them in the
 * inner adapter and resizes the window to the widest measured row before it is shown. A row click
 * dismisses the window, and any dismissal, by click or by an outside touch, runs the optional
 * Kotlin dismiss callback.
 */
package com.prisario.videoeditor.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.mediasdk.common.utils.LogUtils;

import java.util.List;
import java.util.Locale;

import media.moviestudio.video.maker.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BasePopupMenu implements AdapterView.OnItemClickListener {
    protected PopupWindow popupWindow;
    protected AppCompatActivity activity;
    /**
     * Null until the first show call, then replaced by a new adapter each time createListView
     * runs.
     */
    PopupMenuAdapter menuAdapter;
    /**
     * Row position that gets the visible marker icon; a value outside 0 to count-1 leaves every
     * icon hidden.
     */
    private int selectedIndex;
    /**
     * Null means no callback; otherwise it is invoked from the window's dismiss listener set in
     * the constructor.
     */
    private Function0<Unit> dismissListener = null;

    public BasePopupMenu(AppCompatActivity activity, int backgroundDrawable, int selectedIndex, int widthDp) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        popupWindow = new PopupWindow(activity);
        // Focusable plus outside-touchable lets a tap outside the list close the window.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(backgroundDrawable));
        popupWindow.setOutsideTouchable(true);
        // Only a starting width: createListView replaces it with the measured content width before
        // the window is shown.
        popupWindow.setWidth(widthDp);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.fade_popwindow);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.invoke();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Any row click closes the menu, which in turn fires dismissListener through the window's
        // dismiss listener.
        popupWindow.dismiss();
    }

    /**
     * Returns the screen point where a popup of the given width lines up its right edge with the
     * anchor's right edge, just below the anchor. For example, an anchor at (600, 200) sized
     * 100x50 with popupListWidth 300 gives (400, 250). Both coordinates are clamped to 0, so a
     * wide popup never starts left of the screen.
     */
    protected int[] calculateAnchorLocation(View anchorView, int popupListWidth) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        location[0] += anchorView.getWidth() - popupListWidth;
        location[1] += anchorView.getHeight();
        location[0] = Math.max(location[0], 0);
        location[1] = Math.max(location[1], 0);
        return location;
    }


    protected View createListView() {
        ListView listView = new ListView(activity);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);
        // getMenuItems runs here on every show, so a subclass can return a different list each
        // time.
        menuAdapter = new PopupMenuAdapter(activity, getMenuItems());
        int contentWidth = measureContentWidth(menuAdapter);
        // Overrides the constructor width so the window fits its widest row.
        popupWindow.setWidth(contentWidth);
        listView.setAdapter(menuAdapter);
        return listView;
    }

    /**
     * Measures every row without constraints and returns the widest plus 100 px of slack. For
     * example, rows 180 and 240 px wide give 340, and an empty adapter gives 100.
     */
    protected int measureContentWidth(BaseAdapter baseAdapter) {
        ViewGroup root = null;
        int tmpWidth;
        int popupWidth = 0;

        View itemView = null;
        int itemType = 0;

        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = baseAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = baseAdapter.getItemViewType(i);
            // A recycled view may only be reused for the same view type, so a type change drops it
            // and getView inflates a new one.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // The FrameLayout only serves as the parent during inflation so layout params resolve;
            // it is created once per measurement and never shown.
            if (root == null) {
                root = new FrameLayout(activity);
            }
            itemView = baseAdapter.getView(i, itemView, root);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            tmpWidth = itemView.getMeasuredWidth();
            if (tmpWidth > popupWidth) {
                popupWidth = tmpWidth;
            }
        }
        return popupWidth + 100;
    }

    /**
     * The base version throws a NullPointerException, so any subclass that shows the menu has to
     * override this to return string resource ids.
     */
    protected List<Integer> getMenuItems() {
        throw null;
    }

    public void setDismissListener(Function0<Unit> dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPopupFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    /**
     * Places the list at one third of the anchor's width from the gravity edge and vertically just
     * below the anchor. For example, a 300 px wide anchor gives an x offset of 100.
     */
    public void showAtOffset(final View v, int gravity) {
        View listView = createListView();
        popupWindow.setContentView(listView);
        int popupWidth = popupWindow.getWidth();
        int[] anchorLocation = calculateAnchorLocation(v, popupWidth);
        popupWindow.showAtLocation(v, gravity, v.getWidth() / 3, anchorLocation[1]);
    }

    /**
     * Uses the same vertical placement as showAtOffset but no horizontal offset. The locale test
     * matches only the exact strings "ar" and "fa", so a regional form such as "ar_EG" takes the
     * branch that passes the popup's own width.
     */
    public void showAtRtlAware(View parent, int pos) {
        View view = createListView();
        popupWindow.setContentView(view);
        Locale locale = view.getResources().getConfiguration().locale;
        LogUtils.log("BasePopupMenu", "locale" + locale + ",gravity:" + pos);
        int[] locationPopup = calculateAnchorLocation(parent, locale != null && ("ar".equals(locale.toString().trim()) || "fa".equals(locale.toString().trim())) ? 0 : popupWindow.getWidth());
        popupWindow.showAtLocation(parent, pos, 0, locationPopup[1]);
    }

    /**
     * Turns each Integer item, a string resource id, into a row with that text and a marker icon.
     */
    private class PopupMenuAdapter extends BaseAdapter {
        private List<Integer> items;
        private LayoutInflater inflater;

        public PopupMenuAdapter(Context context, List<Integer> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the menu shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Integer getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given; both visibility branches are set because
            // a recycled row may still hold the previous position's state.
            if (view == null) {
                view = inflater.inflate(R.layout.popupwindow_list_item, parent, false);
            }
            TextView title = (TextView) view.findViewById(androidx.media.R.id.text);
            ImageView imageView = view.findViewById(R.id.item_menu_icon);
            if (title != null) {
                title.setText(activity.getResources().getString(getItem(position)));
            }
            if (imageView != null) {
                if (position == selectedIndex) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so unselected rows
                    // measure the same width as the selected one.
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }
    }
}
