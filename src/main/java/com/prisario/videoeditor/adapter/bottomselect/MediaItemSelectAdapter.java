/*
 * Keeps the clips as a copied list inside BottomSelectAdapter and tracks one selected position; a
 * holder is framed when its binding position matches it. Tapping a row moves the selection,
 * redraws only the old and new rows with a "check" payload, and tells the ItemListener. A long
 * press hands the clip to the listener. setDataList swaps the clips without notifying, setData
 * also redraws every row, and addItem appends one clip with an insert notice.
 */
package com.prisario.videoeditor.adapter.bottomselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.moviestudio.video.maker.R;

/**
 * The editor's clip strip: one thumbnail a clip of the draft, in timeline order, the selected one
 * framed. A tap selects the clip, a long press asks for the reorder screen.
 */
public class MediaItemSelectAdapter extends BottomSelectAdapter<MediaItem, MediaItemSelectAdapter.MediaItemHolder> {

    public interface ItemListener {
        void onLongPress(MediaItem mediaItem);

        void onItemSelected(MediaItem mediaItem);
    }

    /**
     * Adapter position of the framed clip. It starts at 0, and setDataList keeps it inside the
     * list.
     */
    private int selectedPosition;
    private ItemListener itemListener;

    public MediaItemSelectAdapter(BaseActivity activity) {
        super(activity, false);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public List<MediaItem> getData() {
        return getItems();
    }

    /** The clips change without a redraw; the caller says which rows changed. */
    public void setDataList(List<MediaItem> list) {
        // The list is copied, so later changes to the caller's list don't reach the strip. A
        // selection past the end moves to the last clip: selected 4 with 3 clips becomes 2, and an
        // empty list gives 0.
        setItems(new ArrayList<>(list));
        if (selectedPosition >= list.size()) {
            selectedPosition = Math.max(0, list.size() - 1);
        }
    }

    /** The clips change and every row is drawn again. */
    public void setData(List<MediaItem> list) {
        setDataList(list);
        notifyDataSetChanged();
    }

    /** One clip joins the end of the strip. */
    public void addItem(MediaItem item) {
        // A copy is extended rather than the held list, and the selection stays where it was.
        List<MediaItem> list = new ArrayList<>(getItems());
        list.add(item);
        setItems(list);
        notifyItemInserted(list.size() - 1);
    }

    /** The strip opens on the selected clip. */
    @Override
    public int getScrollPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public MediaItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaItemHolder(getInflater().inflate(R.layout.item_media_select, parent, false));
    }

    public class MediaItemHolder extends BottomSelectAdapter.BottomSelectHolder<MediaItem> implements View.OnLongClickListener {
        private final TextView durationText;

        MediaItemHolder(View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.tv_duration);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean isSelected() {
            // Compared by binding position, so the frame follows the row, not the clip.
            return getBindingAdapterPosition() == selectedPosition;
        }

        @Override
        public int getThumbnailId() {
            return R.id.thumbnail;
        }

        @Override
        public int getSelectIconId() {
            return R.id.iv_select;
        }

        @Override
        public void loadThumbnail(@NonNull ImageView thumbnail) {
            MediaItem item = getItem();
            if (item == null) return;
            // A cropped clip shows its crop.
            String path = item.getCropPath() != null ? item.getCropPath() : item.getPath();
            Glide.with(thumbnail).load(path).centerCrop().into(thumbnail);
        }

        @Override
        public void onBindItem(MediaItem item) {
            // The duration becomes tenths of a second, truncated. Example: 12345 becomes 123 and
            // shows "12.3s", while 99 becomes 0 and shows "0.0s".
            long seconds10 = item.getFinalDuration() / 100;
            durationText.setText(String.format(Locale.US, "%d.%ds", seconds10 / 10, seconds10 % 10));
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            // An unbound or mid-layout holder gives NO_POSITION, and a row with no item is
            // ignored.
            if (position == RecyclerView.NO_POSITION || getItem() == null) return;
            int last = selectedPosition;
            selectedPosition = position;
            // Only the two rows change, each with the "check" payload; tapping the already
            // selected row notifies it twice.
            notifyItemChanged(last, "check");
            notifyItemChanged(position, "check");
            if (itemListener != null) itemListener.onItemSelected(getItem());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false, leaving the long press unconsumed, when nobody listens or the row has
            // no clip.
            if (itemListener == null || getItem() == null) return false;
            itemListener.onLongPress(getItem());
            return true;
        }
    }
}
