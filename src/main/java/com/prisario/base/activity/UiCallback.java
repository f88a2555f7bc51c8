/*
 * On the UI thread, hands the background result and the original data to onBackgroundResult,
 * unless the fragment's view was destroyed after the callback was posted.
 */
package com.prisario.base.activity;

class UiCallback implements Runnable {
    final BackgroundRunnable backgroundRunnable;
    final Object result;

    UiCallback(BackgroundRunnable runnable, Object result) {
        this.backgroundRunnable = runnable;
        this.result = result;
    }

    @Override
    public void run() {
        if (backgroundRunnable.fragment.isViewDestroyed()) {
            return;
        }
        backgroundRunnable.fragment.onBackgroundResult(backgroundRunnable.data, result);
    }
}
