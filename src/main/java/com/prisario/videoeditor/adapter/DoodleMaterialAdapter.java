/*
 * Binds a list of EditItem entries into rows that each hold an icon and a label, all inflated from
 * one item layout. onCreateViewHolder saves the parent's Context, and onBindViewHolder later uses
 * it to look up the selected and unselected text colours, so binding relies on a holder having
 * been created first. Each row copies its item's selected flag onto the icon and the text colour,
 * and its enabled flag onto both views. Only enabled rows get a click listener.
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

/**
 * @ClassName:
 * DoodleMaterialAdapter
 */
public class DoodleMaterialAdapter extends RecyclerView.Adapter<DoodleMaterialAdapter.MyClipEditIconHolder> {

    /**
     * Only read here, never assigned in this class, so getItemCount reports no rows until
     * something sets it.
     */
    private ArrayList<EditItem> items;
    /**
     * Set from the parent view in onCreateViewHolder and read in onBindViewHolder to resolve
     * colour resources.
     */
    private Context context;

    /*接口回调*/
    private DoodleMaterialCallback Callback;
    public interface DoodleMaterialCallback {

    }
    @Override
    public void onBindViewHolder(@NonNull MyClipEditIconHolder holder, final int position) {
        // Skips binding for a null or empty list. A null entry at the position returns early, so
        // the recycled holder keeps showing whatever it last bound.
        if(items !=null && !items.isEmpty()){
            EditItem item = items.get(position);
            if(item == null){
                return;
            }
            holder.icon.setBackgroundResource(item.getDrawable());
            holder.text.setText(item.getTitle());
            // Selection is shown two ways at once: the icon's selected state, and a switch of the
            // label colour between tabIndicate_color and white.
            if(item.isSelected()){
                holder.icon.setSelected(true);
                holder.text.setTextColor(context.getResources().getColor(R.color.tabIndicate_color));
            }else{
                holder.icon.setSelected(false);
                holder.text.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The enabled flag is applied to the icon and the text together, and only enabled rows
            // attach a click listener here.
            if(item.isEnable()){
                holder.icon.setEnabled(true);
                holder.text.setEnabled(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Callback != null) {

                        }
                    }
                });
            }else{
                holder.icon.setEnabled(false);
                holder.text.setEnabled(false);
            }
        }
    }

    @Override
    public @NonNull
    MyClipEditIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_clip_edit_option_layout, parent, false);
        return new MyClipEditIconHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the null guard in onBindViewHolder.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the icon and label once per inflated row, so binding does not repeat findViewById.
     */
    public static class MyClipEditIconHolder extends RecyclerView.ViewHolder{

        AppCompatImageView icon;
        TextView text;

        public MyClipEditIconHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.clip_edit_option_icon);
            text = itemView.findViewById(R.id.clip_edit_text);
        }
    }
}
