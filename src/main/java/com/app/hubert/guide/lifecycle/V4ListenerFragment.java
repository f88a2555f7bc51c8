/*
 * Forwards the start, stop, view-destroy and destroy callbacks of an androidx Fragment to one
 * LifecycleListener, each after the superclass has handled it; start and destroy are also logged.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import log.TinyLog;

public class V4ListenerFragment extends Fragment {
    /**
     * Must be set before the fragment starts, since every callback calls it without a null check.
     */
    LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TinyLog.log("onDestroy: ");
        lifecycleListener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleListener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        TinyLog.log("onStart: ");
        lifecycleListener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleListener.onStop();
    }
}
