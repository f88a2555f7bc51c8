/*
 * Hosts either a category list or an item list of inner borders, picked from the boolean "type"
 * extra. categoryMode is read in onViewReady before the base call, and createFragment builds the
 * fragment from that flag. Each time fragments resume, the current adapter is told to rebind all
 * items with the "state" payload. The base afterCreate runs only when the "mode" extra is
 * "return", which both selection contracts set.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.adapter.MaterialInnerBorderAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import media.moviestudio.video.maker.R

class InnerBorderActivity : SingleFragmentWithToolbarAdHideNaviActivity() {
    /**
     * The dialog is built only on first access of dialog, through getAdDialog.
     */
    private val downloadDialogLazy = lazy {
        DownloadADDialog(this, null)
    }

    override fun getAdDialog(): DownloadADDialog {
        return dialog
    }

    override fun getTitleResId() = R.string.activity_editor_frame

    override fun onViewReady(containerView: View, savedInstanceState: Bundle?) {
        // A missing extra defaults to false, which gives item mode.
        categoryMode = intent.getBooleanExtra("type", false)
        super.onViewReady(containerView, savedInstanceState)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        if (categoryMode) {
            // If no fragment is attached, the safe calls do nothing, and itemCount falls back to
            // 0.
            val category = fragment as InnerBorderCategoryFragment?
            category?.pageAdapter?.notifyItemRangeChanged(
                0,
                category?.pageAdapter?.itemCount ?: 0,
                "state"
            )
        } else {
            val fragment = fragment as InnerBorderFragment?
            (fragment?.adapter as MaterialInnerBorderAdapter?)?.notifyItemRangeChanged(
                0,
                fragment?.adapter?.itemCount ?: 0,
                "state"
            )
        }
    }

    private var categoryMode = false

    override fun createFragment(): ViewBindingFragment<out ViewBinding> {
        return if (categoryMode) InnerBorderCategoryFragment() else InnerBorderFragment()
    }

    private val dialog by downloadDialogLazy

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The literal goes first, so a missing "mode" extra compares to false without a null
        // check.
        if ("return" == intent.getStringExtra("mode")) {
            super.afterCreate(savedInstanceState)
        }
    }


}
