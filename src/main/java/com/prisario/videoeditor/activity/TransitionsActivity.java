/*
 * Shows a TransitionSeriesCategoryFragment under a toolbar titled with the transition string, and
 * overrides onRestoreState with an empty body.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;

import media.moviestudio.video.maker.R;

public final class TransitionsActivity extends SingleFragmentWithToolbarAdHideNaviActivity {

    @Override
    public Fragment createFragment() {
        // No arguments Bundle is set here, so, unlike TransitionSeriesActivity, no "single" flag
        // reaches the fragment.
        return new TransitionSeriesCategoryFragment();
    }

    @Override
    public int getTitleResId() {
        return R.string.transition;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }
}
