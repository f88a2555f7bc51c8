/*
 * A text view styled entirely in code as a small pill-shaped badge. It keeps any text the layout
 * gives it, otherwise shows NEW, and derives its corner radius and padding from the screen
 * density.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The "NEW" badge that material groups show while they are newly uploaded. */
public class NewTagView extends AppCompatTextView {

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text set through layout attributes wins; the default only fills an empty label.
        if (getText().length() == 0) {
            setText("NEW");
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFE53935);
        badge.setCornerRadius(8 * density);
        setBackground(badge);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // pad is 4dp. At density 3 it is 12 px, giving 24 px left and right and 6 px top and
        // bottom; pad/2 is integer division, so an odd pad loses its half pixel.
        int pad = (int) (4 * density);
        setPadding(2 * pad, pad / 2, 2 * pad, pad / 2);
    }
}
