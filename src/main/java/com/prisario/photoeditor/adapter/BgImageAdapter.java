/*
 * Shows background image thumbnails in a RecyclerView, loading each string in the list through
 * ImageLoader. A selection mark appears on the position the listener reports. Tapping an
 * unselected row that is still bound sends its position and string to the listener, then
 * refreshChecked redraws every mark through a payload rebind that does not reload images.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import helper.ImageLoader;

import app.resources.ViewIds;
import app.resources.ResourceIdsFirst;

public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.ImageViewHolder> {

    private AppCompatActivity activity;
    private ImageSelectListener listener;
    private List<String> images;

    public BgImageAdapter(AppCompatActivity activity, List<String> images, ImageSelectListener listener) {
        this.activity = activity;
        this.images = images;
        this.listener = listener;
    }

    /**
     * The non-empty payload routes each row to refreshState, so only the marks change.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through to the base implementation, which runs the full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshState(position);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(ResourceIdsFirst.bgImageItem, parent, false));
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private ImageView selectedMark;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(ViewIds.bgImage);
            this.selectedMark = itemView.findViewById(ViewIds.selectedMark);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Loads the thumbnail, then sets the mark, so a recycled row never keeps the previous
            // row's mark.
            ImageLoader.load(activity, images.get(position), image);
            refreshState(position);
        }

        public void refreshState(int position) {
            // Selection is by adapter position, so it tracks positions rather than image strings.
            if (listener.getSelectedPosition() == position) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is no longer bound to data, so the tap is dropped before
            // the list is indexed.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Tapping the image already selected does nothing, so the listener is not told about
            // the same choice twice.
            if (listener.getSelectedPosition() == position) {
                return;
            }
            listener.onImageSelected(position, images.get(position));
            refreshChecked();
        }
    }

    /**
     * Implemented by the host. It records the chosen image and returns its position to decide
     * which row shows the mark.
     */
    public interface ImageSelectListener {
        void onImageSelected(int position, String image);

        int getSelectedPosition();
    }

}
