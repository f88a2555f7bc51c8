/*
 * Acts as a plain FrameLayout. onSizeChanged only calls the parent, HeightChangeListener declares
 * no methods, setListener stores nothing and getListener always returns null, so setting a
 * listener changes nothing.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HeighChangeLayout extends FrameLayout {

    public interface HeightChangeListener {

    }

    /**
     * Only constructors that take an AttributeSet are provided, as used for layout inflation.
     */
    public HeighChangeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeighChangeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeightChangeListener getListener() {
        return null;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }

    public void setListener(HeightChangeListener listener) {

    }
}
