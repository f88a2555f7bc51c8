/*
 * Shows the editor's clip strip, one row per MediaItem, with a thumbnail, a type icon, a duration
 * label and a transition button. The button on row i stands for the transition into clip i+1. Its
 * unselected look depends on whether clip i+1 has a transition other than NONE. Selection is
 * stored on the MediaItem objects, which the caller shares. A tap, or selectPosition, sets that
 * flag and redraws every row. Drag reordering swaps items in that same list, and the end of the
 * drag triggers the redraw.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.recyclerview.ItemTouchAdapter;
import com.prisario.videoeditor.view.recyclerview.ItemTouchViewHolder;

import java.util.Collections;
import java.util.List;

import media.moviestudio.video.maker.R;
import config.ImageDurationConfig;

public class TransitionClipAdapter extends RecyclerView.Adapter<TransitionClipAdapter.TransitionViewHolder> {


    private Context context;
    /**
     * The caller's list, used directly, so reorders, selection flags and default image durations
     * written here are visible to the caller.
     */
    private List<MediaItem> mediaItems;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private OnItemClickListener listener;


    public TransitionClipAdapter(Context context, List<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    /**
     * True only for 0 through getItemCount()-1.
     */
    private boolean isValidPosition(int position) {
        if (position >= getItemCount() || position <= -1) {
            return false;
        } else {
            return true;
        }
    }

    private void clearSelection() {
        for (MediaItem item : mediaItems) {
            item.setSelected(false);
        }
    }

    public void deselectAll() {
        for (int i = 0; i < mediaItems.size(); i++) {
            mediaItems.get(i).setSelected(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull TransitionViewHolder holder, int position) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        if (mediaItems == null) {
            return;
        } else {
            MediaItem item = mediaItems.get(position);
            if (item == null) {
                return;
            }
            // The last clip has no following clip, so its transition button is hidden. It stays
            // INVISIBLE rather than GONE, keeping the row's width.
            if (position == mediaItems.size() - 1) {
                holder.transitionIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.transitionIcon.setVisibility(View.VISIBLE);
            }
            if (item.isImage()) {
                // A zero image duration is replaced with the configured default and written back
                // into the shared MediaItem, not just shown.
                if (item.getDuration() == 0) {
                    item.setDuration(ImageDurationConfig.DEFAULT_IMAGE_DURATION);
                }
                holder.typeImage.setBackgroundResource(R.drawable.vector_image);
            } else if (item.isVideo()) {
                holder.typeImage.setBackgroundResource(R.drawable.vector_video);
            }
            // A non-zero final duration wins over the raw duration. Anything under 100 ms is shown
            // as 100 ms, so 40 ms reads as formatTime(100, "mm:ss.S"). Durations above 3 600 000
            // ms, one hour, switch to the HH:mm:ss.S pattern.
            long duration = item.getFinalDuration() != 0 ? item.getFinalDuration() : item.getDuration();
            if (duration < 100) {
                holder.durationText.setText(TimeUtils.formatTime(100, "mm:ss.S"));
            } else if (duration > 3600 * 1000) {
                holder.durationText.setText(TimeUtils.formatTime(duration, "HH:mm:ss.S"));
            } else {
                holder.durationText.setText(TimeUtils.formatTime(duration, "mm:ss.S"));
            }
            Glide.with(context)
                    .load(mediaItems.get(position).getPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(DensityUtils.dpToPx(context, 70f), DensityUtils.dpToPx(context, 70f))
                    .into(holder.selectImage);
            if (item.isSelected()) {
                holder.transitionIcon.setImageResource(R.drawable.ic_tran_select);
            } else {
                if (position != mediaItems.size() - 1) {
                    // A transition is looked up on the next clip, since row i's button represents
                    // the join between clips i and i+1.
                    TransitionFilter transitionFilter = mediaItems.get(position + 1).getTransitionFilter();
                    if (transitionFilter != null && transitionFilter.getTransitionType() != TransitionType.NONE) {
                        holder.transitionIcon.setImageResource(R.drawable.ic_tran_unselect_exist);
                    } else {
                        holder.transitionIcon.setImageResource(R.drawable.ic_tran_unselect);
                    }
                } else {
                    holder.transitionIcon.setImageResource(R.drawable.ic_tran_unselect);
                }

            }

            // The lambda captures the bind-time position. A full notifyDataSetChanged rebinds
            // every row, so the captured value is refreshed after each change. The listener is
            // told only after the flags change and the redraw is requested.
            holder.transitionIcon.setOnClickListener(v -> {
                clearSelection();
                mediaItems.get(position).setSelected(true);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    @NonNull
    @Override
    public TransitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_transition, parent, false);
        return new TransitionViewHolder(itemView);
    }


    class TransitionViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, ItemTouchAdapter {
        AppCompatImageView selectImage;
        AppCompatImageView transitionIcon;
        AppCompatImageView typeImage;
        TextView durationText;

        public TransitionViewHolder(@NonNull View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.image_select);
            transitionIcon = itemView.findViewById(R.id.image_tran_icon);
            typeImage = itemView.findViewById(R.id.image_type);
            durationText = itemView.findViewById(R.id.text_duration);

        }

        /********************************************* ItemTouchAdapter ***********************************************************/

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            // Nothing may be dropped into slot 0, so the first clip cannot be displaced by a drag.
            // Moves out of slot 0 are still allowed.
            if (toPosition == 0) {
                return;
            }
            if (isValidPosition(fromPosition) && isValidPosition(toPosition)) {
                // Moves the item by adjacent swaps so the others shift by one. From 1 to 3 swaps
                // (1,2) then (2,3), leaving the moved item at 3 and the old 2 and 3 at 1 and 2. No
                // notify is sent here.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mediaItems, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaItems, i, i - 1);
                    }
                }

            }

        }

        /********************************************* ItemTouchViewHolder ***********************************************************/
        @Override
        public void onDragStart() {
            AnimatorSet set = new AnimatorSet();
            // Fades the row out and back in over 500 ms, then leaves it half transparent for the
            // rest of the drag.
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1.0f, 0.0f, 1.0f);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animator);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    itemView.setAlpha(0.5f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }

        @Override
        public void onDragEnd(boolean clear) {
            // Restores full opacity. When clear is false the whole list is redrawn, so transition
            // buttons and last-row visibility match the new order.
            itemView.setAlpha(1f);
            if (!clear) {
                notifyDataSetChanged();
            }
        }

    }


    public void selectPosition(int position) {
        // Maps a clip index to the row whose button shows the transition into that clip. Position
        // 3 selects item 2, and position 0 maps to item 0. Other items' flags are not cleared
        // here, unlike a tap.
        int index = position - 1;
        if (index == -1) {
            index = 0;
        }
        LogUtils.i("TransitionClipAdapter", "setIsSelect: " + index);
        // A position past the end is ignored, so a value of size or more selects nothing.
        if (index >= mediaItems.size()) {
            return;
        }
        MediaItem item = mediaItems.get(index);
        item.setSelected(true);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
