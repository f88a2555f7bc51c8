/*
 * Adds nothing to LoadingView; with only the inflation constructor, it is made from layout XML.
 */
package com.prisario.videoeditor.view.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner of the draft and gift lists, under the name their layouts use.
 */
public class CustomLoadingView extends LoadingView {

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
