/*
 * Shows one tinted item for each entry of a caller-supplied color array, with no extra leading
 * items. Each holder remembers the color it was bound to and compares it with the
 * DrawColorSelectionListener's selected color to show or clear a check image. On click it reports
 * that color and then calls refreshCheckState. The resulting "check" payload makes visible holders
 * re-run only the comparison.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.DrawableIds;
import resources.ids.LayoutIds;
import media.moviestudio.video.maker.R;

public class DrawColorAdapter extends RecyclerView.Adapter<DrawColorAdapter.DrawColorViewHolder> {
    private AppCompatActivity activity;
    private int[] colors;
    private DrawColorSelectionListener listener;

    public DrawColorAdapter(AppCompatActivity activity, int[] colors, DrawColorSelectionListener drawColorSelectionListener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = drawColorSelectionListener;
    }

    public void refreshCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull DrawColorViewHolder drawColorViewHolder, int position) {
        drawColorViewHolder.bindColor(position);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawColorViewHolder drawColorViewHolder, int position, @NonNull List<Object> list) {
        // An empty payload list means a full bind, which the base class sends to the two-argument
        // method.
        if (list.isEmpty()) {
            super.onBindViewHolder(drawColorViewHolder, position, list);
        } else {
            drawColorViewHolder.updateColorSelection(position);
        }
    }

    @Override
    @NonNull
    public DrawColorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DrawColorViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_draw_color, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    public interface DrawColorSelectionListener {
        int getSelectedColor();
        void onColorClick(int color);
    }

    class DrawColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        /**
         * Holds the color of the item this holder is bound to, not the listener's selection; it is
         * reassigned on every full bind.
         */
        private int selectedColor;

        public DrawColorViewHolder(@NonNull View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.draw_color_image);
            view.setOnClickListener(this);
        }

        public void bindColor(int position) {
            // A drawable is fetched on every bind and then tinted with the item color.
            Drawable drawable = ContextCompat.getDrawable(activity, DrawableIds.draw_color_background);
            this.selectedColor = colors[position];
            // LightingColorFilter multiplies each channel by the item color and adds 0, so a white
            // area of the source takes exactly the item color.
            drawable.setColorFilter(new LightingColorFilter(this.selectedColor, 0));
            this.imageView.setBackground(drawable);
            updateColorSelection(position);
        }

        public void updateColorSelection(int position) {
            // Compares the stored color instead of reading colors[position], so a payload update
            // depends on an earlier full bind of this holder.
            if (this.selectedColor == listener.getSelectedColor()) {
                this.imageView.setImageResource(DrawableIds.draw_color_check);
            } else {
                this.imageView.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View view) {
            // Reporting the stored color and then refreshing moves the check to every item whose
            // color equals it.
            listener.onColorClick(this.selectedColor);
            DrawColorAdapter.this.refreshCheckState();
        }
    }
}
