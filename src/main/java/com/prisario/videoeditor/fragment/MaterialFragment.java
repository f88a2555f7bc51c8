/*
 * Doodle material picker with two parts: a horizontal list of thumbnails from
 * MaterialResources.doodleThumbs with one highlighted selection, and a pen size picker. The
 * selection starts from the doodle_materials preference. Tapping a different item updates it,
 * redraws only the highlight on every row through a payload, and reports the position to a
 * MaterialListener. Size changes update a label and are passed to the same listener, and results
 * never go through the app bus. The listener must be set with setListener before onViewReady runs
 * if it is to receive the initial scale of 1 sent during setup.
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

import com.prisario.videoeditor.utils.DensityUtils;
import media.moviestudio.video.maker.R;

public class MaterialFragment extends ViewBindingFragment<FragmentMaterialBinding> implements View.OnClickListener {
    private MaterialAdapter adapter;
    /**
     * Last percent reported by the size picker, forwarded to the listener.
     */
    private float scale;
    /**
     * Thumbnail resources; an item position indexes this array, and its length is the item count.
     */
    private int[] resIds = MaterialResources.doodleThumbs();
    /**
     * Read once when the fragment is constructed, defaulting to the first item.
     */
    private int selectedIndex = SharedPreferencesUtil.getInt("doodle_materials", 0);
    /**
     * May be null; every call through it is guarded.
     */
    private MaterialListener listener;

    @NonNull
    @Override
    public FragmentMaterialBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentMaterialBinding.inflate(inflater);
    }

    public void setListener(MaterialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        getBinding().pensizeBinding.upSize.setOnClickListener(this);
        getBinding().pensizeBinding.downSize.setOnClickListener(this);
        // 4 dp converted to pixels for the current density, used for the list spacing.
        int gap = DensityUtils.dpToPx(getContext(), 4);
        getBinding().mosaicList.addItemDecoration(new LinearItemDecoration(
                gap, true, false, gap, gap));
        // Tells RecyclerView that item changes never resize the list itself, which lets it skip a
        // relayout of the list.
        getBinding().mosaicList.setHasFixedSize(true);
        getBinding().mosaicList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new MaterialAdapter();
        getBinding().mosaicList.setAdapter(adapter);

        // The listener gets a starting scale of 1 before the user touches the picker, but only if
        // it was set before this point.
        if (null != listener) {
            listener.onScaleChanged(1);
        }

        getBinding().pensizeBinding.sizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onScaleStart() {

            }


            @Override
            public void onScaleEnd() {

            }

            @Override
            public void onScaleChanged(float percent) {
                scale = percent;
                // For example, 0.8 shows 40 while the listener receives the unscaled 0.8.
                getBinding().pensizeBinding.progressText.setText("" + (int) (percent * 50));
                if (null != listener) {
                    listener.onScaleChanged(scale);
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_size) {
            getBinding().pensizeBinding.sizePicker.increaseSize();
        } else if (v.getId() == R.id.down_size) {
            getBinding().pensizeBinding.sizePicker.decreaseSize();
        }
    }

    class MaterialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumbView;

        public MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.iv_mosaic_thumb);
            itemView.setOnClickListener(this);
        }

        /**
         * The thumbnail is the background and the highlight is the image, and ImageView draws its
         * image above its background, so the selection frame overlays the thumbnail.
         */
        public void bind(int position) {
            thumbView.setBackgroundResource(resIds[position]);
            updateSelection(position);
        }

        public void updateSelection(int position) {
            // The selected row gets the highlight drawable and any other row clears its image.
            // Clearing matters because recycled holders may still show an old highlight.
            if (selectedIndex == position) {
                this.thumbView.setImageResource(R.drawable.shape_theme_item_selected);
            } else {
                this.thumbView.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the item that is already selected does nothing, so the listener is not
            // called again.
            if (selectedIndex == position) {
                return;
            }
            selectedIndex = position;
            // Every row is refreshed, which clears the old highlight and draws the new one before
            // the listener hears about the change.
            adapter.notifySelectionChanged();
            if (null != listener) {
                listener.onItemSelected(position);
            }
        }
    }

    class MaterialAdapter extends RecyclerView.Adapter<MaterialViewHolder> {

        @NonNull
        @Override
        public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MaterialViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mosaic, parent, false));
        }

        // Rebinds only the selection state of every item via the "check" payload
        private void notifySelectionChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position, @NonNull List<Object> payloads) {
            // A full bind sets both thumbnail and highlight. With the "check" payload, only the
            // highlight is updated and the background is left as it is.
            if (payloads.isEmpty()) {
                // The base three-argument version calls the two-argument onBindViewHolder, which
                // does the full bind.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return resIds.length;
        }
    }

    /**
     * onItemSelected receives the adapter position of the tapped item. onScaleChanged receives the
     * picker percent, or 1 from the initial setup.
     */
    public interface MaterialListener {
        public void onItemSelected(int position);

        public void onScaleChanged(float scale);
    }
}
