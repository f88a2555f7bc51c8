package com.prisario.photoeditor.activity;

import com.prisario.videoeditor.base.BaseActivity;

/**
 * The photo editor's multi-photo fit screen, which this build does not have: nothing starts it and
 * it has no layout. Only its type is told apart (the background list offers it no custom colour).
 */
public abstract class MultiFitActivity extends BaseActivity {
}
