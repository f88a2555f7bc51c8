/*
 * Shows gradient swatches in a RecyclerView and puts a check overlay on the entry the listener
 * reports as selected. Each row's ColorGradientButton takes its type, orientation and colours from
 * a ColorEntity. A tap sends the row's position and entry to the listener, then refreshChecked
 * redraws every overlay through a payload rebind that leaves the gradients as drawn. The list
 * passed in is kept by reference.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

import com.prisario.videoeditor.entity.ColorEntity;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.ResourceIdsFirst;

public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.GradientViewHolder> {

    private AppCompatActivity activity;
    private GradientSelectListener listener;
    private List<ColorEntity> gradients;

    public BgGradientAdapter(AppCompatActivity activity, List<ColorEntity> gradients, GradientSelectListener listener) {
        this.activity = activity;
        this.gradients = gradients;
        this.listener = listener;
    }

    /**
     * The non-empty payload sends each row to refreshState, so only the overlay is redrawn.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull GradientViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull GradientViewHolder holder, int position, @NonNull List<Object> payloads) {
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
        return gradients.size();
    }

    @NonNull
    @Override
    public GradientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GradientViewHolder(LayoutInflater.from(activity).inflate(ResourceIdsFirst.bgGradientItem, parent, false));
    }

    class GradientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorGradientButton button;
        private ColorEntity gradient;

        public GradientViewHolder(@NonNull View itemView) {
            super(itemView);
            this.button = itemView.findViewById(ViewIds.gradientButton);
            // Every gradient button gets square corners.
            this.button.setRadius(0);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Keeps the entry so refreshState and onClick can use it without indexing the list
            // again.
            gradient = gradients.get(position);
            button.setGradientType(gradient.getGradientType());
            button.setOrientation(gradient.getOrientation());
            button.setColors(gradient.getColors());
            refreshState(position);
        }

        public void refreshState(int position) {
            // Compares with equals, so selection follows ColorEntity equality rather than
            // position. The casts below require the item layout's root to be a FrameLayout.
            if (gradient.equals(listener.getSelectedGradient())) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, DrawableIds.checkedOverlay));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, because the holder may have been rebound to
            // another row since bind.
            int position = getAdapterPosition();
            listener.onGradientSelected(position, gradient);
            refreshChecked();
        }
    }

    /**
     * Implemented by the host. It stores the chosen gradient and returns it to decide which row is
     * checked.
     */
    public interface GradientSelectListener {
        void onGradientSelected(int position, ColorEntity gradient);

        ColorEntity getSelectedGradient();
    }

}
