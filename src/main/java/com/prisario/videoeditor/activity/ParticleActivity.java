/*
 * Hosts a single particle fragment under a toolbar titled with the editor effect string. The
 * boolean "type" intent extra, read in initView before the superclass builds the view, makes
 * createFragment return the category list when true and the particle system fragment otherwise. A
 * DownloadADDialog is built lazily on the first getAdDialog or getDownloadDialog call, and that
 * same instance is returned on every later call.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment;
import com.prisario.videoeditor.fragment.material.ParticleSystemFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import kotlin.Lazy;
import kotlin.LazyKt;

import media.moviestudio.video.maker.R;

public final class ParticleActivity extends SingleFragmentWithToolbarAdHideNaviActivity {


    private boolean categoryMode;
    private final Lazy downloadDialog = LazyKt.lazy(this::createDownloadDialog);

    private DownloadADDialog createDownloadDialog() {
        return new DownloadADDialog(this, null);
    }


    @Override
    public DownloadADDialog getAdDialog() {
        return getDownloadDialog();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Read before super.initView runs; a missing extra gives false, which makes createFragment
        // return ParticleSystemFragment.
        categoryMode = getIntent().getBooleanExtra("type", false);
        super.initView(contentView, savedInstanceState);
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_editor_effect;
    }

    @Override
    public ViewBindingFragment<? extends ViewBinding> createFragment() {
        if (categoryMode) {
            return new ParticleCategoryFragment();
        }
        return new ParticleSystemFragment();
    }

    public final DownloadADDialog getDownloadDialog() {
        return (DownloadADDialog) downloadDialog.getValue();
    }
}
