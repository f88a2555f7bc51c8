/*
 * Final activity built on BaseActivity whose only member is its getLayoutId override.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.base.BaseActivity;

import kotlin.NotImplementedError;

public final class WorkActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
