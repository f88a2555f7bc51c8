package com.prisario.videoeditor.fragment;

/**
 * Callbacks for the work list's play state, selection mode and item actions.
 */
public interface WorkActionListener {
    void onStart();

    void onStop();

    /**
     * The play state hooks of a page that is a Fragment, where onStart and onStop are the
     * lifecycle's; a page with nothing to start or stop keeps these defaults.
     */
    default void onWorkStart() {
    }

    default void onWorkStop() {
    }

    void onPositionChanged(int position);

    void onSelectAll();

    void onCancelSelect();

    void onRefresh();

    void onEnterSelectMode();

    void onDelete();

    void onRename(String name);

    /**
     * Reports an item of a date that was selected or unselected, with its media type.
     */
    void onItemChanged(String date, int type, boolean selected);
}
