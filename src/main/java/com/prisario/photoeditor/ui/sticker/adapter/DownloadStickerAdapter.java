/*
 * Fills a list of sticker thumbnails from strings that setData replaces as a whole, together with
 * the local flag. The flag decides whether every item loads through loadLocal or through
 * loadRemote. Taps go through the holder, which reads the string at the holder's current adapter
 * position and passes it to OnStickerClickListener.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import helper.ImageLoader;
import media.moviestudio.video.maker.R;

/**
 * Pictures of one sticker group: remote URLs until the group is on disk, then local paths. A tap
 * hands the item's path or URL to the listener.
 */
public class DownloadStickerAdapter extends RecyclerView.Adapter<DownloadStickerAdapter.StickerHolder> {

    private final Context context;
    private final OnStickerClickListener listener;
    /**
     * The list is kept by reference, not copied. It is null until setData runs, and getItemCount
     * treats null as an empty list.
     */
    private List<String> paths;
    /**
     * One flag covers every item at once, so the list is read as all disk paths or all URLs.
     */
    private boolean local;

    public DownloadStickerAdapter(Context context, OnStickerClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<String> paths, boolean local) {
        this.paths = paths;
        this.local = local;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself; the parent only supplies
        // the layout params.
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        String path = paths.get(position);
        if (local) {
            ImageLoader.loadLocal(context, path, holder.thumb);
        } else {
            ImageLoader.loadRemote(context, path, holder.thumb);
        }
    }

    class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView thumb;

        StickerHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.sticker_item_thumb);
            // The click listener is set once per holder, not on every bind, which is why onClick
            // looks up the item by position at the moment of the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while a holder is being removed, or after the data changed and
            // before the next layout; a tap at that moment is ignored.
            if (position != RecyclerView.NO_POSITION) {
                listener.onStickerClick(paths.get(position));
            }
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }
}
