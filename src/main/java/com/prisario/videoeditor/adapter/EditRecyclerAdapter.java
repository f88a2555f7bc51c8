/*
 * Shows a menu of MenuItem entries, each as an icon and a title inflated from one item layout. The
 * list starts empty and is never replaced inside this class. Each holder attaches its click
 * listener once, when it is created, rather than on every bind.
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

import com.prisario.videoeditor.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.EditViewHolder> {

    /**
     * Starts as an empty list rather than null, so getItemCount and onBindViewHolder need no null
     * check.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private Context context;

    /*点击接口*/
    public interface EditRecyclerListener {
    }

    private EditRecyclerListener listener;


    @NonNull
    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_edit_layout, parent, false);
        return new EditViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull EditViewHolder holder, int position) {
        // The icon and the title both come from the entry at the same position, and that entry
        // must be non-null.
        holder.icon.setImageResource(menuItems.get(position).getDrawableId());
        holder.title.setText(menuItems.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    class EditViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView icon;
        TextView title;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.edit_img);
            title = itemView.findViewById(R.id.edit_text);
            // Attached once per holder, so a recycled holder keeps this listener across rebinds.
            itemView.setOnClickListener(v -> {
                if (listener != null) {

                }
            });
        }
    }
}
