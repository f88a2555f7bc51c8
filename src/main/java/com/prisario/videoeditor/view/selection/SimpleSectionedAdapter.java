/*
 * A RecyclerView adapter whose subclass lists its rows as one flat run, headers included, with
 * getItemType marking the header rows. getSections scans every row once for headers and caches the
 * result until the data observer clears it on a change, insert or removal. getSectionForPosition
 * walks that cache to find a row's section. Headers are built and bound here and items by the
 * subclass, which receives each item's section as well as its row. Checked headers are kept by
 * title in selectedSections.
 */
package com.prisario.videoeditor.view.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import media.moviestudio.video.maker.R;

/**
 * A list of items under section headers. The subclass names the rows: getItemType(position)
 * answers TYPE_HEADER for a header row, and the sections are found from those rows whenever the
 * data changes. Headers span the whole grid row (SectionedSpanSizeLookup); their toggle shows only
 * in multi-select mode and reports onSectionSelected.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A subclass's item types must differ from this value, since onCreateViewHolder sends this
     * type to the header builder.
     */
    public static final int TYPE_HEADER = -1;

    /** A header: its section index and its row in the list. */
    public static class Section {
        public final int index;
        /**
         * The row index counting headers, as passed to onBindViewHolder.
         */
        public final int sectionedPosition;

        public Section(int index, int sectionedPosition) {
            this.index = index;
            this.sectionedPosition = sectionedPosition;
        }
    }

    /**
     * Null means not yet scanned; getSections builds it on first use.
     */
    private Section[] sections;

    private final Set<String> selectedSections = new HashSet<>();

    protected SimpleSectionedAdapter() {
        // Registered on the adapter itself, so any notify call for these events drops the cached
        // sections before the next lookup.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sections = null;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                sections = null;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                sections = null;
            }
        });
    }

    protected abstract boolean isMultiSelect();

    protected abstract int getSectionCount();

    protected abstract String getSectionTitle(int section);

    /** Rows of the list: the headers and the items under them. */
    protected abstract int getItemSectionCount();

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onSectionSelected(String title, boolean isChecked);

    /** The view type of a row; TYPE_HEADER for a header. */
    protected abstract int getItemType(int position);

    /** The items alone, without headers. */
    public abstract int getDataItemCount();

    public Section[] getSections() {
        if (sections == null) {
            List<Section> found = new ArrayList<>();
            int rows = getItemCount();
            for (int position = 0; position < rows; position++) {
                if (getItemType(position) == TYPE_HEADER) {
                    // found.size() taken before adding numbers the headers 0, 1, 2 in row order.
                    // Headers at rows 0, 5 and 9 give sections (0, 0), (1, 5) and (2, 9).
                    found.add(new Section(found.size(), position));
                }
            }
            sections = found.toArray(new Section[0]);
        }
        return sections;
    }

    public boolean isSectionHeaderPosition(int position) {
        return getItemType(position) == TYPE_HEADER;
    }

    /** The section a row belongs to: the last header at or above it (0 above the first). */
    public int getSectionForPosition(int position) {
        int section = 0;
        // Stops at the first header below the row. With headers at 0, 5 and 9, row 7 passes 0 and
        // 5, stops at 9, and gets section 1.
        for (Section s : getSections()) {
            if (s.sectionedPosition > position) {
                break;
            }
            section = s.index;
        }
        return section;
    }

    @Override
    public int getItemCount() {
        // The total row count including headers, the same count getSections scans.
        return getItemSectionCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    /** The header row's layout (a date and its toggle, header_title and header_select). */
    protected int getHeaderLayoutId() {
        return R.layout.item_media_date_header;
    }

    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getHeaderLayoutId(), parent, false);
        return new HeaderViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Chooses by holder class, not by view type, so a subclass's item holder must not extend
        // HeaderViewHolder.
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        } else {
            // The unchecked cast holds because every non-header holder came from
            // onCreateItemViewHolder, which returns VH.
            onBindItemViewHolder((VH) holder, getSectionForPosition(position), position);
        }
    }

    protected void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The header row's own position finds its section, since a header is the last header at or
        // above itself.
        String title = getSectionTitle(getSectionForPosition(position));
        holder.getTitleView().setText(title);
        View select = holder.getSelectView();
        // Set on every bind, so a change to multi-select mode shows once the rows are bound again.
        select.setVisibility(isMultiSelect() ? View.VISIBLE : View.GONE);
        // A recycled view takes its state from the set, not from the row it showed before.
        select.setSelected(selectedSections.contains(title));
        // Each bind creates a new listener that captures this row's title. Selection is kept by
        // title, so two sections with the same title share one state.
        select.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                selectedSections.add(title);
            } else {
                selectedSections.remove(title);
            }
            onSectionSelected(title, v.isSelected());
        });
    }
}
