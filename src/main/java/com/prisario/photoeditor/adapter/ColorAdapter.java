/*
 * Shows solid colour swatches in a RecyclerView and outlines each one whose colour equals the
 * listener's selected colour. The shape value goes to every ColorButton and also sets the
 * outline's corner radius. A tap only reports to the listener. Outlines move when the caller calls
 * refreshChecked, and setColors replaces the whole list.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;

import java.util.List;

import com.prisario.videoeditor.entity.ColorEntity;

import com.prisario.videoeditor.utils.DensityUtils;

import media.moviestudio.video.maker.R;
import app.resources.ViewIds;
import app.resources.ResourceIdsFirst;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private BaseActivity activity;
    private List<ColorEntity> colors;
    private final ColorSelectListener listener;
    private final GradientDrawable selectedDrawable;
    /**
     * Passed to each ColorButton when its holder is created. The two-argument-list constructor
     * uses 0.
     */
    private int shape;

    public ColorAdapter(BaseActivity activity, List<ColorEntity> colors, ColorSelectListener listener) {
        this(activity, 0, colors, listener);
    }

    public ColorAdapter(BaseActivity activity, int shape, List<ColorEntity> colors, ColorSelectListener listener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        this.selectedDrawable = new GradientDrawable();
        // Shape 1 gets a 20dp corner and any other shape gets 4dp, both converted to pixels, so
        // the outline follows the swatch's shape.
        int corner = DensityUtils.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        this.selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2.0F), ContextCompat.getColor(activity, R.color.selected_border));
        this.selectedDrawable.setCornerRadius(corner);
    }

    /**
     * Linear search for the first index whose colour equals color. Returns -1 when none matches,
     * and with duplicates the earliest index wins.
     */
    public int indexOfColor(int color) {
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == color) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The non-empty payload routes each row to refreshState, so only the outlines are redrawn.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through to the base implementation, which runs the full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshState(position);
        }
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(activity).inflate(ResourceIdsFirst.colorItem, parent, false));
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ViewIds.colorButton);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorButton.setColor(colors.get(position).getColor(), false);
            refreshState(position);
        }

        /**
         * Matching is on colour value, so if the list holds the same colour twice, both rows are
         * outlined.
         */
        public void refreshState(int position) {
            int selected = listener.getSelectedColor();
            ((FrameLayout) itemView).setForeground(selected == colors.get(position).getColor() ? selectedDrawable : null);
        }

        @Override
        public void onClick(View v) {
            // Outlines are not redrawn here. They change only when refreshChecked or setColors is
            // called.
            int position = getAdapterPosition();
            listener.onColorSelected(position, colors.get(position).getColor());
        }

    }

    /**
     * Implemented by the host. It records the chosen colour and returns it to decide which
     * swatches are outlined.
     */
    public interface ColorSelectListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();
    }

    /**
     * Replaces the list reference and rebinds every row, whatever its size.
     */
    public void setColors(List<ColorEntity> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

}
