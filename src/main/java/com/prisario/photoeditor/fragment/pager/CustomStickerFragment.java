/*
 * Shows the user's own stickers, read from the CustomSticker folder, in a 4-column grid. Position
 * 0 is always an "add" cell that starts photo selection; the rest are the folder's files in
 * descending order of their numeric names. Tapping a file posts a StickerPickedEvent with its
 * path. A long press toggles delete mode for all file cells at once, through payload-only rebinds;
 * deleting a file reloads the folder. The folder is reloaded on every CustomStickerEvent, and
 * delete mode is cleared when the root view is hidden.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.recycler.CanScrollGridLayoutManager;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.prisario.videoeditor.Event.AppBus;

import event.CustomStickerEvent;
import event.StickerPickedEvent;

import helper.ImageLoader;
import helper.StickerDataHelper;
import helper.StickerPaths;

import resources.ids.LayoutIds;
import media.moviestudio.video.maker.R;

import org.greenrobot.eventbus.Subscribe;

import com.prisario.mediasdk.common.utils.FileUtils;

public class CustomStickerFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View addButton;
    private CanScrollGridLayoutManager layoutManager;
    private CustomStickerAdapter adapter;
    /**
     * Shared by all file cells and read in refreshDeleteButton on each bind or payload rebind.
     */
    private boolean inDeleteMode;

    @Override
    protected int getLayoutId() {
        return LayoutIds.FRAGMENT_CUSTOM_STICKER;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consumes every touch that child views do not handle, so it stops here instead of
        // reaching the parent.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        recyclerView = contentView.findViewById(R.id.custom_sticker_list);
        addButton = contentView.findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the add cell: request code 81, mode 1, at most 6 picks.
                PhotoSelectActivity.start(activity, 81,
                        new PhotoSelectParams().setMode(1)
                                .setMaxCount(6)
                                .setListener(new PhotoSelectListener()));
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomStickerAdapter();
        recyclerView.setAdapter(adapter);
        // Runs only after adapter, addButton and recyclerView are assigned, since setFiles toggles
        // the visibility of both views.
        loadCustomStickers();
        ((VisibleFrameLayout) contentView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Hiding the page clears delete mode. The "DELETE_BTN" payload rebinds positions 1
                // to count-1, every file cell, without reloading thumbnails: with 5 files the
                // count is 6 and the range is 1 to 5.
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    inDeleteMode = false;
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
                }
            }
        });
        inDeleteMode = false;
    }

    @Subscribe
    public void onCustomSticker(CustomStickerEvent event) {
        loadCustomStickers();
    }

    public void loadCustomStickers() {
        File file = new File(StickerPaths.folder("CustomSticker"));
        // With no folder, the adapter holds only the add cell, so the empty state with the
        // standalone add button is shown.
        if (!file.exists()) {
            adapter.setFiles(null);
            return;
        }
        List<File> files = StickerDataHelper.listFiles(file, false);
        // newest first: file names are timestamps
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // The larger numeric name sorts first, so names 20 and 10 give the order 20, 10.
                // Each name must parse as a long.
                return Long.parseLong(o1.getName()) > Long.parseLong(o2.getName()) ? -1 : 1;
            }
        });
        adapter.setFiles(files);
    }

    private class AddStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AddStickerHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * The add cell shows fixed content, so there is nothing to bind.
         */
        public void bind(int position) {
        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.start(activity, 81,
                    new PhotoSelectParams().setMode(1)
                            .setMaxCount(6)
                            .setListener(new PhotoSelectListener()));
        }
    }

    private class FileStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final View deleteButton;
        private final AppCompatImageView thumbnail;

        public FileStickerHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete_button);
            deleteButton.setOnClickListener(this);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Position 0 is the add cell, so the file index is position - 1: position 3 shows
         * files.get(2).
         */
        public void bind(int position) {
            refreshDeleteButton();
            ImageLoader.load(activity, adapter.files.get(position - 1).getPath(), thumbnail);
        }

        public void refreshDeleteButton() {
            deleteButton.setVisibility(inDeleteMode ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The cell and its delete button share this handler and are told apart by view id. The
            // index is offset by one for the add cell.
            File file = adapter.files.get(getAdapterPosition() - 1);
            if (id == R.id.delete_button) {
                FileUtils.delete(file.getPath());
                // Rebuilds the whole list from disk instead of removing one item.
                loadCustomStickers();
            } else {
                AppBus.getInstance().post(new StickerPickedEvent(0, file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            inDeleteMode = !inDeleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }
    }

    private class CustomStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null when the folder does not exist; the count is still 1 for the add cell.
         */
        private List<File> files;

        public void setFiles(List<File> files) {
            this.files = files;
            notifyDataSetChanged();
            // A count above 1 means at least one file. Otherwise only the add cell exists, so the
            // list is hidden and the standalone add button shows.
            if (getItemCount() > 1) {
                addButton.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return files == null ? 1 : 1 + files.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the add cell and appears only at position 0; every later position is a
            // file cell.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((AddStickerHolder) holder).bind(position);
            } else {
                ((FileStickerHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload this falls back to the full two-argument bind. Any payload on a file
            // cell only refreshes the delete button, whatever the payload holds.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (getItemViewType(position) != 0) {
                ((FileStickerHolder) holder).refreshDeleteButton();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type picks both the layout and the holder class, matching getItemViewType.
            return viewType == 0 ? new AddStickerHolder(LayoutInflater.from(activity).inflate(
                    LayoutIds.ITEM_ADD_STICKER, parent, false))
                    : new FileStickerHolder(LayoutInflater.from(activity).inflate(LayoutIds.ITEM_FILE_STICKER,
                    parent, false));
        }
    }
}
