/*
 * One method; loadData returns a plain Object, which the caller must cast.
 */
package com.prisario.photoeditor.base;

/**
 * What a panel's presenter gives BaseFragment.loadData: the panel's data, read off the main thread.
 */
public interface DataPresenter {
    Object loadData();
}
