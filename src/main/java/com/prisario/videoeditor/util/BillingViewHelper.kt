/*
 * Gates a resource behind a rewarded ad and records each unlock as an int under the resource name
 * in a Preferences DataStore. checkReward reads that value and either shows the unlock dialog or
 * runs onReward at once. In the dialog, the free-unlock button shows a rewarded ad, and the state
 * from the ad callback decides what happens next: store the unlock and reward, reload and try
 * again once, or show a failure dialog. The failure dialog's retry reopens the unlock dialog with
 * the same five arguments, so the flow can start over as often as the user likes.
 */
package com.prisario.videoeditor.util

import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.utils.SimpleDialogs
import media.moviestudio.video.maker.R
import util.DeviceUtils
import util.NetworkUtils
import toast.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object BillingViewHelper {

    /**
     * Suspends to read the DataStore, so it must be called from a coroutine; a value other than 0
     * means the resource was unlocked before and skips all dialogs.
     */
    suspend fun checkReward(
        activity: BaseActivity,
        resourceName: String,
        resourceStore: DataStore<Preferences>,
        previewSrc: Any?,
        onReward: () -> Unit
    ) {
        val key = intPreferencesKey(resourceName)
        // A missing key reads as 0, so a resource never unlocked is treated the same as one
        // explicitly stored as 0 and gets the dialog.
        val isUnlockFree =
            (resourceStore.data
                .map { prefs -> prefs[key] ?: 0 }
                .first() == 0)
        if (isUnlockFree) {
            createRewardDialog(activity, resourceName, resourceStore, previewSrc, onReward)
        } else {
            onReward()
        }
    }

    fun createRewardDialog(
        activity: BaseActivity,
        resourceName: String,
        resourceStore: DataStore<Preferences>,
        previewSrc: Any?,
        onReward: () -> Unit
    ) {
        // The layout is inflated with no parent and handed to SimpleDialogs, which returns the
        // AlertDialog that every button below dismisses.
        val layout = activity.layoutInflater.inflate(R.layout.unlock_reward, null)
        val alertDialog: AlertDialog =
            SimpleDialogs.showViewDialog(activity, layout)

        val closeDialog = layout.findViewById<ImageView>(R.id.close)
        closeDialog.setOnClickListener { v: View -> alertDialog.dismiss() }

        val effectPreview = layout.findViewById<ImageView>(R.id.effect_icon)

        val buyTimes = layout.findViewById<ImageView>(R.id.unlock_vip)
        val freeUnlock = layout.findViewById<ImageView>(R.id.free_unlock)
        // The purchase button opens RemoveAdsActivity and closes this dialog without calling
        // onReward or touching the DataStore.
        buyTimes.setOnClickListener { v: View ->
            activity.openActivity(
                RemoveAdsActivity::class.java
            )
            alertDialog.dismiss()
        }

        // UNSPECIFIED specs let each view report its natural, unconstrained width, which is what
        // the fit check below compares.
        val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val coinIcon = layout.findViewById<ImageView>(R.id.icon_free_unlock)
        val desc = layout.findViewById<TextView>(R.id.no)
        val startPaddingIcon = activity.resources.getDimension(R.dimen.dp_8)
        desc.measure(widthSpec, heightSpec)
        coinIcon.measure(widthSpec, heightSpec)
        val iconWidth = coinIcon.getMeasuredWidth()
        var descWidth = desc.getMeasuredWidth()
        // Example: on a 1080 px screen where dp_24 resolves to 60 px, the limit is 972 − 120 = 852
        // px.
        val maxTextWidth: Float =
            DeviceUtils.getScreenWidth(activity) * 0.9f - 2 * activity
                .resources.getDimension(R.dimen.dp_24)
        val fontScale = activity.resources.configuration.fontScale
        // Combines density and font scale so that dividing the pixel text size by it gives the sp
        // value that the textSize setter expects.
        val density = activity.resources.displayMetrics.density * fontScale
        var counts = 0
        // Shrink the text step by step until icon and text fit into the dialog width
        while (descWidth + iconWidth + 3 * startPaddingIcon > maxTextWidth && counts < 50) {
            // Example: with density 2 and font scale 1, a 28 px text becomes 28 / 2 − 1 = 13 sp,
            // which is 26 px, so each pass shrinks the text by about one sp.
            desc.textSize = desc.textSize / density - 1
            desc.measure(widthSpec, heightSpec)
            descWidth = desc.measuredWidth
            counts++
        }

        freeUnlock.setOnClickListener { v: View ->
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity, R.string.network_request_exception)
                return@setOnClickListener
            }
            activity.showLoading("")
            // Records the request time so the retry branch can wait out the rest of a fixed
            // 10-second window.
            val timeRequestAd = System.currentTimeMillis()
            PermissionHelper.showRewardAd(activity) { state ->
                when (state) {
                    2 -> {
                        activity.lifecycleScope.launch {
                            // The flag is written before onReward runs, so later checkReward calls
                            // for this name skip the dialog.
                            resourceStore.edit { prefs ->
                                prefs[intPreferencesKey(resourceName)] = 1
                            }
                            onReward()
                        }
                    }

                    0 -> {
                        activity.showLoading("")
                        PermissionHelper.loadRewardedAd()
                        // Wait until 10 seconds have passed since the request, then try once more
                        activity.lifecycleScope.launch {
                            // Example: if state 0 arrives 3000 ms after the request, the delay is
                            // 7000 ms; if more than 10 s have already passed, the value is
                            // negative and delay returns at once.
                            delay(10000 - (System.currentTimeMillis() - timeRequestAd))
                            activity.hideLoading()
                            // If no ad loaded in time, the user is still rewarded, but nothing is
                            // written to the DataStore, so the dialog appears again next time.
                            if (PermissionHelper.isRewardAdReady()) {
                                PermissionHelper.showRewardAd(activity) { processResult ->
                                    when (processResult) {
                                        // Only state 1 from the second ad counts as a failure; any
                                        // other state rewards without storing the unlock.
                                        1 -> {
                                            showUnlockFailedDialog(
                                                activity,
                                                resourceName,
                                                resourceStore,
                                                previewSrc,
                                                onReward
                                            )
                                        }

                                        else -> {
                                            onReward()

                                        }
                                    }
                                }
                            } else {
                                onReward()
                            }
                        }
                    }

                    else -> {
                        showUnlockFailedDialog(
                            activity,
                            resourceName,
                            resourceStore,
                            previewSrc,
                            onReward
                        )
                    }
                }
            }
            // Dismissal happens right after the ad request starts, so the later callbacks run
            // after this dialog is gone.
            alertDialog.dismiss()
        }
        // Loads previewSrc into the preview at high priority; a failed load shows the error image
        // instead.
        Glide.with(effectPreview).load(previewSrc).error(R.mipmap.image_error_light_square).priority(
            Priority.HIGH
        ).into(effectPreview)
    }

    /**
     * Reuses a generic two-button layout and replaces its title, text and yes label to offer a
     * retry.
     */
    fun showUnlockFailedDialog(
        activity: BaseActivity,
        resourceName: String,
        resourceStore: DataStore<Preferences>,
        previewSrc: Any?,
        onReward: () -> Unit
    ) {
        val layout = activity.layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
        val dialog = SimpleDialogs.showViewDialog(activity, layout)
        val dialogTitle = layout.findViewById<TextView>(R.id.title_delete)
        dialogTitle.text = activity.getString(R.string.unlock_failed)
        val dialogDesc = layout.findViewById<TextView>(androidx.transition.R.id.content)
        val yesButton = layout.findViewById<TextView>(R.id.yes)
        val noButton = layout.findViewById<TextView>(R.id.no)
        dialogDesc.text = activity.getString(R.string.reward_ad_require)
        yesButton.text = activity.getString(R.string.p_retry)
        // Retry builds a fresh unlock dialog with the same arguments before closing this one.
        yesButton.setOnClickListener { v: View ->
            createRewardDialog(activity, resourceName, resourceStore, previewSrc, onReward)
            dialog.dismiss()
        }
        noButton.setOnClickListener { v: View? -> dialog.dismiss() }
    }
}
