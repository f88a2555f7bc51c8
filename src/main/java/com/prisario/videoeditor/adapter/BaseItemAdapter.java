/*
 * Generic adapter base that holds a list of items of type E and holders that keep the item they
 * show. A full bind stores the item in the holder, lets the subclass fill the views and then
 * refreshes its state; a rebind carrying the "state" payload only refreshes state. Holders
 * register themselves as click handlers and forward clicks through the adapter to the
 * OnItemClickListener, together with the item and its current position.
 */
package com.prisario.videoeditor.adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnItemClickListener;

import java.util.List;

import com.prisario.mediasdk.common.utils.CollectionUtils;

public abstract class BaseItemAdapter<E, T extends BaseItemAdapter.BaseItemHolder<E>> extends RecyclerView.Adapter<T> {
    protected final LayoutInflater inflater;
    protected List<E> items;
    protected OnItemClickListener<E> itemClickListener;
    private final Point defaultSize;

    public BaseItemAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.defaultSize = new Point(-1, -1);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position, @NonNull List<Object> payloads) {
        // Only a payload list containing the exact "state" string takes the light path; any other
        // list falls back to the superclass, which does a full bind through the two-argument
        // method.
        if (payloads.contains("state")) {
            holder.updateState();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    protected void dispatchItemClick(E item, View v, int position) {
        if (itemClickListener != null) itemClickListener.onItemClick(item, v, position);
    }

    protected void onDataChanged() {
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show only after another
     * setItems or notify call. onDataChanged runs after the notify, giving subclasses a hook to
     * recompute derived state.
     */
    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
        onDataChanged();
    }

    public void setItemClickListener(OnItemClickListener<E> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(items);
    }

    public abstract static class BaseItemHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener {
        public E item;
        private final BaseItemAdapter<E, ? extends BaseItemHolder<E>> adapter;

        public BaseItemHolder(@NonNull BaseItemAdapter<E, ? extends BaseItemHolder<E>> adapter, @NonNull View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        public abstract void bindItem(E item);

        public abstract void updateState();

        /**
         * updateState always runs after bindItem, so subclasses can keep selection-style state out
         * of bindItem.
         */
        public final void bind(E item) {
            this.item = item;
            bindItem(item);
            updateState();
        }

        @Override
        public void onClick(View v) {
            // Sends the item saved at the last bind; the position may be RecyclerView.NO_POSITION
            // (-1) if the row is being removed.
            adapter.dispatchItemClick(item, v, getAdapterPosition());
        }
    }

}
