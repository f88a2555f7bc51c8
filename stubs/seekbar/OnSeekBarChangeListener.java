// Stand-in for the seek bar listener of the maker's common-view library (com.welmerix.common.view.seekbar),
// which no registry serves.
package seekbar;

import com.welmerix.common.view.seekbar.SeekBar;

public interface OnSeekBarChangeListener {
    void onStartTrackingTouch(SeekBar seekBar);

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(SeekBar seekBar);
}
