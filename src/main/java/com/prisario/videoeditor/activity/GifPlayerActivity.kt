/*
 * Shows a GIF or image from a file path passed in the launching intent, using Glide with disk
 * caching off, and titles the toolbar with the path's last segment. The companion's start puts the
 * path under pathKey, and setupViews reads it back, finishing the activity if the intent or the
 * extra is missing. Two insets listeners then size the status and navigation bar spacer views and
 * pad the toolbar sideways, so the content stays clear of system bars.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityGifplayerBinding

class GifPlayerActivity : ViewBindingActivity<ActivityGifplayerBinding>() {
    private var mediaPath: String? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        if (intent == null) {
            finish()
            return
        }
        // getStringExtra gives null when no extra was put under pathKey, which the next check
        // turns into finish.
        mediaPath = intent.getStringExtra(pathKey)
        if (null == mediaPath) {
            finish()
            return
        }
        // Glide rejects a request made for an activity that is already destroyed, so the load is
        // skipped in that case.
        if (!isDestroyed) {
            // With DiskCacheStrategy.NONE nothing is written to Glide's disk cache, so each
            // opening decodes the file again.
            Glide.with(this).load(mediaPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageToPreview)
        }
        // For "/storage/clips/a.gif" the title is "a.gif"; a path with no slash is shown whole.
        binding.toolbar.title =
            mediaPath?.substringAfterLast("/")
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Size the navigation bar spacer and pad the toolbar to the navigation bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.imageToPreview) { _, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            if (navigationBars.bottom == 0) {
                // GONE removes the spacer from layout entirely, so no empty gap is left when there
                // is no bottom bar.
                binding.navigationBarSpace.visibility = View.GONE
            } else {
                // On API 28 and below the spacer is INVISIBLE: it still takes its height but draws
                // nothing.
                binding.navigationBarSpace.visibility =
                    if (Build.VERSION.SDK_INT > 28) View.VISIBLE else View.INVISIBLE
                val space = binding.navigationBarSpace
                val params = space.layoutParams as ViewGroup.MarginLayoutParams
                params.height = navigationBars.bottom
                space.layoutParams = params
            }
            val toolbar: View = binding.toolbar
            // Side insets become horizontal padding, so with a side navigation bar the toolbar
            // content clears it; top and bottom padding are kept.
            toolbar.setPadding(
                navigationBars.left,
                toolbar.paddingTop,
                navigationBars.right,
                toolbar.paddingBottom
            )
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
        // Size the status bar spacer to the status bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpace) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            if (statusBars.top == 0) {
                v.visibility = View.GONE
            } else {
                v.visibility = if (Build.VERSION.SDK_INT > 28) View.VISIBLE else View.INVISIBLE
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.height = statusBars.top
                v.layoutParams = params
            }
            insets
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Left empty, so the base afterCreate never runs for this screen.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        // Intentionally skips the base implementation.
    }

    override fun isAdShown(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun createBinding(): ActivityGifplayerBinding {
        return ActivityGifplayerBinding.inflate(layoutInflater)
    }


    companion object {
        var pathKey = "param_path"
            private set

        /**
         * Puts the path, even a null one, under pathKey; a null path makes setupViews finish at
         * once.
         */
        fun start(context: BaseActivity, path: String?) {
            val intent = Intent(context, GifPlayerActivity::class.java)
            intent.putExtra(pathKey, path)
            context.startActivity(intent)
        }
    }
}
