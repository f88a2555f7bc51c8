/*
 * Keeps one GradientDrawable as its own background and forwards the radius, gradient type,
 * orientation and colours to it. The view's look is whatever that drawable draws.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Gradient swatch of the background gradient list: the colours drawn as one gradient of the given
 * type (GradientDrawable.LINEAR_GRADIENT and so on) along the entity's orientation (an index of
 * GradientDrawable.Orientation), with rounded corners of the given radius.
 */
public class ColorGradientButton extends View {

    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context) {
        this(context, null);
    }

    public ColorGradientButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackground(drawable);
    }

    public void setRadius(float radius) {
        drawable.setCornerRadius(radius);
    }

    public void setGradientType(int gradientType) {
        drawable.setGradientType(gradientType);
    }

    public void setOrientation(int orientation) {
        GradientDrawable.Orientation[] orientations = GradientDrawable.Orientation.values();
        // floorMod wraps any index, negative ones included, into the range of orientations: with
        // eight orientations, 9 maps to 1 and -1 maps to 7.
        drawable.setOrientation(orientations[Math.floorMod(orientation, orientations.length)]);
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
    }
}
