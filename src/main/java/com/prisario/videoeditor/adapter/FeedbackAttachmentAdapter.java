/*
 * Lists attachment Uris for a feedback screen and adds a trailing add tile while fewer than five
 * attachments are present. setItems copies the given list into an internal buffer, appends the
 * Uri.EMPTY marker when there is room, and hands that buffer to the base adapter. Each holder
 * compares the bound Uri with the marker by identity to choose between the add button and a
 * Glide-loaded image with a remove button. Both buttons pass their clicks to the holder itself,
 * while the row has its own listener cleared.
 */
package com.prisario.videoeditor.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import f5.ThemeManager;
import f5.Theme;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;
import util.DrawableUtils;

public class FeedbackAttachmentAdapter extends BaseItemAdapter<Uri, FeedbackAttachmentAdapter.FeedbackAttachmentHolder> {

    /**
     * Marker for the add tile. bindItem tests it with ==, so only this exact instance shows the
     * add button.
     */
    public static final Uri EMPTY_ITEM = Uri.EMPTY;
    /**
     * Reused across setItems calls and passed to the base adapter, which is why it is cleared
     * before each refill.
     */
    private final List<Uri> items2 = new ArrayList<>();

    public FeedbackAttachmentAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public void setItems(List<Uri> items) {
        items2.clear();
        if (items != null) items2.addAll(items);
        // Example: four Uris give five rows, the last being the add tile. Five or more Uris give
        // no add tile.
        if (items2.size() < 5) items2.add(EMPTY_ITEM);
        super.setItems(items2);
    }

    @NonNull
    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FeedbackAttachmentHolder folderHolder = new FeedbackAttachmentHolder(this, inflater.inflate(R.layout.activity_feedback_attachment_item, parent, false));
        return folderHolder;
    }

    public static class FeedbackAttachmentHolder extends BaseItemAdapter.BaseItemHolder<Uri> {

        private final ImageView image;
        private final View removeButton;
        private final View addButton;

        public FeedbackAttachmentHolder(@NonNull BaseItemAdapter<Uri, ? extends BaseItemAdapter.BaseItemHolder<Uri>> adapter, @NonNull View itemView) {
            super(adapter, itemView);
            image = itemView.findViewById(R.id.item_image);
            removeButton = itemView.findViewById(R.id.item_remove);
            addButton = itemView.findViewById(R.id.item_add);
            // Clears the row's own listener, so only the remove and add buttons respond to taps.
            itemView.setOnClickListener(null);
            removeButton.setOnClickListener(this);
            addButton.setOnClickListener(this);

            // dp6 is 6 dp converted to pixels for the screen density. The two colours passed with
            // it are chosen by whether the current theme is light.
            int dp6 = DensityUtils.dp2px(itemView.getContext(), 6);
            Theme themeStyle= ThemeManager.getInstance().getCurrentTheme();
            addButton.setBackground(DrawableUtils.createStateDrawable(
                themeStyle.isLight() ? 0x0D000000 : 0x1AFFFFFF,
                themeStyle.isLight() ? 0x26000000 : 0x33FFFFFF,
                dp6
            ));
        }

        @Override
        public void updateState() {
        }

        @Override
        public void bindItem(Uri data) {
            // Each branch sets the visibility of all three views, so a recycled holder switching
            // between the add tile and an image never keeps stale visibility.
            if (data == EMPTY_ITEM) {
                image.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
            else {
                // Glide loads the Uri asynchronously into the image view tied to that view's
                // context.
                Glide.with(image.getContext())
                        .load(data)
                        .into(image);
                image.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }
        }

    }

}
