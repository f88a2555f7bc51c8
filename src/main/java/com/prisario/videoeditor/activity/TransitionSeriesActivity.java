/*
 * Hosts a TransitionSeriesCategoryFragment under a toolbar titled with the transition string, and
 * passes the activity's boolean "single" extra (false when absent) into the fragment's arguments.
 * The DownloadADDialog is built lazily on first access, and the same instance is returned
 * afterwards.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;

import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import kotlin.Lazy;
import kotlin.LazyKt;

import media.moviestudio.video.maker.R;

public final class TransitionSeriesActivity extends SingleFragmentWithToolbarAdHideNaviActivity {

    private final Lazy downloadDialog = LazyKt.lazy(this::createDownloadDialog);

    private DownloadADDialog createDownloadDialog() {
        return new DownloadADDialog(this, null);
    }

    @Override
    public DownloadADDialog getAdDialog() {
        return getDownloadDialog();
    }

    @Override
    public int getTitleResId() {
        return R.string.transition;
    }

    @Override
    public TransitionSeriesCategoryFragment createFragment() {
        TransitionSeriesCategoryFragment fragment = new TransitionSeriesCategoryFragment();
        Bundle arguments = new Bundle();
        // Copied into a new Bundle so the fragment reads the flag from its own arguments, not from
        // the activity's intent.
        arguments.putBoolean("single", getIntent().getBooleanExtra("single", false));
        fragment.setArguments(arguments);
        return fragment;
    }

    public final DownloadADDialog getDownloadDialog() {
        return (DownloadADDialog) downloadDialog.getValue();
    }
}
