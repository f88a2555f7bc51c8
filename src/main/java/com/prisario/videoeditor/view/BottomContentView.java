/*
 * A plain View that inflates a layout resource during construction, passing no parent and not
 * attaching the result to itself.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import media.moviestudio.video.maker.R;

public class BottomContentView extends View {
    public BottomContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_fragment_media_layout, null, false);
    }


}
