/*
 * Adapter marked @Deprecated that shows one fixed drawable in every preview row. It has no data
 * list, and the row count is whatever itemCount holds.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import media.moviestudio.video.maker.R;

@Deprecated
public class VideoPreviewAdapter extends RecyclerView.Adapter<VideoPreviewAdapter.PreviewViewHolder> {

    /**
     * The only source of the row count. Nothing shown here assigns it, so the count is its default
     * of 0.
     */
    private int itemCount;
    private Context context;
    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        // Position is ignored, so every row looks the same.
        holder.previewImage.setImageResource(R.drawable.vector_back_black);
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView=LayoutInflater.from(context).inflate(R.layout.item_video_preview_layout,parent,false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder{
        ImageView previewImage;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage=itemView.findViewById(R.id.image_preview);
        }
    }

}
