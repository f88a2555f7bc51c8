/*
 * Four callbacks, one for each forwarded fragment lifecycle event.
 */
package com.app.hubert.guide.lifecycle;

/**
 * What V4ListenerFragment tells of its lifecycle.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
