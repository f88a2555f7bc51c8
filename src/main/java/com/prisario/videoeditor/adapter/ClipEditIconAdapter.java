/*
 * Shows a row of edit options, each with an icon and a title taken from an EditItem. Selected
 * items are highlighted, and taps are switched off for items not marked as enabled. Clicks on
 * enabled items reach the single ClipEditIconListener with the bound position. The EditItem list
 * is held by reference, so changes the caller makes appear once the caller notifies the adapter.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;

import java.util.ArrayList;

import media.moviestudio.video.maker.R;

public class ClipEditIconAdapter extends RecyclerView.Adapter<ClipEditIconAdapter.MyClipEditIconHolder> {
    /**
     * Held by reference. getItemCount reads its size directly, unlike onBindViewHolder, which
     * checks for null and empty.
     */
    private ArrayList<EditItem> items;
    private Context context;
    private ClipEditIconListener listener;

    public ClipEditIconAdapter(Context context, ArrayList<EditItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyClipEditIconHolder holder, int position) {
        if (items == null || items.isEmpty()) {
            return;
        }

        EditItem item = items.get(position);
        if (item == null) {
            return;
        }

        holder.iconView.setBackgroundResource(item.getDrawable());
        holder.titleView.setText(item.getTitle());

        // Both branches set the selected state and the text colour because a recycled holder keeps
        // the previous item's look.
        if (item.isSelected()) {
            holder.iconView.setSelected(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tabIndicate_color));
        } else {
            holder.iconView.setSelected(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        }

        // A disabled item clears any click listener left on a recycled view, so it does not
        // respond to taps.
        if (item.isEnable()) {
            holder.iconView.setEnabled(true);
            holder.titleView.setEnabled(true);

            // The listener receives the position captured at bind, not one read at tap time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onIconClick(position);
                    }

                }
            });
        } else {
            holder.iconView.setEnabled(false);
            holder.titleView.setEnabled(false);
            holder.itemView.setOnClickListener(null);
        }


    }

    @NonNull
    @Override
    public MyClipEditIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_clip_edit_option_layout, parent, false);
        return new MyClipEditIconHolder(rootView);
    }

    public static class MyClipEditIconHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iconView;
        TextView titleView;

        public MyClipEditIconHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.clip_edit_option_icon);
            titleView = itemView.findViewById(R.id.clip_edit_text);
        }

    }

    /**
     * Until a listener is set, taps on enabled items do nothing.
     */
    public void setListener(ClipEditIconListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface ClipEditIconListener {
        void onIconClick(int position);
    }
}
