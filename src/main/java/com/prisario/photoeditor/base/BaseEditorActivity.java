/*
 * Base for full-screen editor screens. It shows a press-and-hold photo preview that any finger
 * lift hides, builds exit dialogs, and swaps tool pages in and out of one page slot. Starting an
 * editor also finishes any open ShopActivity.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialog.PlaceholderBase;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.Photo;

import ads2.AppContext;

import helper.ImageLoader;
import settings.SettingsManager;

import media.moviestudio.video.maker.R;
import app.resources.ViewIds;

public abstract class BaseEditorActivity extends com.prisario.videoeditor.base.BaseActivity {

    protected boolean dirty;


    /**
     * Does nothing when the layout has no preview image or it is already hidden.
     */
    public void hidePreview() {
        ImageView previewView = findViewById(ViewIds.previewImage);
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
        }
    }

    public void showExitDialog(boolean closeProject, PlaceholderBase exit) {
        DialogExit dialogExit = new DialogExit(this, closeProject);
        dialogExit.setOnExitListener(exit);
        dialogExit.show();
    }

    /**
     * Shows the preview first and then loads the photo into it. Using the preview once also turns
     * off the preview hint in the settings.
     */
    public void showPreview(Photo entity) {
        ImageView previewView = findViewById(ViewIds.previewImage);
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
            ImageLoader.loadPhoto(this, entity.getData(), 0, previewView);
            SettingsManager.getInstance().setPreviewHintEnabled(false);
        }
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.editor_bar);
    }

    /**
     * A lift, cancel or outside touch hides the preview, so it stays up only while the finger is
     * down; the event is still passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hidePreview();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onInitArgs(@Nullable Bundle savedInstanceState) {
        super.onInitArgs(savedInstanceState);
        // Checks every activity AppContext tracks, so each ShopActivity still open is closed once
        // the editor starts.
        for (Activity activity : AppContext.getInstance().getActivities()) {
            if (activity instanceof ShopActivity) {
                activity.finish();
            }
        }
    }


    @Override
    public boolean isFullScreen() {
        return true;
    }

    /** Opens a tool page in the editor's page slot (R.id.fragment_id), over whatever was there. */
    public void showFragment(BaseFragment fragment) {
        // commitAllowingStateLoss lets this run after the activity has saved its state, but then
        // the change can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_id, fragment).commitAllowingStateLoss();
    }

    /**
     * Uses the same state-loss-tolerant commit as showFragment, so it also works after the state
     * is saved.
     */
    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }


}
