// Stand-in for the splash (app-open) ad controller of the ad SDK, which is not rebuilt here: it
// loads and shows no ad, so the splash hands on at once.
package com.prisario.videoeditor.model

import android.app.Activity

class AdController(private val activity: Activity) {

    /** The real controller starts loading the app-open ad here; the stand-in has none to load. */
    fun preload() {
    }

    /**
     * Runs next after the ad; minDelay and timeout (ms) bound the ad's wait, and with no ad there
     * is nothing to wait for.
     */
    fun showThen(next: () -> Unit, minDelay: Int, timeout: Int) {
        if (activity.isFinishing || activity.isDestroyed) return
        next()
    }
}
