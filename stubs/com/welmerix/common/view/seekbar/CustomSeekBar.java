// Stand-in for the styled seek bar of the maker's common-view library (com.welmerix.common.view.seekbar),
// which no registry serves: the library's SeekBar as it is.
package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
