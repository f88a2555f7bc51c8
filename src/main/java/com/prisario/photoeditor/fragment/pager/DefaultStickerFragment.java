/*
 * Shows recently used stickers from RecentStickerManager in a 7-column grid. Title entries take a
 * full row and image entries one cell each. Tapping an image posts a StickerPickedEvent with that
 * sticker's path. The list is loaded when the views are built and reloaded in full on each
 * RecentStickerEvent.
 */
package com.prisario.photoeditor.fragment.pager;

import com.prisario.videoeditor.Event.AppBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.DefaultSticker;
import com.prisario.videoeditor.utils.GroupNameUtils;

import event.StickerPickedEvent;
import event.RecentStickerEvent;

import java.util.List;

import helper.ImageLoader;

import recent.RecentStickerManager;

import org.greenrobot.eventbus.Subscribe;

import resources.ids.LayoutIds;
import media.moviestudio.video.maker.R;

public class DefaultStickerFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private StickerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return LayoutIds.FRAGMENT_DEFAULT_STICKER;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consumes every touch that child views do not handle, so it stops at this page.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        recyclerView = contentView.findViewById(R.id.default_sticker_list);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        // title rows span the whole grid width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which is set below before any layout runs. A title
                // spans all 7 columns, so images start on a new row after it.
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerAdapter();
        recyclerView.setAdapter(adapter);
        // First load; later loads come only from RecentStickerEvent.
        adapter.setStickers(RecentStickerManager.getRecentStickers(activity));
    }

    @Subscribe
    public void onRecentSticker(RecentStickerEvent event) {
        // Replaces the list and rebinds every item; there are no partial updates.
        adapter.setStickers(RecentStickerManager.getRecentStickers(activity));
    }

    private class StickerTitleHolder extends RecyclerView.ViewHolder {

        public StickerTitleHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The item's root view is a TextView; the stored title is mapped to a display name first.
         */
        public void bind(String title) {
            ((TextView) itemView).setText(GroupNameUtils.getDisplayName(activity, title));
        }
    }

    private class StickerImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView thumbnail;
        /**
         * Kept from bind so a click posts the sticker now bound to this recycled holder.
         */
        private String path;

        public StickerImageHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.load(activity, path, thumbnail);
        }

        @Override
        public void onClick(View v) {
            AppBus.getInstance().post(new StickerPickedEvent(1, path));
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DefaultSticker> stickers;

        public void setStickers(List<DefaultSticker> stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Null before the first setStickers, giving an empty grid.
            return stickers == null ? 0 : stickers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 means a title row; any other sticker type uses the image cell.
            return stickers.get(position).getType() == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((StickerTitleHolder) holder).bind(stickers.get(position).getTitle());
            } else {
                ((StickerImageHolder) holder).bind(stickers.get(position).getPath());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type picks both the layout and the holder class, matching getItemViewType.
            return viewType == 0 ? new StickerTitleHolder(LayoutInflater.from(activity)
                    .inflate(LayoutIds.ITEM_STICKER_TITLE, parent, false))
                    : new StickerImageHolder(LayoutInflater.from(activity)
                    .inflate(LayoutIds.ITEM_STICKER_IMAGE, parent, false));
        }
    }
}
