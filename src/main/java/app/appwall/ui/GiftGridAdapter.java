/*
 * Backs a grid with its own list of gift entries and builds each cell in code. setGifts replaces
 * the list and tells the grid to redraw. getView reuses a vertical LinearLayout whose child 0 is a
 * square icon and child 1 a one-line name. It loads the icon through Glide, from the local file
 * when it is cached and from the url otherwise, and sends a click to the app wall manager's
 * openGift.
 */
package app.appwall.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

import app.appwall.AppWallManager;

/**
 * One grid cell for each gift of the wall: its icon (the copy on the device, else its address)
 * over its name. Tapping a cell opens the gift.
 */
public class GiftGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<GiftEntity> gifts = new ArrayList<>();

    public GiftGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The entries are copied into this adapter's own list, so later changes to the caller's list
     * don't reach the grid until setGifts is called again.
     */
    public void setGifts(List<GiftEntity> list) {
        gifts.clear();
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public GiftEntity getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setGifts calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view must be a cell built below, because getChildAt(0) and getChildAt(1) are
        // cast to the icon and name views.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new SquareImageView(context), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(name);
        }
        GiftEntity gift = gifts.get(position);
        SquareImageView icon = (SquareImageView) cell.getChildAt(0);
        Glide.with(context).load(gift.isIconCached() ? gift.getIconPath() : gift.getIconUrl()).into(icon);
        ((TextView) cell.getChildAt(1)).setText(gift.getAppName());
        cell.setOnClickListener(v -> AppWallManager.getInstance().openGift(gift));
        return cell;
    }
}
