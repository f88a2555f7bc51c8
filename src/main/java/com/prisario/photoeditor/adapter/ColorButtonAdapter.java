/*
 * Backs a RecyclerView of color swatches read from the color_button_colors resource array, with
 * one color-picker item in front at position 0. The ColorSelectionListener holds all selection
 * state: each holder asks it for the selected color and whether the picker is active, and clicks
 * go to it. After the selection changes, calling refreshCheckState sends a "check" payload, so
 * visible holders recompute only their checked state instead of being fully rebound.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorPickerButton;

import java.util.List;

import resources.ids.LayoutIds;
import media.moviestudio.video.maker.R;

public class ColorButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;
    private int[] colors;
    private ColorSelectionListener listener;

    public ColorButtonAdapter(AppCompatActivity activity, ColorSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.colors = activity.getResources().getIntArray(R.array.color_button_colors);
    }

    /**
     * A non-null payload over every position, picker included, routes RecyclerView to the
     * three-argument onBindViewHolder, so selection is updated without setting the swatch color
     * again.
     */
    public void refreshCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        // The first item is the color picker button
        return this.colors.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the picker and 1 a swatch; onCreateViewHolder and both bind methods cast
        // holders according to this split.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            ((PickerViewHolder) viewHolder).bindPicker(position);
        } else {
            ((ColorViewHolder) viewHolder).bindColor(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> list) {
        // An empty payload list means a full bind was requested, and the base implementation
        // forwards it to the two-argument onBindViewHolder.
        if (list.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, list);
        } else if (getItemViewType(position) == 0) {
            ((PickerViewHolder) viewHolder).updatePickerColor();
        } else {
            ((ColorViewHolder) viewHolder).updateColorSelection();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return viewType == 0 ? new PickerViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_color_picker_button, viewGroup, false)) : new ColorViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_color_button, viewGroup, false));
    }

    public interface ColorSelectionListener {
        int getSelectedColor();
        void onColorClick(int position, int color);
        boolean isPickerActive();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorButton colorButton;

        public ColorViewHolder(@NonNull View view) {
            super(view);
            this.colorButton = (ColorButton) view.findViewById(R.id.color_button);
            view.setOnClickListener(this);
        }

        public void bindColor(int position) {
            // Swatch positions are shifted by one for the picker, so position 1 shows colors[0]
            // and position 5 shows colors[4].
            this.colorButton.setColor(colors[position - 1]);
            updateColorSelection();
        }

        public void updateColorSelection() {
            // A swatch is checked only while the picker is inactive and its color equals the
            // selected one; if the array holds a color twice, every matching swatch is checked.
            colorButton.setSelected(!listener.isPickerActive()
                    && listener.getSelectedColor() == colorButton.getColor());
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The adapter position is passed along with the color, using the same offset of one;
            // this handler does not refresh check states itself.
            listener.onColorClick(position, colors[position - 1]);
        }
    }

    class PickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorPickerButton pickerButton;

        public PickerViewHolder(@NonNull View view) {
            super(view);
            this.pickerButton = (ColorPickerButton) view.findViewById(R.id.color_picker_button);
            view.setOnClickListener(this);
        }

        public void bindPicker(int position) {
            updatePickerColor();
        }

        public void updatePickerColor() {
            // While the picker is active it shows the selected color; otherwise it is given 0.
            pickerButton.setPickerColor(listener.isPickerActive() ? listener.getSelectedColor() : 0);
        }

        @Override
        public void onClick(View view) {
            // Picker clicks report color 0 along with the picker's adapter position.
            listener.onColorClick(getAdapterPosition(), 0);
        }
    }
}
