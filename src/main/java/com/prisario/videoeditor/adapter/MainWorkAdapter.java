/*
 * Feeds a RecyclerView from a list of ProjectVideo entries, showing each as a thumbnail loaded by
 * Glide with a duration label. getItemViewType chooses between two holders that share one layout:
 * a work tile, and an add tile kept for the last position when showAddButton is set.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it after the
 * ActivityUtils check and a null check on the entry.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;
import com.prisario.videoeditor.view.recyclerview.RecyclerItemListener;

import java.util.List;

import media.moviestudio.video.maker.R;

public class MainWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProjectVideo> videos;
    /**
     * Read only by getItemViewType; while it is false, every row is a work tile.
     */
    private boolean showAddButton;

    public MainWorkAdapter(Context context, List<ProjectVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    // No listener is ever attached to this adapter, so clicks have no effect.
    static RecyclerItemListener getListener(MainWorkAdapter adapter) {
        return null;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can become the add tile, and only while showAddButton is true.
        // With five videos, position 4 gets type 0 and positions 0 to 3 get type 1. That last
        // entry must still be non-null, because the null check in onBindViewHolder runs before the
        // holder type is tested.
        if (position == videos.size()-1 && showAddButton) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        ProjectVideo video = videos.get(position);
        // Returning here leaves a recycled holder showing whatever it was last bound to.
        if (video == null) {
            return;
        }
        if (holder instanceof WorkViewHolder) {
            WorkViewHolder viewHolder = (WorkViewHolder) holder;
            // Glide decodes the file at the video path into a 200 by 200 pixel thumbnail.
            Glide.with(context)
                    .load(video.getPath())
                    .override(200, 200)
                    .into(viewHolder.snapshotView);

            viewHolder.durationView.setText(TimeUtils.formatTime(video.getDuration(), "mm:ss"));

            viewHolder.snapshotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListener(MainWorkAdapter.this);
                }
            });
        } else if (holder instanceof AddViewHolder) {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            viewHolder.snapshotView.setImageResource(R.drawable.vector_add_drafts);
            viewHolder.snapshotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListener(MainWorkAdapter.this);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 builds an AddViewHolder and every other type builds a WorkViewHolder. Both
        // inflate the same item layout and differ only in the views they look up.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_work_and_drafts_layout, parent, false);
            return new AddViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_work_and_drafts_layout, parent, false);
            return new WorkViewHolder(itemView);
        }
    }

    /**
     * Caches the work tile's snapshot and duration views, so binding skips repeated findViewById
     * lookups.
     */
    static class WorkViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView snapshotView;
        private TextView durationView;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            snapshotView = itemView.findViewById(R.id.img_main_snopshot);
            durationView = itemView.findViewById(R.id.main_txt_duration);
        }


    }

    /**
     * Holds only the snapshot view, which binding fills with the add drawable; the duration label
     * in the shared layout is never touched.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView snapshotView;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            snapshotView = itemView.findViewById(R.id.img_main_snopshot);
        }


    }
}
