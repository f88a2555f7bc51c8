/*
 * Hosts the picker layout and ends with a result: selectPhoto is the only method here that sets
 * one, so leaving any other way gives the caller no photo.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.videoeditor.base.BaseActivity;

import media.moviestudio.video.maker.R;

/**
 * The photo editor's photo picker screen: it holds the full-screen preview its PhotoPreviewPanel
 * pages through, and hands the chosen photo back to its caller under "key_selected_photo".
 */
public class PhotoSelectActivity extends BaseActivity {
    public static final String KEY_SELECTED_PHOTO = "key_selected_photo";

    /**
     * Opens the picker for a result: the chosen photo comes back to the activity under requestCode.
     */
    public static void start(Activity activity, int requestCode, PhotoSelectParams params) {
        activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class)
                .putExtra(PhotoSelectParams.EXTRA_PARAMS, params), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
    }

    /**
     * Puts the photo under KEY_SELECTED_PHOTO with RESULT_OK and closes, so the caller reads it in
     * its result callback for the request code it started with.
     */
    public void selectPhoto(Photo photo) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_SELECTED_PHOTO, photo));
        finish();
    }
}
