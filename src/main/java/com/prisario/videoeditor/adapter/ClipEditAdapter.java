/*
 * Shows the editing clips as thumbnails, each with a type icon, a duration and a delete button,
 * followed by one trailing add row. The adapter keeps its own list: the constructor, replaceItems
 * and setItems copy the given clips and append a shared placeholder PhotoMediaItem, and
 * getItemViewType treats the last position as the add row. Selection is stored both in each item's
 * selected flag and in selectedPosition, which clip taps and removeItem update. A drag move
 * reorders the list by adjacent swaps, repeats the swap in MediaDataRepository and reports through
 * ClipDragListener. ClipItemListener receives taps, deletes and drag start.
 */
package com.prisario.videoeditor.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.view.recyclerview.ItemTouchAdapter;
import com.prisario.videoeditor.view.recyclerview.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.moviestudio.video.maker.R;

public class ClipEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After the constructor or any of the setters, this list ends with placeholderItem, so the
     * count is the number of clips plus one. getItems returns the list with the placeholder
     * included.
     */
    private List<MediaItem> items = new ArrayList<>();
    private Context context;
    private ClipItemListener listener;
    private ClipDragListener dragListener;
    /**
     * A single instance, reused as the last element of every list this adapter builds. The add row
     * is chosen by its position, not by this object's content.
     */
    private MediaItem placeholderItem = new PhotoMediaItem();
    /**
     * Set to true in the constructor. The add row binds its icon and click handler only while it
     * is true.
     */
    private boolean showAddButton1;
    /**
     * Index of the selected clip as set by clip taps and adjusted by removals. It is not derived
     * from the items' selected flags.
     */
    private int selectedPosition;
    /**
     * Holds the duration computed for the most recently bound video row. Because it is a field,
     * not a local, its value carries over between binds.
     */
    private long duration;

    public ClipEditAdapter(Context context, List<MediaItem> data) {
        this.context = context;
        // Copies the caller's clips, so reorders and removals here leave the caller's list
        // unchanged, although the MediaItem objects themselves are shared. The add-row placeholder
        // is then appended.
        items.addAll(data);

        items.add(placeholderItem);
        showAddButton1 = true;
    }

    private boolean isIndexInRange(int index) {
        return index < this.getItemCount() && index > -1;
    }

    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            MediaItem mediaInfo = items.get(i);
            mediaInfo.setSelected(false);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //最后一个为更多 其余为正常的剪辑处理
    @Override
    public int getItemViewType(int position) {
        // The last index is always the placeholder, so it gets type 0 (the add row) and every
        // other index gets type 1 (a clip). onCreateViewHolder inflates on the same two values.
        if (position == (items.size() - 1)) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Deprecated
    public int findSelectedIndex() {
        // Returns the first item whose flag is set, or 0 when nothing is selected, so a result of
        // 0 also covers the case where no clip is selected.
        for (int i = 0; i < items.size(); i++) {
            MediaItem mediaItem = items.get(i);
            if (mediaItem.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * Positions at or past the list size are ignored. The row is removed from the list and
     * RecyclerView is told at once, while the passed view fades over 600 ms and a full refresh
     * follows when the fade ends.
     */
    public void removeItem(View itemView, int position) {
        if (position >= items.size()) {
            return;
        }
        items.remove(position);

        notifyItemRemoved(position);

        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1, 0);
        animator.setDuration(600);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The full refresh rebinds the rows after the removal, and the alpha reset lets
                // the recycled view be reused fully visible.
                notifyDataSetChanged();
                itemView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Keeps the selection on the same clip: with 3 selected, removing index 1 moves it to 2.
        // Removing the selected index itself also steps it back by one.
        if (selectedPosition >= position) {
            selectedPosition--;
        }

    }

    public void setListener(ClipItemListener listener) {
        this.listener = listener;
    }

    public void setDragListener(ClipDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Rebuilds the list with the placeholder last and refreshes every row; selectedPosition is
     * left unchanged.
     */
    public void replaceItems(List<MediaItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.items.add(placeholderItem);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {//AddClipViewHolder
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_add_clip_layout, parent, false);
            return new AddClipViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_clip_layout, parent, false);
            return new ClipViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (items==null){
            return;
        }
        // Binding stops here whenever ActivityUtils.isAvailable returns true for the context, so
        // the row keeps its previous content.
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }

        MediaItem item = items.get(position);
        if (holder instanceof ClipViewHolder) {
            ClipViewHolder clipHolder = (ClipViewHolder) holder;
            clipHolder.deleteIcon.setBackgroundResource(R.drawable.vector_delete);
            if (item.getMediaType() == MediaType.PHOTO) {
                // Photos show the cropped file when a crop path exists, otherwise the original
                // path.
                Glide.with(context)
                        .load(ListUtils.isEmpty(items.get(position).getCropPath()) ? items.get(position).getPath() : items.get(position).getCropPath())
                        .override(400, 400)
                        .centerCrop()
                        .into(clipHolder.clipImage);

                if (item.getFinalDuration() >= 3600 * 1000) { // 大于1小时
                    clipHolder.durationText.setText(TimeUtils.formatTime(duration, "HH:mm:ss.S"));
                } else {
                    // Under an hour, photo durations below 100 ms are raised to 100 before
                    // formatting, so a final duration of 0 is shown as 100 ms.
                    clipHolder.durationText.setText(TimeUtils.formatTime((item.getFinalDuration() > 100) ? item.getFinalDuration() : 100, "mm:ss.S"));
                }

                clipHolder.mimeTypeIcon.setImageResource(R.drawable.vector_image);
            } else if (item.getMediaType() == MediaType.VIDEO) {
                // Videos use the trimmed file for the thumbnail when one exists.
                String thumbPath = ListUtils.isEmpty(items.get(position).getTrimPath()) ? items.get(position).getPath() : items.get(position).getTrimPath();
                Glide.with(context)
                        .load(thumbPath)
                        .override(400, 400)
                        .centerCrop()
                        .into(clipHolder.clipImage);
                // Falls back to the raw duration when no final duration was set; the result is
                // also stored in the duration field.
                duration = item.getFinalDuration() != 0 ? item.getFinalDuration() : item.getDuration();
                LogUtils.log("ClipEditAdapter", "params:duration:" + duration + ",i:" + position);
                // From 3,600,000 ms upward the hour field is shown. Below that, values under 100
                // ms are raised to 100.
                if (duration >= 3600 * 1000) { // 大于1小时的视频
                    clipHolder.durationText.setText(TimeUtils.formatTime(duration, "HH:mm:ss.S"));
                } else {
                    clipHolder.durationText.setText(TimeUtils.formatTime((duration > 100) ? duration : 100, "mm:ss.S"));
                }
                clipHolder.mimeTypeIcon.setImageResource(R.drawable.vector_video);
            }

            // Set on every bind because a recycled holder keeps the previous clip's visibility.
            clipHolder.pressIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

            // 删除
            clipHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current adapter position at tap time and ignores taps on a holder
                    // no longer bound to a position. The item passed is the one captured at bind.
                    if (listener != null && clipHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(item, view, clipHolder.getAdapterPosition());
                    }

                }
            });

            clipHolder.clipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps one clip selected: every flag is cleared, this item is marked and
                    // selectedPosition is updated, then the full refresh redraws the press icons.
                    clearSelection();
                    item.setSelected(true);
                    selectedPosition = clipHolder.getAdapterPosition();
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemSelected(item, position);
                    }
                }
            });
            clipHolder.clipImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        } else if (holder instanceof AddClipViewHolder) {
            // The add row gets no click handler while showAddButton1 is false.
            if (showAddButton1) {
                AddClipViewHolder addHolder = (AddClipViewHolder) holder;
                addHolder.addIcon.setBackgroundResource(R.drawable.vector_add_edit_clips);

                addHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The add row reuses onItemSelected, passing the placeholder item and
                            // its own bound position.
                            listener.onItemSelected(item, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A "select" payload refreshes only the press icon of a clip row. Any other payload, or
        // none, goes to the base method, which runs the full bind.
        if (payloads.contains("select") && holder instanceof ClipViewHolder) {
            ClipViewHolder clipViewHolder = (ClipViewHolder) holder;
            clipViewHolder.pressIcon.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    class ClipViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, ItemTouchAdapter {
        AppCompatImageView clipImage;
        AppCompatImageView mimeTypeIcon;
        AppCompatImageView deleteIcon;
        TextView durationText;
        ImageView pressIcon;
        View itemRoot;
        /**
         * Set by any move during a drag, even one rejected by the range check, and reset at drag
         * end. It decides whether dragListener hears that the drag ended.
         */
        boolean moved = false;

        public ClipViewHolder(@NonNull View itemView) {
            super(itemView);
            clipImage = itemView.findViewById(R.id.img_clip);
            mimeTypeIcon = itemView.findViewById(R.id.img_clip_mime_type);
            deleteIcon = itemView.findViewById(R.id.img_delete);
            durationText = itemView.findViewById(R.id.txt_duration);
            pressIcon = itemView.findViewById(R.id.img_press);
            itemRoot = itemView;
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            moved = true;
            // isIndexInRange also counts the trailing placeholder. Adjacent swaps shift the clips
            // in between: moving 0 to 2 swaps (0,1) then (1,2), so the old first clip ends up
            // third.
            if (isIndexInRange(fromPosition) && isIndexInRange(toPosition)) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                // 处理操作 调动位置
                try {
                    // The repository gets the same from and to indices. Any exception is printed
                    // and dropped, so the list reorder stays even when the repository step throws.
                    MediaDataRepository.INSTANCE.swapAdjoinOperate(fromPosition, toPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Reported even when the indices were out of range and nothing was swapped.
            if (dragListener != null) {
                dragListener.onItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onDragStart() {
            // Drag start goes to ClipItemListener, while moves and drag end go to
            // ClipDragListener.
            if (listener != null) {
                listener.onDragStart();
            }
            AnimatorSet animatorSet = new AnimatorSet();
            // Grows the row to 120% over 500 ms; onDragEnd animates it back from 1.2 to 1.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemRoot, "scaleX", 1, 1.2f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemRoot, "scaleY", 1, 1.2f);
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.start();
        }

        @Override
        public void onDragEnd(boolean hasChanged) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemRoot, "scaleX", 1.2f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemRoot, "scaleY", 1.2f, 1f);
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.start();
            // The drag end is forwarded only if at least one move happened since the last drag
            // end, so picking a row up and dropping it in place stays silent.
            if (moved) {
                moved = false;
                if (dragListener != null) {
                    dragListener.onDragEnd(hasChanged);
                }
            }
        }
    }

    static class AddClipViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout boundLayout;
        AppCompatImageView addIcon;

        public AddClipViewHolder(@NonNull View itemView) {
            super(itemView);
            boundLayout = itemView.findViewById(R.id.rl_bound);
            addIcon = itemView.findViewById(R.id.img_add_clip);
        }

    }

    /**
     * onItemClick is used by the delete icon; onItemSelected is used by taps on a clip or on the
     * add row.
     */
    public interface ClipItemListener {
        void onItemClick(MediaItem item, View view, int position);

        void onItemSelected(MediaItem item, int position);

        void onDragStart();
    }

    public interface ClipDragListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onDragEnd(boolean hasChanged);
    }

    /**
     * Same rebuild as replaceItems, but the caller can skip the refresh. In that case the caller
     * must notify RecyclerView itself, since the count may have changed.
     */
    public void setItems(List<MediaItem> items, boolean notify) {
        this.items.remove(placeholderItem);
        this.items.clear();
        this.items.addAll(items);
        this.items.add(placeholderItem);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only sets the flag. Neither selectedPosition nor the displayed rows change until a refresh.
     */
    public void setItemSelected(MediaItem info, boolean isSelect) {
        info.setSelected(isSelect);
    }
}
