/*
 * Holds one header row's views, looked up by id once when the row is created so that every later
 * bind reuses them. SimpleSectionedAdapter creates it for TYPE_HEADER rows and fills in the title
 * and the toggle.
 */
package com.prisario.videoeditor.view.selection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import media.moviestudio.video.maker.R;

/**
 * A date header of the sectioned media list: the date and the toggle that selects the whole day.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final View selectView;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.header_title);
        selectView = itemView.findViewById(R.id.header_select);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getSelectView() {
        return selectView;
    }
}
