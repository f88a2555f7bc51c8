/*
 * Lists media sets in a RecyclerView, one row per MediaSet, showing its cover image loaded through
 * Glide and its name. The owner passes a context and a list, may swap the list with setMediaSets,
 * and registers an OnItemClickListener. That listener receives only the clicked row's adapter
 * position, not the MediaSet, so it has to look the set up in the same list the adapter holds.
 */
package com.prisario.videoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.utils.ActivityUtils;

import java.util.List;

import media.moviestudio.video.maker.R;

public class AllMediaRecyclerAdapter extends RecyclerView.Adapter<AllMediaRecyclerAdapter.AllMediaViewHolder> {
    private Context context;
    private List<MediaSet> mediaSets;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AllMediaRecyclerAdapter(Context context, List<MediaSet> mediaSets) {
        this.context = context;
        this.mediaSets = mediaSets;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The sets to list; the caller notifies the change (AllMediaFragment sets the adapter again). */
    public void setMediaSets(List<MediaSet> mediaSets) {
        this.mediaSets = mediaSets;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AllMediaViewHolder holder, int position) {
        // When ActivityUtils.INSTANCE.isAvailable(context) returns true the row is left as it was,
        // so a recycled holder keeps the image and name it showed before.
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        MediaSet mediaDir = mediaSets.get(position);
        // Thumbnail: the set's cover, the first file found in it
        String path = mediaDir.coverpath;
        Glide.with(context).load(path).centerCrop().into(holder.imageView);
        holder.nameText.setText(mediaDir.name);
       // The listener field is read at click time, and the position is taken from the holder then
       // rather than from the bind argument. A row that has moved since binding therefore reports
       // its current index, and a row being removed reports RecyclerView.NO_POSITION (-1).
       holder.itemView.setOnClickListener(view -> {
           if (onItemClickListener != null) {
               onItemClickListener.onItemClick(holder.getAdapterPosition());
           }
       });
    }

    @Override
    public AllMediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent without attaching, so its layout params suit the
        // RecyclerView, which attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fragment_all_media, viewGroup, false);
        AllMediaViewHolder allMediaViewHolder = new AllMediaViewHolder(itemView);
        return allMediaViewHolder;
    }


    @Override
    public int getItemCount() {
        // Throws if the list handed in was null.
        return mediaSets.size();
    }

    static class AllMediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView countText;

        public AllMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name_txt);
            countText = itemView.findViewById(R.id.count_txt);
        }
    }
}
