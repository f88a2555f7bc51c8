/*
 * Builds one pager page around a single ImageView. newInstance stores the photo path in the
 * fragment arguments, and onCreateView reads it back and loads the photo into a view scaled with
 * FIT_CENTER. Because the path lives in the arguments and not in a field, a page that is recreated
 * loads the same photo again.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import helper.ImageLoader;

/**
 * One page of the photo preview: the photo at its path, fitted to the page.
 */
public class ImagePreviewFragment extends Fragment {
    private static final String KEY_PATH = "path";

    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This assumes the fragment was made through newInstance; a fragment created any other way
        // has no arguments bundle, so getArguments() returns null here.
        ImageLoader.loadPhoto(inflater.getContext(), getArguments().getString(KEY_PATH), 0, imageView);
        return imageView;
    }
}
