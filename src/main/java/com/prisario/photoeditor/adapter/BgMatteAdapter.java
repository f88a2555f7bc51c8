/*
 * Shows every drawable in MatteResources.backgrounds as a tile in a RecyclerView. The matte is the
 * ImageView's background, and the check overlay goes in its image slot on the position the
 * listener reports. A tap sends the position and drawable id to the listener, then refreshChecked
 * redraws each tile's overlay through a payload rebind.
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

import helper.MatteResources;

import app.resources.DrawableIds;
import app.resources.ResourceIdsFirst;

public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.MatteViewHolder> {

    private AppCompatActivity activity;
    private MatteSelectListener listener;

    public BgMatteAdapter(AppCompatActivity activity, MatteSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The non-empty payload sends each row to refreshState, leaving the backgrounds in place.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull MatteViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MatteViewHolder holder, int position, @NonNull List<Object> payloads) {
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
        // The row count is fixed by the array length and does not come from any list the caller
        // passes.
        return MatteResources.backgrounds.length;
    }

    @NonNull
    @Override
    public MatteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MatteViewHolder(LayoutInflater.from(activity).inflate(ResourceIdsFirst.bgMatteItem, parent, false));
    }

    class MatteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;

        public MatteViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root view must itself be the ImageView.
            this.image = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The matte sits in the background layer so the overlay can use the image layer.
            // Clearing the image later leaves the matte visible.
            image.setBackgroundResource(MatteResources.backgrounds[position]);
            refreshState(position);
        }

        public void refreshState(int position) {
            if (listener.getSelectedPosition() == position) {
                image.setImageResource(DrawableIds.checkedOverlay);
            } else {
                image.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Sends the drawable id at the tapped position along with the position itself.
            listener.onMatteSelected(position, MatteResources.backgrounds[position]);
            refreshChecked();
        }
    }

    /**
     * Implemented by the host. It stores the chosen position, which decides which tile is checked.
     */
    public interface MatteSelectListener {
        int getSelectedPosition();

        void onMatteSelected(int position, int matte);

    }

}
