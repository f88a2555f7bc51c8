/*
 * Backs a RecyclerView of solid color cells from a caller-supplied array, with a default item at
 * position 0 and a color-picker item at position 1 in front of them. The ProColorSelectionListener
 * holds the selection: holders query its selected color and picker flag when bound, and forward
 * clicks to it. Clicks on the default item and on color cells then call refreshCheckState. Its
 * "check" payload makes every visible holder recompute only its selection look. A picker click
 * only calls onPickerClick and does not refresh.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.prisario.videoeditor.utils.DensityUtils;

import media.moviestudio.video.maker.R;
import resources.ids.LayoutIds;

public class ColorProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;
    private int[] colors;
    private ProColorSelectionListener listener;

    public ColorProAdapter(AppCompatActivity activity, int[] colors, ProColorSelectionListener proColorSelectionListener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = proColorSelectionListener;
    }

    public void refreshCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        // The first two items are the default button and the color picker
        return this.colors.length + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // There are three view types: 0 default, 1 picker, 2 color cell; onCreateViewHolder and
        // the bind methods cast holders according to this mapping.
        if (position == 0) {
            return 0;
        }
        return position == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            ((DefaultViewHolder) viewHolder).bindDefault(position);
        } else if (getItemViewType(position) == 1) {
            ((PickerViewHolder) viewHolder).bindPicker(position);
        } else {
            ((ColorViewHolder) viewHolder).bindColor(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> list) {
        // An empty payload list means a full bind, which the base class forwards to the
        // two-argument onBindViewHolder.
        if (list.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, list);
        } else if (getItemViewType(position) == 0) {
            ((DefaultViewHolder) viewHolder).updateDefaultSelection();
        } else if (getItemViewType(position) == 1) {
            ((PickerViewHolder) viewHolder).updatePickerColor();
        } else {
            ((ColorViewHolder) viewHolder).updateColorSelection(position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return viewType == 0 ? new DefaultViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_color_pro_default, viewGroup, false)) : viewType == 1 ? new PickerViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_color_pro_picker, viewGroup, false)) : new ColorViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_color_pro, viewGroup, false));
    }

    public interface ProColorSelectionListener {
        int getSelectedColor();
        void onColorClick(int color);
        boolean isPickerActive();
        void onPickerClick();
    }

    private class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView colorImage;

        public ColorViewHolder(@NonNull View view) {
            super(view);
            this.colorImage = (ImageView) view.findViewById(R.id.color_check);
            view.setOnClickListener(this);
        }

        public void bindColor(int position) {
            // The offset of two skips the leading items: position 2 shows colors[0] and position 4
            // shows colors[2]. The color is painted directly as the item's background.
            this.itemView.setBackgroundColor(colors[position - 2]);
            updateColorSelection(position);
        }

        public void updateColorSelection(int position) {
            // For example, with the picker inactive and the selected color equal to colors[1],
            // only position 3 (and any other cell with that same color) shows its check.
            boolean selected = !listener.isPickerActive() && listener.getSelectedColor() == colors[position - 2];
            // 0 and 8 are View.VISIBLE and View.GONE, so the check image takes no space when
            // hidden.
            this.colorImage.setVisibility(selected ? 0 : 8);
        }

        @Override
        public void onClick(View view) {
            listener.onColorClick(colors[getAdapterPosition() - 2]);
            // Refreshing right after the callback makes every check reflect the listener's new
            // selected color.
            ColorProAdapter.this.refreshCheckState();
        }
    }

    private class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * drawable1 is the filled rounded background and drawable2 a stroke-only rounded outline
         * used as a foreground to mark selection; each holder creates its own pair.
         */
        private GradientDrawable drawable1;
        private GradientDrawable drawable2;
        private FrameLayout frame;
        private ImageView image;

        public DefaultViewHolder(@NonNull View view) {
            super(view);
            this.frame = (FrameLayout) view.findViewById(R.id.default_color_frame);
            this.image = (ImageView) view.findViewById(R.id.default_color_image);
            view.setOnClickListener(this);
            this.drawable1 = new GradientDrawable();
            // dp2px converts the radii and stroke width to pixels, so they scale with screen
            // density.
            this.drawable1.setCornerRadius(DensityUtils.dp2px(activity, 5.0f));
            this.drawable1.setColor(-12895429);
            this.drawable2 = new GradientDrawable();
            this.drawable2.setCornerRadius(DensityUtils.dp2px(activity, 4.0f));
            this.drawable2.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, R.color.selected_stroke));
        }

        public void bindDefault(int position) {
            this.frame.setBackground(this.drawable1);
            updateDefaultSelection();
        }

        public void updateDefaultSelection() {
            // The default item counts as selected whenever the selected color is 0, whatever the
            // picker flag says.
            this.frame.setForeground(listener.getSelectedColor() == 0 ? this.drawable2 : null);
        }

        @Override
        public void onClick(View view) {
            // Color 0 is what the default item reports and what updateDefaultSelection tests for.
            listener.onColorClick(0);
            ColorProAdapter.this.refreshCheckState();
        }
    }

    private class PickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GradientDrawable drawable1;
        private GradientDrawable drawable2;
        private FrameLayout frame;
        private ImageView image;

        public PickerViewHolder(@NonNull View view) {
            super(view);
            this.frame = (FrameLayout) view.findViewById(R.id.picker_color_frame);
            this.image = (ImageView) view.findViewById(R.id.picker_color_image);
            // Only the frame listens for clicks here, whereas the other holders listen on the
            // whole item view.
            this.frame.setOnClickListener(this);
            // Because each picker holder owns its drawables, recoloring drawable1 below affects no
            // other item.
            this.drawable1 = new GradientDrawable();
            this.drawable1.setCornerRadius(DensityUtils.dp2px(activity, 5.0f));
            this.drawable1.setColor(-12895429);
            this.drawable2 = new GradientDrawable();
            this.drawable2.setCornerRadius(DensityUtils.dp2px(activity, 4.0f));
            this.drawable2.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, R.color.selected_stroke));
        }

        public void bindPicker(int position) {
            updatePickerColor();
        }

        public void updatePickerColor() {
            // Active picker: outline foreground, background filled with the selected color, and
            // the icon tinted for contrast.
            if (listener.isPickerActive()) {
                this.frame.setForeground(this.drawable2);
                int selectedColor = listener.getSelectedColor();
                this.drawable1.setColor(selectedColor);
                // In the filter below, the multiply value 1 nearly zeroes the icon's own channels,
                // so the result is essentially the added color.
                this.frame.setBackground(this.drawable1);
                // Black icon on light colors, white icon on dark colors
                this.image.setColorFilter(new LightingColorFilter(1,
                        ColorUtils.calculateLuminance(selectedColor) >= 0.5d ? -16777216 : -1));
                return;
            }
            // Inactive: the outline is removed, and the fill color and icon filter are reset,
            // which also clears any active look left from an earlier bind.
            this.frame.setForeground(null);
            this.drawable1.setColor(-12895429);
            this.frame.setBackground(this.drawable1);
            this.image.setColorFilter(null);
        }

        @Override
        public void onClick(View view) {
            // Unlike the other click handlers, no refreshCheckState follows here.
            listener.onPickerClick();
        }
    }
}
