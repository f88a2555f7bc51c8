/*
 * Shows saved drafts as cover thumbnails with durations, always followed by one shared placeholder
 * Project that serves as the add-draft tile. The list starts with only that placeholder.
 * setProjects rebuilds it as a copy of the drafts plus the placeholder, and sets showNoData when
 * there are no drafts. getItemViewType picks one of three layouts from showNoData, showLoadData
 * and the list size, and onCreateViewHolder inflates the matching holder. onBindViewHolder fills
 * each holder by its class: the empty-state picture, a draft cover or the add icon, or a spinning
 * loading image. Taps on a project tile report the bound position to the RecyclerItemListener.
 */
package com.prisario.videoeditor.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;
import com.prisario.videoeditor.view.loading.CustomLoadingView;
import com.prisario.videoeditor.view.recyclerview.RecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

public class MainDraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Project> projects;
    /**
     * Type values returned by getItemViewType and matched in onCreateViewHolder. The three must
     * stay distinct.
     */
    private static int noDataType = 0;
    private static int projectType = 1;
    private static int loadDataType = 2;
    /**
     * A single static instance shared by every adapter and always kept as the last element.
     * Binding finds the add tile by its index, not by identity.
     */
    private static final Project placeholderProject = new Project();
    private Context context;

    /**
     * Set by setProjects when the draft list is empty. The list then holds only the placeholder,
     * so position 0 uses the no-data layout.
     */
    private boolean showNoData;

    /**
     * When true and at least one draft exists, position 0 uses the loading layout instead of a
     * draft.
     */
    private boolean showLoadData;

    public interface DraftsCallback {
    }

    private DraftsCallback Draftscallback;

    private RecyclerItemListener itemListener;

    public MainDraftsAdapter(Context context) {
        this.context = context;
        this.projects = new ArrayList<>();
        this.projects.add(placeholderProject);
    }

    /**
     * Shows the drafts followed by the "add draft" tile; with no drafts the tile shows the
     * empty-state picture.
     */
    public void setProjects(List<Project> drafts) {
        // Copies the input, so later changes to the caller's list do not alter the rows. drafts
        // must be non-null, because the ArrayList copy constructor throws on null.
        projects = new ArrayList<>(drafts);
        projects.add(placeholderProject);
        showNoData = drafts.isEmpty();
        // A full refresh, because both the row count and the view types can change.
        notifyDataSetChanged();
    }

    public void setItemListener(RecyclerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        AppLog.logDebug("getItemViewType", "getItemViewType==" + position + ", mProjects.size==" + projects.size() + ", showLoadData==" + showLoadData);
        // Example: no drafts gives size 1 with showNoData set, so position 0 is the no-data type.
        // Two drafts give size 3, and every position is a project type unless showLoadData makes
        // position 0 the loading type.
        if (showNoData && projects.size() == 1) {
            if (position == 0) {
                return noDataType;
            }
        } else {
            if (projects.size() > 1 && showLoadData) {
                if (position == 0) {
                    AppLog.logDebug("getItemViewType", "getItemViewType");
                    return loadDataType;
                }
            }
        }
        return projectType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        if (holder instanceof NoDataViewHolder) {
            NoDataViewHolder noDataHolder = (NoDataViewHolder) holder;
            noDataHolder.image.setImageResource(R.mipmap.main_drafts_fengmian);
            noDataHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Draftscallback != null) {
                    }
                }
            });
        } else if (holder instanceof ProjectViewHolder) {
            // The placeholder at the last position also reaches this branch and is drawn as the
            // add icon instead of a cover.
            Project project = projects.get(position);
            if (project == null)
                return;
            ProjectViewHolder projectVieHolder = (ProjectViewHolder) holder;
            // Clearing the duration for the add tile stops a recycled holder from showing an
            // earlier draft's time.
            if (position == projects.size() - 1) {
                projectVieHolder.snapshot.setImageResource(R.drawable.vector_add_drafts);
                projectVieHolder.durationText.setText("");
            } else {
                AppLog.logDebug("onBindViewHolder", "getCoverPath==" + project.getCoverPath());
                // Memory and disk caching are both off, so each bind reads the cover file again
                // and a rewritten cover at the same path shows its new content. The image is
                // decoded at 800 by 800 px and center-cropped.
                Glide.with(context).load(project.getCoverPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(800, 800).centerCrop().into(projectVieHolder.snapshot);
                projectVieHolder.durationText.setText(TimeUtils.formatTime(project.getDuration(), "mm:ss"));
            }


            // The listener captures the position from bind time, so a row that moves without being
            // rebound reports its old index.
            projectVieHolder.snapshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof LoadDataViewHolder) {
            LoadDataViewHolder mLoadDataHolder = (LoadDataViewHolder) holder;
            AppLog.logDebug("LoadDataHolder", "LoadDataHolder");
            mLoadDataHolder.loadImage.setImageResource(R.mipmap.draft_load);
            // Rotates the loading view one full turn per second. A repeat count of 1000 means 1001
            // turns in all, and each bind starts a new animator.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLoadDataHolder.loadingView, "Rotation",
                    new float[]{0.0F, 360.0F});
            objectAnimator.setRepeatCount(1000);
            objectAnimator.setDuration(1000L);
            objectAnimator.start();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only the three known types, so one of the branches below always
        // assigns a holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == noDataType) {
            View mInflate = LayoutInflater.from(context).inflate(R.layout.main_no_data_layout, parent, false);
            viewHolder = new NoDataViewHolder(mInflate);
        } else if (viewType == projectType) {
            View mInflate = LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout, parent, false);
            viewHolder = new ProjectViewHolder(mInflate);
        } else if (viewType == loadDataType) {
            View mInflate = LayoutInflater.from(context).inflate(R.layout.item_main_draft_load_layout, parent, false);
            viewHolder = new LoadDataViewHolder(mInflate);
        }
        return viewHolder;
    }


    static class NoDataViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.no_data_img);

        }
    }


    /**
     * Its cover image and duration label are reused for both real drafts and the add tile.
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView snapshot;
        private TextView durationText;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            snapshot = itemView.findViewById(R.id.img_main_snopshot);
            durationText = itemView.findViewById(R.id.main_txt_duration);
        }
    }

    /**
     * Loading tile: a static image, plus the view that onBindViewHolder rotates.
     */
    static class LoadDataViewHolder extends RecyclerView.ViewHolder {

        CustomLoadingView loadingView;
        RoundAngleImageView loadImage;

        public LoadDataViewHolder(@NonNull View itemView) {
            super(itemView);
            loadImage = itemView.findViewById(R.id.img_load);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }
}
