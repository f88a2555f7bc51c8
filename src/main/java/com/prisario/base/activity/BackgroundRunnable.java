/*
 * Runs a fragment's doInBackground on an executor thread and posts the result to the UI thread as
 * a UiCallback. The work is skipped if the fragment's view is destroyed before it starts, and the
 * result is dropped if the view is destroyed after it finishes.
 */
package com.prisario.base.activity;

import android.app.Activity;

class BackgroundRunnable implements Runnable {
    final BFragment fragment;
    final Object data;

    BackgroundRunnable(BFragment dialog, Object data) {
        this.fragment = dialog;
        this.data = data;
    }

    @Override
    public void run() {
        if (fragment.isViewDestroyed()) {
            return;
        }
        Object result = fragment.doInBackground(data);
        if (fragment.isViewDestroyed()) {
            return;
        }
        Activity activity = fragment.activity;
        if (activity != null) {
            activity.runOnUiThread(new UiCallback(this, result));
        }
    }
}
