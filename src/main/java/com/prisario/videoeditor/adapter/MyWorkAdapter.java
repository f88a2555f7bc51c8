/*
 * Shows saved project videos as a RecyclerView list, each row with a thumbnail taken from the
 * video, a title or timestamp, a duration, and share and more buttons. Row taps and share and more
 * presses go to an OnWorkActionListener unless the adapter is in select mode, where each of them
 * toggles that row's selection instead. Select mode is entered by a long press, which is wired
 * only when the context is a DraftAndWorkActivity, and is left only through clearSelection(true).
 * Selection lives in each ProjectVideo's select flag. A toggle repaints just that row's background
 * through the "select" payload and posts a SelectionEvent on AppBus carrying whether every row is
 * selected and how many are.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SelectionEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.TimeUtils;

import java.util.List;

import media.moviestudio.video.maker.R;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.WorkViewHolder> {
    private Context context;
    private List<ProjectVideo> videos;
    private OnWorkActionListener listener;
    /**
     * True while rows act as checkboxes. It is set by the first long press and cleared only by
     * clearSelection(true).
     */
    private boolean selectMode;

    /**
     * Keeps the given list itself, so selection flags, removals and renames made here also show in
     * the caller's list.
     */
    public MyWorkAdapter(Context context, List<ProjectVideo> videos){
        this.context=context;
        this.videos=videos;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull WorkViewHolder holder, final int position) {
        if (ActivityUtils.INSTANCE.isAvailable(context))return;
        final ProjectVideo video=videos.get(position);
        // A null entry returns early, so a recycled row keeps whatever text, image and listeners
        // it had before.
        if (video==null)return;

        AppLog.logDebug("path----","path==="+video.getPath());

        // Renamed videos show their name, with the timestamp on the date line and a small top
        // margin above the duration. Other videos use the timestamp as the title, hide the date
        // line and push the duration down with a larger margin. Both branches set the margin
        // because a holder can be recycled from one kind of row to the other.
        if (video.isRenamed()){
            holder.nameText.setText(video.getName());
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(TimeUtils.formatDate(video.getUpdateTime().getTime(),"MM/dd/yyyy HH:mm"));
            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)holder.durationLayout.getLayoutParams();
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_4),0,0);
            holder.durationLayout.setLayoutParams(params);

        }else {
            holder.dateText.setVisibility(View.GONE);
            holder.nameText.setText(TimeUtils.formatDate(video.getUpdateTime().getTime(),"MM/dd/yyyy HH:mm"));
            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)holder.durationLayout.getLayoutParams();
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_14),0,0);
            holder.durationLayout.setLayoutParams(params);
        }
        holder.dateText.setTextSize(12);
        holder.durationText.setTextSize(12);
        // The default options ask Glide for the frame at 800000 microseconds (0.8 s into the
        // video), center-cropped and cached on disk. They are applied to the context's
        // RequestManager. The request then sets skipMemoryCache(false), which turns memory caching
        // back on over the default.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .frame(800000L)
                .centerCrop();
        Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .load(video.getPath())
                .skipMemoryCache(false)
                .into(holder.previewImage);

        if (!ListUtils.isEmpty(video.getUpdateTime())){
            holder.dateText.setText(TimeUtils.formatDate(video.getUpdateTime().getTime(),"MM/dd/yyyy HH:mm"));
        }

        // Durations of 3600000 or more get an hour field, and shorter ones start at minutes.
        long duration=video.getDuration();
        String time ;
        if (duration>=3600000){
            time= TimeUtils.formatTime(duration, "HH:mm:ss.S");
        }else {
             time = TimeUtils.formatTime(duration, "mm:ss.S");
        }
        holder.durationText.setText(time);

        // Both branches set a colour so a recycled row does not keep the previous item's
        // highlight.
        if (video.isSelect()){
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
        }else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The click listeners capture this bind's position. removeItem and renameItem rebind every
        // row, which replaces these captured values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleItemSelect(video, position);
                    return;
                }
                if (listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleItemSelect(video, position);
                    return;
                }
                if (listener!=null){
                    listener.onShareClick(video.getPath());
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses inside ClickUtils' fast-click window are dropped before anything else
                // runs, including the select-mode toggle.
                if (ClickUtils.isFastClick()){
                    return;
                }
                if (selectMode) {
                    toggleItemSelect(video, position);
                    return;
                }
                // The listener gets the more button's absolute x and y on screen.
                int location[] = new int[2];
                holder.moreButton.getLocationOnScreen(location);
                if (listener!=null){
                    listener.onMoreClick(position,location);
                }
            }
        });
        // Long press is wired only inside DraftAndWorkActivity. The first one enters select mode,
        // tells the listener, marks the pressed video and fully rebinds that row. Once select mode
        // is on, it returns false and leaves the press unconsumed.
        if (context instanceof DraftAndWorkActivity){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!selectMode) {
                        selectMode = true;
                        if (listener!=null){
                            listener.onItemLongPress(position);
                        }
                        video.setSelect(true);
                        notifyItemChanged(position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * This is a partial bind. A "select" payload only repaints the background from the current
     * flag and leaves text, thumbnail and listeners as they are. Any other payload list falls
     * through to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull WorkViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains("select")) {
            if (videos.get(position).isSelect())
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
            else
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    private int countSelected() {
        int count = 0;
        for (ProjectVideo v : videos)
            if (v.isSelect()) count++;
        return count;
    }

    /**
     * Flips the flag, repaints only this row through the "select" payload, then reports the new
     * selection state.
     */
    private void toggleItemSelect(ProjectVideo video, int position) {
        if (video.isSelect()) {
            video.setSelect(false);
        } else video.setSelect(true);
        notifyItemChanged(position, "select");
        notifySelectionChanged();
    }

    /**
     * Posts SelectionEvent(false, count) at the first unselected video, or SelectionEvent(true,
     * count) if none is found. For example, five videos with three selected post (false, 3), and
     * an empty list posts (true, 0).
     */
    public void notifySelectionChanged() {
        int count = countSelected();
        for (ProjectVideo v : videos) {
            if (!v.isSelect()) {
                AppBus.getInstance().post(new SelectionEvent(false, count));
                return;
            }
        }
        AppBus.getInstance().post(new SelectionEvent(true, count));
    }

    /**
     * Unselects every video and repaints all rows through the payload path. Passing false keeps
     * select mode on, and no SelectionEvent is posted here.
     */
    public void clearSelection(boolean exitSelectMode) {
        if (videos == null) return;
        for (ProjectVideo v : videos) v.setSelect(false);
        notifyItemRangeChanged(0, videos.size(), "select");
        if (exitSelectMode) selectMode = false;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Returns the live list the adapter binds from.
     */
    public List<ProjectVideo> getVideos(){
        return videos;
    }

    @NonNull
    @Override
    public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_work_layout,parent,false);
        WorkViewHolder holder=new WorkViewHolder(view);
        // Outside DraftAndWorkActivity the share icon is tinted with the accent colour. The tint
        // is set once per holder, when it is created.
        if (!(context instanceof DraftAndWorkActivity)){
            holder.shareButton.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
        }
        return holder;
    }

    /**
     * Removes the item from the shared list and rebinds everything, which also refreshes the
     * positions captured by the click listeners.
     */
    public void removeItem(int position){
        videos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Marks every video selected without entering select mode or posting a SelectionEvent.
     */
    public void selectAll(){
        if (videos==null)return;
        for (ProjectVideo video:videos){
            video.setSelect(true);
        }
        notifyItemRangeChanged(0,videos.size(),"select");
    }

    public void setListener(OnWorkActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list without notifying the adapter, so the caller must trigger a notify call for
     * the rows to redraw.
     */
    public void setVideos(List<ProjectVideo> videos) {
        this.videos = videos;
    }

    /**
     * Replaces the name and the path, sets the renamed flag and writes the video through
     * SqliteDataFetchHelper. It then rebinds all rows so this row takes the renamed layout branch.
     */
    public void renameItem(int position,String title,String path){
        ProjectVideo video=videos.get(position);
        video.setName(title);
        video.setRenamed(true);
        video.setPath(path);
        SqliteDataFetchHelper.updateProjectVideo(video);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById.
     */
    static class WorkViewHolder extends RecyclerView.ViewHolder{
        private ImageView previewImage;
        private TextView nameText;
        private TextView dateText;
        private TextView durationText;
        private AppCompatImageView shareButton;
        private AppCompatImageView moreButton;
        private LinearLayout durationLayout;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage=itemView.findViewById(R.id.work_preview);
            nameText=itemView.findViewById(R.id.text_name);
            dateText=itemView.findViewById(R.id.text_date);
            durationText=itemView.findViewById(R.id.text_duration);
            shareButton=itemView.findViewById(R.id.share);
            moreButton=itemView.findViewById(R.id.more);
            durationLayout=itemView.findViewById(R.id.ll_duration);
        }
    }
    /**
     * onMoreClick receives a two-element array holding the more button's x and y on screen.
     */
    public interface OnWorkActionListener{
        void onItemClick(int position);
        void onShareClick(String path);
        void onMoreClick(int position,int []location);
        void onItemLongPress(int position);
    }

}
