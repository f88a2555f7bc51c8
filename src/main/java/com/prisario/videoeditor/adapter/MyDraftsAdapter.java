/*
 * Binds saved Project entries to rows that show a cover, a name or date, and a duration, and runs
 * a selection mode over the same list. A long press, offered only inside DraftAndWorkActivity,
 * turns selection mode on. While it is on, taps on the row, share or more button flip the
 * project's select flag instead of reaching the DraftActionListener. Toggles repaint only the row
 * background through the "select" payload and post a SelectionEvent on AppBus. The flag is stored
 * on each Project, so it survives rebinds and callers can read it through getProjects.
 */
package com.prisario.videoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SelectionEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ActivityUtils;

import java.util.List;

import media.moviestudio.video.maker.R;

import com.bumptech.glide.signature.ObjectKey;

public class MyDraftsAdapter extends RecyclerView.Adapter<MyDraftsAdapter.DraftViewHolder> {
    private List<Project> projects;
    private Context context;
    /**
     * Set by setSelectMode and the long-press handler and cleared by clearSelection(true);
     * changing it does not redraw any rows.
     */
    private boolean selectMode;
    private DraftActionListener listener;

    public MyDraftsAdapter(Context context, List<Project> projects) {
        this.context = context;
        this.projects = projects;
    }

    /**
     * Callbacks for row actions outside selection mode; onMoreClick receives the more button's x
     * and y in window coordinates.
     */
    public interface DraftActionListener {
        void onItemClick(int position);
        void onShareClick(Project project, int position);
        void onMoreClick(int position, int[] xy);
        void onItemLongClick(int position);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Returns the live list, with each project's select flag, not a copy.
     */
    public List<Project> getProjects() {
        return projects;
    }
    private int countSelected() {
        int count = 0;
        for (Project project : projects) {
            if (project.isSelect()) {
                count++;
            }
        }
        return count;
    }

    private void toggleSelection(Project project, int pos) {
        if (project.isSelect()) {
            project.setSelect(false);
        } else {
            project.setSelect(true);
        }
        notifyItemChanged(pos, "select");
        notifySelectionChanged();
    }
    /**
     * Posts whether every project is selected, along with the selected count. With three projects
     * and two selected, it posts (false, 2); with all three selected, it posts (true, 3). An empty
     * list leaves the flag true and posts (true, 0).
     */
    public void notifySelectionChanged() {
        int count = countSelected();
        boolean isSelectedAll = true;
        for (Project p : projects) {
            if (!p.isSelect()) {
                isSelectedAll = false;
                break;
            }
        }
        if (isSelectedAll) {
            AppBus.getInstance().post(new SelectionEvent(true, count));
        } else {
            AppBus.getInstance().post(new SelectionEvent(false, count));
        }
    }

    /**
     * Deselects every project and repaints the backgrounds through the select payload. Selection
     * mode stays on unless the argument is true, and no SelectionEvent is posted here.
     */
    public void clearSelection(boolean clearSelection) {
        if (projects == null) {
            return;
        }
        for (Project project : projects) {
            project.setSelect(false);
        }
        notifyItemRangeChanged(0, projects.size(), "select");
        if (clearSelection) {
            selectMode = false;
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DraftViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        Project project = projects.get(position);
        if (project == null) {
            return;
        }

        // A renamed project shows its name, with the update date on a second line and a 4dp gap
        // above the duration row. An unrenamed project uses the date as its name, hides the date
        // line and uses a 14dp gap.
        if (project.isRenamed()) {
            holder.nameText.setText(project.getProjectName());
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(TimeUtils.formatDate(project.getUpdateTime().getTime(), "MM/dd/yyyy HH:mm"));

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.durationLayout.getLayoutParams();
            lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_4), 0, 0);
            holder.durationLayout.setLayoutParams(lp);
        } else {
            holder.dateText.setVisibility(View.GONE);
            holder.nameText.setText(TimeUtils.formatDate(project.getUpdateTime().getTime(),
                    "MM/dd/yyyy HH:mm"));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.durationLayout.getLayoutParams();
            lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_14), 0, 0);
            holder.durationLayout.setLayoutParams(lp);
        }
        holder.dateText.setTextSize(12);
        holder.durationText.setTextSize(12);

        // Using the current time as the signature gives every load a new cache key. Glide
        // therefore rereads the cover file instead of reusing a cached bitmap, which picks up a
        // cover rewritten at the same path.
        Glide.with(context)
                .load(project.getCoverPath())
                .signature(new ObjectKey(System.currentTimeMillis()))
                .override(400, 400)
                .centerCrop()
                .into(holder.previewImage);

        long duration = project.getDuration();
        String timeStr;
        // Durations of one hour (3,600,000 ms) or more include hours. For example, 3,725,000 ms
        // uses HH:mm:ss.S, while 3,540,000 ms uses mm:ss.S.
        if (duration >= (60 * 60 * 1000)) {
            timeStr = TimeUtils.formatTime(duration, "HH:mm:ss.S");
        } else {
            timeStr = TimeUtils.formatTime(duration, "mm:ss.S");
        }
        holder.durationText.setText(timeStr);
        holder.playOrEditButton.setImageResource(R.drawable.vector_drafts_edit);

        // Both colours are set on every bind, because a recycled holder would otherwise keep
        // another row's highlight.
        if (project.isSelect()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // These listeners capture the position and project from this bind. A full rebind replaces
        // them, but a select payload does not.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectMode()) {
                    toggleSelection(project, position);
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectMode()) {
                    toggleSelection(project, position);
                    return;
                }
                if (listener != null) {
                    listener.onShareClick(project, position);
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check runs first, so a quick repeat tap on more neither toggles
                // selection nor reaches the listener.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (isSelectMode()) {
                    toggleSelection(project, position);
                    return;
                }
                // getLocationInWindow puts the button's x in index 0 and its y in index 1.
                int[] pos = new int[2];
                holder.moreButton.getLocationInWindow(pos);
                if (listener != null) {
                    listener.onMoreClick(position, pos);
                }
            }
        });
        if (context instanceof DraftAndWorkActivity) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false in selection mode leaves the long press unconsumed.
                    if (isSelectMode()) {
                        return false;
                    }
                    // Selection mode is already on when onItemLongClick runs, but the pressed
                    // project is marked selected only afterwards. That row then gets a full rebind
                    // rather than a select payload, and no SelectionEvent is posted.
                    setSelectMode(true);
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    project.setSelect(true);
                    notifyItemChanged(position);
                    return true;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DraftViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        // The select payload repaints only the background and wins if image is also present. The
        // image payload reloads just the cover with a fresh cache key, and anything else,
        // including an empty list, goes to the full bind.
        if (payloads.contains("select")) {
            if (projects.get(position).isSelect()) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else if (payloads.contains("image")) {
            Glide.with(context)
                    .load(projects.get(position).getCoverPath())
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .override(400, 400)
                    .centerCrop()
                    .into(holder.previewImage);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_my_work_layout, parent, false);
        DraftViewHolder holder = new DraftViewHolder(itemView);
        // Outside DraftAndWorkActivity, the share icon gets the accent tint once, when the holder
        // is created.
        if (!(context instanceof DraftAndWorkActivity)) {
            holder.shareButton.setImageTintList(ColorStateList.valueOf(
                    context.getResources().getColor(R.color.colorAccent)));
        }
        return holder;
    }

    /**
     * Removes the item from the same list object the caller passed in, then redraws every row,
     * which refreshes the positions captured by the listeners.
     */
    public void removeItem(int position) {
        projects.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Selects every project and repaints the backgrounds; unlike a toggle, it posts no
     * SelectionEvent and does not turn selection mode on.
     */
    public void selectAll() {
        if (projects == null) {
            return;
        }
        for (Project project : projects) {
            project.setSelect(true);
        }
        notifyItemRangeChanged(0, projects.size(), "select");
    }

    public void setListener(DraftActionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Replaces the list reference, so later selection and removal calls act on the new list.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per created holder; the margins of durationLayout are
     * rewritten on every full bind.
     */
    static class DraftViewHolder extends RecyclerView.ViewHolder {
        private ImageView previewImage;
        private TextView nameText;
        private TextView dateText;
        private TextView durationText;
        private AppCompatImageView shareButton;
        private AppCompatImageView moreButton;
        private AppCompatImageView playOrEditButton;
        private LinearLayout durationLayout;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.work_preview);
            nameText = itemView.findViewById(R.id.text_name);
            dateText = itemView.findViewById(R.id.text_date);
            durationText = itemView.findViewById(R.id.text_duration);
            shareButton = itemView.findViewById(R.id.share);
            moreButton = itemView.findViewById(R.id.more);
            playOrEditButton = itemView.findViewById(R.id.play_or_edit_img);
            durationLayout = itemView.findViewById(R.id.ll_duration);
        }
    }

}
