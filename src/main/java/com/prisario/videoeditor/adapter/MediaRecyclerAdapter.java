/*
 * Adapts a MediaAdapterProxy to SimpleSectionedAdapter. Section count, titles, item types, holder
 * creation and item binding are all forwarded to the proxy, and this class keeps only the
 * multi-select flag. A header shows its section as fully selected by comparing the proxy's
 * sectionCounts and sectionItems maps. A bind that carries payload strings updates just the
 * affected part of a row, and a bind with no payload falls through to the full bind in the base
 * class.
 */
package com.prisario.videoeditor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.activity.MediaItemCallback;
import com.prisario.videoeditor.view.selection.HeaderViewHolder;
import com.prisario.videoeditor.view.selection.SimpleSectionedAdapter;

import java.util.List;
import java.util.Map;

public class MediaRecyclerAdapter extends SimpleSectionedAdapter<MediaAdapterProxy.MyViewHolder> {
    protected MediaAdapterProxy proxy;
    /**
     * Reported to the base class through isMultiSelect. It changes only in setMultiSelect, which
     * does not redraw anything by itself.
     */
    protected boolean multiSelect;

    public MediaRecyclerAdapter(MediaAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    protected boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    protected int getSectionCount() {
        return proxy.getSectionCount();
    }

    @Override
    protected String getSectionTitle(int section) {
        return proxy.getSectionTitle(section);
    }

    @Override
    protected int getItemSectionCount() {
        return proxy.getItemSectionCount();
    }

    @Override
    protected void onBindItemViewHolder(MediaAdapterProxy.MyViewHolder myHolder,
            int section, int position) {
        proxy.bindItemViewHolder(myHolder, section, position);
    }

    @Override
    protected MediaAdapterProxy.MyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return proxy.createItemViewHolder(parent, viewType);
    }

    @Override
    protected void onSectionSelected(String title, boolean isChecked) {
        // A section toggle is dropped silently when the proxy has no section listener.
        if (proxy.getSectionListener() != null) {
            proxy.getSectionListener().onSectionSelected(title, isChecked);
        }
    }

    @Override
    protected void onBindHeaderViewHolder(HeaderViewHolder myHolder, int position) {
        super.onBindHeaderViewHolder(myHolder, position);
        // The header's selection is refreshed from the proxy only when the proxy's context
        // implements MediaItemCallback. Otherwise the header keeps whatever state the base bind
        // gave it.
        if (proxy.context instanceof MediaItemCallback) {
            myHolder.getSelectView()
                    .setSelected(proxy.isItemSelected(position, getSections()));
        }
    }

    /**
     * 设置多选监听器
     */
    public void setSelectionListener(MediaAdapterProxy.SelectionListener listener) {
        proxy.setSelectionListener(listener);
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.multiSelect = isMultiSelect;
    }

    /**
     * 根据该分组的选中数量更新header的选中状态
     * @param holder 标题位置的ViewHolder
     */
    public void updateSelectState(HeaderViewHolder holder) {
        // The layout position becomes NO_POSITION while the holder is detached or mid-layout, and
        // that case is logged rather than guessed at.
        int position = holder.getLayoutPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Also returns when the base class has no sections yet or the position lies past the
            // section array, leaving the header unchanged.
            if (getSections() == null || position >= getSections().length) {
                return;
            }
            int sectionIndex = getSectionForPosition(position);
            String sectionTitle = getSectionTitle(sectionIndex);
            Map<String, Integer> sectionCounts = proxy.sectionCounts;
            // The header is selected once the section's selected count reaches its item count. A
            // section with 4 items shows selected at a count of 4 and unselected at 3. If either
            // map lacks the title, the header keeps its current state.
            if (sectionCounts != null && sectionCounts.get(sectionTitle) != null
                    && proxy.sectionItems.get(sectionTitle) != null) {
                holder.getSelectView().setSelected(proxy.sectionCounts.get(sectionTitle)
                        >= proxy.sectionItems.get(sectionTitle).size());
            }
        } else {
            LogUtils.error("HeaderViewHolder", "updateSelecting failed, position is illegal");
        }
    }

    @Override
    protected int getItemType(int position) {
        return proxy.getItemType(position);
    }

    @Override
    public int getDataItemCount() {
        return proxy.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        // Each payload key is checked on its own, so one bind can apply several partial updates
        // together, such as a selection change plus a new scale type.
        if (holder instanceof MediaAdapterProxy.MyViewHolder && payloads.contains("select")) {
            ((MediaAdapterProxy.MyViewHolder) holder).onSelectChanged();
        }

        if (holder instanceof HeaderViewHolder && payloads.contains("sections")) {
            // A sections payload rebinds a header in full through the two-argument bind.
            super.onBindViewHolder(holder, position);
        }

        if (holder instanceof MediaAdapterProxy.MyViewHolder && payloads.contains("scale_type")) {
            ((MediaAdapterProxy.MyViewHolder) holder).updateScaleType();
        }

        if (holder instanceof MediaAdapterProxy.MyViewHolder && payloads.contains("span_count")) {
            ((MediaAdapterProxy.MyViewHolder) holder).updateSpanCount();
        }

        // Only an empty payload list reaches the base three-argument bind, which does the full
        // bind. A payload holding only unrecognised keys therefore updates nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
