/*
 * Keeps the last bitmap handed to setBitmap in a field, replacing any earlier one.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * The photo editor's crop step as the transform screen sees it: a fragment of a crop screen that
 * takes back the transformed picture.
 */
public class CropFragment extends Fragment {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
