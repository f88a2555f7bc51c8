/*
 * Builds both lists once in the private constructor; getInstance creates the single instance on
 * first call under the class lock, and getColors hands out read-only views of the lists.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.content.res.Resources;

import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.moviestudio.video.maker.R;

/**
 * The text tools' colours, read once from res/values/text.xml: solid colours (text_colors) and
 * gradients (text_gradient_colors, start and end colour in pairs).
 */
public class ColorLibrary {
    private static ColorLibrary instance;

    private final List<ColorEntity> colors = new ArrayList<>();
    private final List<ColorEntity> gradientColors = new ArrayList<>();

    private ColorLibrary(Context context) {
        Resources res = context.getResources();
        for (int color : res.getIntArray(R.array.text_colors)) {
            colors.add(new ColorEntity(0, color));
        }
        int[] gradients = res.getIntArray(R.array.text_gradient_colors);
        // Values are read two at a time; with an odd count the last colour is left out, so five
        // values make two gradients.
        for (int i = 0; i + 1 < gradients.length; i += 2) {
            ColorEntity entity = new ColorEntity(1, gradients[i]);
            entity.setColor1(gradients[i + 1]);
            gradientColors.add(entity);
        }
    }

    public static synchronized ColorLibrary getInstance(Context context) {
        if (instance == null) {
            // The context only serves to read the arrays; later calls ignore their argument.
            instance = new ColorLibrary(context.getApplicationContext());
        }
        return instance;
    }

    public List<ColorEntity> getColors(ColorType type) {
        // GRADIENT_COLOR selects the gradients and any other type the solid colours; callers
        // cannot change the returned view.
        return Collections.unmodifiableList(type == ColorType.GRADIENT_COLOR ? gradientColors : colors);
    }
}
