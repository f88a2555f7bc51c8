/*
 * Adds nothing to DownloadProgressView; it only gives the same mark a second class name for
 * layouts to inflate.
 */
package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download mark of the theme, transition and material grids: the same mark as
 * DownloadProgressView, under the name those layouts use.
 */
public class DownloadProgressView2 extends DownloadProgressView {

    public DownloadProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
