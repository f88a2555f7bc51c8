/*
 * Shows a horizontal strip of mosaic pattern thumbnails and a brush-size picker for doodling, and
 * reports both choices through MosaicListener. The chosen index lives in the shared selectedIndex
 * field. It is first read from the "doodle_mosaic" preference, set from outside or by a tap, and
 * read by every view holder when it redraws its selection mark. A selection change re-binds all
 * rows with a "check" payload, so only the marks are redrawn and the pattern backgrounds stay. The
 * picker's scale is kept in size and forwarded to the listener on each change.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMaterialBinding;
import com.prisario.videoeditor.utils.MaterialResources;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import java.util.List;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.utils.DensityUtils;

public class MosaicFragment extends ViewBindingFragment<FragmentMaterialBinding>
        implements View.OnClickListener {
    /**
     * Drawable resource ids, one per row. Each id becomes that thumbnail's background, and the
     * array length is the item count.
     */
    private int[] sizes = MaterialResources.mosaicPatterns();
    private float size;
    /**
     * -1 when nothing is saved; no row position equals -1, so no thumbnail is marked in that case.
     */
    private int selectedIndex = SharedPreferencesUtil.getInt("doodle_mosaic", -1);
    private MosaicListener listener;
    private MosaicAdapter adapter;


    private void scrollToSelected() {
        getBinding().mosaicList.scrollToPosition(selectedIndex);
    }

    @Override
    @NonNull
    public FragmentMaterialBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentMaterialBinding.inflate(inflater);
    }

    public void refreshItems() {
        if (adapter != null) {
            adapter.refreshChecked();
        }
    }

    /**
     * Only stores the index. Call refreshItems afterwards so the visible marks follow it.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setListener(MosaicListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewReady(View layoutView, LayoutInflater inflate, Bundle savedInstanceState) {
        getBinding().pensizeBinding.upSize.setOnClickListener(this);
        getBinding().pensizeBinding.downSize.setOnClickListener(this);

        // A 4dp gap, converted to pixels for the item decoration.
        int spacing = DensityUtils.dp2px(getContext(), 4.0F);
        getBinding().mosaicList.addItemDecoration(new LinearItemDecoration(spacing, true, false, spacing, spacing));
        getBinding().mosaicList.setHasFixedSize(true);
        getBinding().mosaicList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MosaicAdapter();
        getBinding().mosaicList.setAdapter(adapter);

        getBinding().pensizeBinding.sizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onScaleStart() {

            }

            @Override
            public void onScaleEnd() {

            }

            @Override
            public void onScaleChanged(float currentSize) {
                size = currentSize;
                // The label shows 50 times the picker scale, truncated to an int, e.g. a scale of
                // 0.5 shows "25" and 1.3 shows "65".
                getBinding().pensizeBinding.progressText.setText("" + (int) (50 * currentSize));
                if (listener != null) {
                    listener.onSizeChanged(size);
                }
            }
        });

        // Posted so the scroll runs after the list has its adapter and has been laid out.
        getBinding().mosaicList.post(() -> scrollToSelected());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.up_size) {
            getBinding().pensizeBinding.sizePicker.increaseSize();
        } else if (id == R.id.down_size) {
            getBinding().pensizeBinding.sizePicker.decreaseSize();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface MosaicListener {
        void onSizeChanged(float size);

        void onItemSelected(int position);
    }

    class MosaicAdapter extends RecyclerView.Adapter<MosaicViewHolder> {

        /**
         * Full bind: sets the pattern background and then the selection mark.
         */
        @Override
        public void onBindViewHolder(@NonNull MosaicViewHolder holder, int position) {
            holder.bindThumb(position);
        }

        @Override
        public void onBindViewHolder(@NonNull MosaicViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind, so super falls through to the two-argument
            // onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // Payload update: only refresh the selection mark
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public MosaicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MosaicViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mosaic, parent, false));
        }

        @Override
        public int getItemCount() {
            return sizes.length;
        }

        private void notifyCheckChanged() {
            // Marks every row as changed with the "check" payload. Each bound holder then
            // re-checks its selection against selectedIndex instead of being fully rebound.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public void refreshChecked() {
            notifyCheckChanged();
        }
    }

    class MosaicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumb;

        public MosaicViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_mosaic_thumb);
            itemView.setOnClickListener(this);
        }

        public void bindThumb(int position) {
            thumb.setBackgroundResource(sizes[position]);
            updateSelection(position);
        }

        /**
         * The overlay drawable marks only the row equal to selectedIndex. Any other row is
         * cleared, so a recycled holder does not keep a mark from an earlier position.
         */
        public void updateSelection(int position) {
            if (selectedIndex == position) {
                thumb.setImageResource(R.drawable.shape_theme_item_selected);
            } else {
                thumb.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Tapping the already selected row does nothing: no refresh and no listener call.
            if (selectedIndex == position) {
                return;
            }
            // The shared field is updated before the refresh, because each holder's
            // updateSelection reads it.
            selectedIndex = position;
            adapter.refreshChecked();
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }
    }
}
