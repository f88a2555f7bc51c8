/*
 * Shows font groups as rows, each holding its own vertical RecyclerView of fonts. Each row holder
 * creates its inner ShopTextItemAdapter and layout manager once. Binding only hands the group's
 * font list to that inner adapter, so recycled rows reuse their inner list. setGroups replaces the
 * whole outer list and redraws it.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.welmerix.common.view.recycler.decoration.LinearItemDecoration;

import java.util.List;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.videoeditor.utils.DensityUtils;

import resources.ids.LayoutIds;
import app.resources.ViewIds;

public class ShopTextGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private List<FontEntityGroup> groups;

    public ShopTextGroupAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public FontEntityGroup getGroupAt(int position) {
        // No bounds check; the caller must pass a position below getItemCount().
        return groups.get(position);
    }

    public void setGroups(List<FontEntityGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts through CollectionUtils.size rather than groups.size(), since groups stays unset
        // until setGroups.
        return CollectionUtils.size(groups);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GroupViewHolder) holder).bind(groups.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(activity, inflater.inflate(LayoutIds.shopFontGroup, parent, false));
    }

    /**
     * Static, so the activity is passed in explicitly rather than read from the outer adapter.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final BaseActivity activity;
        private final ShopTextItemAdapter fontAdapter;
        private final RecyclerView fontList;

        public GroupViewHolder(@NonNull BaseActivity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
            int space = DensityUtils.dpToPx(activity, 4.0F);
            fontList = itemView.findViewById(ViewIds.fontList);
            // Added once per holder in the constructor; doing it in bind would stack another 4dp
            // decoration on every rebind.
            fontList.addItemDecoration(new LinearItemDecoration(space, false, true, space, space));
            fontList.setLayoutManager(new LinearLayoutManager(activity));
            fontAdapter = new ShopTextItemAdapter(activity);
            fontList.setAdapter(fontAdapter);
        }

        public void bind(FontEntityGroup group) {
            // Rebinding swaps the inner adapter's fonts instead of creating a new adapter.
            fontAdapter.setFonts(group.getFonts());
        }
    }
}
