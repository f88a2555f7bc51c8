/*
 * Shows the features interstitial through a LimitAdShower whose close callback schedules the
 * caller's action. The action then runs in the activity's lifecycle scope once that activity is
 * resumed, so it waits while the activity is in the background.
 */
package com.prisario.videoeditor.model

import android.app.Activity

import androidx.lifecycle.lifecycleScope

import com.prisario.videoeditor.base.BaseActivity

import ads.AdManager
import app.ads.shower.LimitAdShower

/**
 * Shows the feature interstitial ad, then runs the given action once the activity is resumed.
 */
object AdManagerKt {
    private fun showWhenResumed(activity: Activity?, action: Runnable?) {
        (activity as BaseActivity).lifecycleScope.launchWhenResumed {
            action?.run()
        }
    }

    fun showFeatureInterstitialAdWhenResumed(activity: Activity?, action: Runnable?) {
        val r = Runnable { showWhenResumed(activity, action) }
        AdManager.getInstance().show(
            "ADMOB_INTERSTITIAL_FEATURES",
            LimitAdShower(activity, "none").withCloseCallback(r)
        )
    }
}
