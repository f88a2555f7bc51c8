/*
 * Shows the guide pages in a ViewPager whose adapter may gain an ad page during setup.
 * finishGuide, called by each page's button, steps through the pages. On the last page it stores
 * the page number reached, then opens LaunchLanguageActivity and closes.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import com.prisario.videoeditor.adapter.FirstLaunchGuideAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityFirstLaunchGuideBinding
import com.prisario.videoeditor.util.BillingHelper
import kotlinx.coroutines.launch

/**
 * The guide shown on a first launch. Its pages lead on with their button; the last one records
 * the guide as seen and opens the language picker in its first-launch mode, which then opens the
 * main screen.
 */
class FirstLaunchGuideActivity : ViewBindingActivity<ActivityFirstLaunchGuideBinding>() {
    private lateinit var adapter: FirstLaunchGuideAdapter

    override fun createBinding(): ActivityFirstLaunchGuideBinding =
        ActivityFirstLaunchGuideBinding.inflate(layoutInflater)

    /**
     * The pages draw under the status bar and pad themselves by its height.
     */
    override fun isTransparentStatusBar(): Boolean = true

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        adapter = FirstLaunchGuideAdapter(this)
        binding.viewPager.adapter = adapter
        // The entry native ad, loaded for a first launch, gets a page of its own once it is in.
        if (BillingHelper.showAds && AdManager.getInstance().isLoaded("ADMOB_NATIVE_ENTER")) {
            // addLastGuide appends a page, so itemCount grows by one and finishGuide's last-page
            // test moves with it.
            adapter.addLastGuide()
        }
    }

    /**
     * The page button: the next page, or from the last page on to the language picker.
     */
    fun finishGuide() {
        val pager = binding.viewPager
        // Pages are counted from 0. With 4 pages, positions 0 to 2 advance and only position 3
        // falls through to the finish.
        if (pager.currentItem < adapter.itemCount - 1) {
            pager.currentItem = pager.currentItem + 1
            return
        }
        // Inside the coroutine the page value is written first, then the language screen starts
        // and this one finishes. Since lifecycleScope cancels with the activity, the chain stops
        // if the activity is destroyed first.
        lifecycleScope.launch {
            // Any value but 0 tells the welcome screen the guide was seen; the page reached is
            // counted from 1.
            PutIntLaunchBlock("view_guide_page", pager.currentItem + 1)()
            startActivity(Intent(this@FirstLaunchGuideActivity, LaunchLanguageActivity::class.java))
            finish()
        }
    }
}
