/*
 * Shows a list of MediaItem thumbnails, each with a type icon and a formatted duration, keeps one
 * item selected when a row is tapped, and reorders the backing list while a row is dragged.
 * Selection lives in each MediaItem's selected flag, so after a tap the adapter redraws every row
 * instead of tracking an index. The holder implements the drag callbacks itself. It applies moves
 * to the shared list by adjacent swaps, fades the row on drag start and end, and forwards each
 * event to the one ChildItemListener given to setListener. The constructor's list is used
 * directly, so the caller sees the same reorders and flag changes.
 */
package com.prisario.videoeditor.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.view.recyclerview.ItemTouchAdapter;
import com.prisario.videoeditor.view.recyclerview.ItemTouchViewHolder;

import java.util.Collections;
import java.util.List;

import media.moviestudio.video.maker.R;

public class ChildEditorMediaAdapter extends RecyclerView.Adapter<ChildEditorMediaAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, and getMediaItems returns this same list, so reorders made
     * while dragging are visible to the caller. It may be null, in which case the adapter shows no
     * rows.
     */
    private List<MediaItem> mediaItems;
    private Context context;
    /**
     * Optional. Every callback checks it for null, so events are dropped until setListener is
     * called.
     */
    private ChildItemListener listener;

    public ChildEditorMediaAdapter(Context context, List<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    /**
     * True only for 0 through getItemCount()-1; it guards drag moves whose indices fall outside
     * the list.
     */
    private boolean isIndexInRange(int index) {
        return index < this.getItemCount() && index > -1;
    }

    /**
     * Resets every item's selected flag, so that a tap can then mark just its own row.
     */
    private void clearSelection() {
        for (MediaItem info : mediaItems) {
            info.setSelected(false);
        }
    }

    /**
     * Clears the flags without calling notify, so the caller must refresh the list to hide the
     * masks.
     */
    public void deselectAll() {
        for (int i = 0; i < mediaItems.size(); i++) {
            mediaItems.get(i).setSelected(false);
        }
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Binding stops here whenever ActivityUtils.isAvailable returns true for the context,
        // leaving the recycled row showing whatever it showed before.
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        if (getMediaItems()==null){
            return;
        }
        MediaItem mediaItem = getMediaItems().get(position);
        if (mediaItem==null){
            return;
        }
        if (mediaItem.isImage()) {
            holder.typeIcon.setBackgroundResource(R.drawable.vector_image);

            // A final duration of 0 means none was set, so the raw duration is shown instead.
            if (mediaItem.getFinalDuration() == 0) {
                holder.durationText.setText(TimeUtils.formatTime(mediaItem.getDuration(), "mm:ss.S"));
            } else {
                holder.durationText.setText(TimeUtils.formatTime(mediaItem.getFinalDuration(), "mm:ss.S"));
            }

        } else if (mediaItem.isVideo()) {
            holder.typeIcon.setBackgroundResource(R.drawable.vector_video);
            // Same fallback as for images: the final duration when it is non-zero, otherwise the
            // raw one.
            long duration = mediaItem.getFinalDuration()!=0 ? mediaItem.getFinalDuration() : mediaItem.getDuration();
            // Very short clips are shown as at least 100 ms; for example, a 40 ms clip is
            // formatted from 100, not 40.
            if (duration < 100) {
                holder.durationText.setText(TimeUtils.formatTime(100, "mm:ss.S"));
            } else if (duration > 3600 * 1000) { // 大于1小时的视频
                holder.durationText.setText(TimeUtils.formatTime(duration, "HH:mm:ss.S"));
            } else {
                holder.durationText.setText(TimeUtils.formatTime(duration, "mm:ss.S"));
            }
        }

        // The thumbnail is decoded at 400x400 and skips Glide's disk cache, so it is read from the
        // path again whenever it is not held in memory.
        Glide.with(context)
                .load(mediaItems.get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(400, 400)
                .into(holder.thumbnail);


        // Visibility is set in both branches because a recycled holder may still carry the mask
        // from another item.
        if (getMediaItems().get(position).isSelected()) {
            holder.selectMask.setVisibility(View.VISIBLE);
        } else {
            holder.selectMask.setVisibility(View.INVISIBLE);
        }

        // The position is read when the row is clicked, so it stays correct after a drag reorder.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Clearing first keeps the selection to a single item. The notifyDataSetChanged at
                // the end rebinds every row, so the old mask hides and the new one shows.
                clearSelection();
                getMediaItems().get(position).setSelected(true);

                if (ChildEditorMediaAdapter.this.listener != null) {
                    listener.onItemClick(view, position);
                }

                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_child_edit, parent, false);
        return new MyViewHolder(rootView);
    }

    /**
     * Marks one more item as selected without clearing the others, so two rows can show the mask
     * at once. Positions past the last item are ignored.
     */
    public void selectItem(int position) {

        if (position > (mediaItems.size() - 1)) {
            return;
        }
        mediaItems.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public void setListener(ChildEditorMediaAdapter.ChildItemListener listener) {
        this.listener = listener;
    }

    /**
     * Implements both the per-row drag hooks and the move callback, so every move writes to the
     * adapter's shared list through whichever holder the touch helper calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, ItemTouchAdapter {
        ImageView thumbnail;
        FrameLayout selectMask;
        AppCompatImageView typeIcon;
        TextView durationText;
        View rootView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.image_select);
            selectMask = itemView.findViewById(R.id.rl_media_select);
            typeIcon = itemView.findViewById(R.id.image_type);
            durationText = itemView.findViewById(R.id.text_duration);
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            // The move is done by adjacent swaps so that the items in between shift by one. From 1
            // to 3 it swaps (1,2) then (2,3), leaving old item 1 at index 3 and old items 2 and 3
            // at 1 and 2. Out-of-range indices change nothing, and the listener is not told.
            if (isIndexInRange(fromPosition) && isIndexInRange(toPosition)) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mediaItems, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaItems, i, i - 1);
                    }
                }
                if (listener != null) {
                    listener.onItemMoved(fromPosition, toPosition);
                }

            }
        }

        @Override
        public void onDragStart() {
            if (listener != null) {
                listener.onDragStart();
            }
            // Fades the row out and back in over 500 ms, then leaves it half transparent for the
            // rest of the drag.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(rootView, "alpha", 1,
                    0, 1);
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animatorAlpha);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    rootView.setAlpha(.5f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }

        @Override
        public void onDragEnd(boolean hasChanged) {
            // Restores the full opacity lowered at drag start, then tells the listener whether the
            // order changed.
            rootView.setAlpha(1.0f);
            if (listener != null) {
                listener.onDragEnd(hasChanged);
            }
        }
    }

    /**
     * Callbacks for taps and drag events. The position given to onItemClick is the adapter
     * position at the moment of the tap.
     */
    public interface ChildItemListener {
        void onItemClick(View view, int position);

        void onItemMoved(int fromPosition, int toPosition);

        void onDragStart();

        void onDragEnd(boolean hasChanged);
    }

}
