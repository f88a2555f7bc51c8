/*
 * A ProgressBar made only from layout XML, since its one constructor takes attributes.
 */
package com.prisario.videoeditor.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a preview or a list loads.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super reads the XML attributes, so it overrides any indeterminate setting
        // there.
        setIndeterminate(true);
    }
}
