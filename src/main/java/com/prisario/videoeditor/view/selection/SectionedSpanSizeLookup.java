/*
 * Asks the adapter, for each row, whether it is a header. A header takes getSpanCount spans and
 * any other row takes 1. The span count is read from the layout manager on every call, so a
 * changed count applies at once.
 */
package com.prisario.videoeditor.view.selection;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives a section header the whole grid row and every item one span.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SimpleSectionedAdapter<?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SimpleSectionedAdapter<?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
