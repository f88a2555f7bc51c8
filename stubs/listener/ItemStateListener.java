package listener;

/**
 * Stand-in for the maker's common list library's item-state callback: a row told when it is
 * picked up (selected for dragging) and when it is let go.
 */
public interface ItemStateListener {
    void onItemSelected();

    void onItemClear();
}
