/*
 * A fragment that only reports layout id 0 to BaseFragment.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.base.BaseFragment;

public final class ReorderFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
