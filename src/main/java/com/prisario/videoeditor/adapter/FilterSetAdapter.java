/*
 * Shows filter presets as thumbnails with a tinted name label and a frame that marks the selected
 * one. selectedPosition holds the single selection and starts at 0. setSelectedPosition stores a
 * new value and notifies every row with a "check" payload. The payload overload of
 * onBindViewHolder sends that payload to updateCheckState, so only the frame's visibility is
 * redrawn, not the thumbnail or the name. Taps go to the registered listener with the row's
 * position and entity, and the adapter does not change the selection itself, so callers move the
 * frame by calling setSelectedPosition.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.FilterEntity;

import java.util.List;

import media.moviestudio.video.maker.R;

public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterSetViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. getEntities hands out this same list, and any change to it
     * needs a matching notify call.
     */
    private final List<FilterEntity> entities;
    /**
     * Defaults to 0, so the first filter shows the frame until another position is set.
     */
    private int selectedPosition;
    private OnFilterSelectListener selectListener;

    public FilterSetAdapter(Context context, List<FilterEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public List<FilterEntity> getEntities() {
        return entities;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. The superclass routes it to the two-argument
        // onBindViewHolder, which calls bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @NonNull
    @Override
    public FilterSetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterSetViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_set_item, parent, false));
    }

    class FilterSetViewHolder extends RecyclerView.ViewHolder {
        //"滤镜缩略图"
        private ImageView thumb;
        //"滤镜名"
        private TextView name;
        private ImageView frame;

        public FilterSetViewHolder(@NonNull View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectListener != null) {
                        // Read at click time rather than captured at bind time, so the position
                        // stays current after items shift.
                        int position = getBindingAdapterPosition();
                        selectListener.onFilterSelected(position, entities.get(position));
                    }
                }
            });
            thumb = view.findViewById(R.id.filter_set_thumb);
            name = view.findViewById(R.id.filter_set_name);
            frame = view.findViewById(R.id.frame);
        }

        public void bind(int position) {
            FilterEntity entity = entities.get(position);
            thumb.setImageResource(entity.getDrawableId());
            name.setText(entity.getNameId());
            name.setBackgroundColor(entity.getColor());
            updateCheckState(position);
        }

        public void updateCheckState(int position) {
            ((FrameLayout) itemView).setForeground(null);
            // Exactly one position matches selectedPosition, so at most one row shows the frame.
            if (position == selectedPosition) {
                frame.setVisibility(View.VISIBLE);
            } else {
                frame.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectListener(OnFilterSelectListener listener) {
        selectListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every row is notified, not just the old and new selections, so the frame is hidden
        // everywhere except the new position. The payload keeps the work to updateCheckState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(int position, FilterEntity entity);
    }
}
