/*
 * Hosts one of two theme lists, chosen by an int in the launching intent: a search list, or a
 * banner list given a string. Both lists receive open_type as an argument. A pick comes back
 * through finishWithTheme as a SlideshowEntity under "select_theme", which ThemeSearchContract and
 * BannerThemeContract read when the result is RESULT_OK. On low-memory devices, FrescoHelper is
 * released before the screen is left.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import config.FeatureConfig
import image.FrescoHelper
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.BannerThemeFragment
import com.prisario.videoeditor.fragment.ThemeSearchFragment
import com.prisario.videoeditor.fragment.WebpThemeFragment
import com.prisario.videoeditor.fragment.editorviewpager.EmptyFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import media.moviestudio.video.maker.R

class ThemeFragmentActivity : SingleFragmentActivity() {
    /**
     * Both values are read from the intent once, on first use. A missing type means searchType
     * (0), and a missing open_type means 0.
     */
    private val typeLazy = lazy {
        readType(this)
    }
    private val openTypeLazy = lazy {
        readOpenType(this)
    }

    val type by typeLazy

    val openType by openTypeLazy

    // The theme lists of this screen show their downloads in this dialog.
    private val downloadDialog by lazy { DownloadADDialog(this, null) }

    override fun getAdDialog(): DownloadADDialog = downloadDialog

    /**
     * The navigation bar is shown for every type except the banner list, and banner mode is on
     * only for that list.
     */
    override fun shouldShowNavi(): Boolean {
        return type != bannerType
    }

    override fun isBannerMode(): Boolean {
        return type == bannerType
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        if (type == searchType) {
        }
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
    }

    override fun onBackPressed() {
        // Low-memory devices release FrescoHelper before leaving, as finishWithTheme also does.
        if (FeatureConfig.instance.isLowMemoryDevice()) {
            FrescoHelper.getInstance().release()
        }
        super.onBackPressed()
    }

    /**
     * The empty body replaces the base implementation, so that restore step does nothing on this
     * screen.
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        (fragment as WebpThemeFragment?)?.reloadFresco()
    }

    /**
     * Chooses by type. Type 1 (bannerType) gives a BannerThemeFragment whose arguments carry the
     * intent's "type" string and open_type. Type 0 gives a ThemeSearchFragment with open_type
     * only.
     */
    override fun createFragment(): BaseFragment {
        return if (type == searchType) {
            ThemeSearchFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putInt("open_type", openType)
                }
            }
        } else if (type == bannerType) {
            BannerThemeFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putString(
                        "type",
                        intent.getStringExtra("type")
                    )
                    bundle.putInt("open_type", openType)
                }
            }
        } else {
            // Any other type closes the screen at once, while still returning an empty fragment so
            // the container gets one.
            EmptyFragment().also { finish() }
        }
    }

    fun finishWithTheme(slideShow: SlideshowEntity?) {
        val openType = openType
        if (openType == 0) {
            throw NotImplementedError()
        } else {
            if (FeatureConfig.instance.isLowMemoryDevice()) {
                FrescoHelper.getInstance().release()
            }
            // The entity is stored under "select_theme", the key both contracts read back.
            setResult(
                Activity.RESULT_OK,
                Intent().also { it.putExtra("select_theme", slideShow) })
        }
        finish()
    }

    class ThemeSearchContract : ActivityResultContract<Int, SlideshowEntity?>() {

        fun buildIntent(context: Context, openType: Int): Intent {
            return Intent(context, ThemeFragmentActivity::class.java).also {
                it.putExtra("type", searchType)
                it.putExtra("open_type", openType)
            }
        }

        override fun createIntent(context: Context, input: Int): Intent {
            return buildIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): SlideshowEntity? {
            return if (resultCode == Activity.RESULT_OK) {
                // Any code other than RESULT_OK, or a missing intent or extra, gives null.
                intent?.getSerializableExtra("select_theme") as SlideshowEntity?
            } else null
        }
    }

    class BannerThemeContract : ActivityResultContract<Pair<String, Int>, SlideshowEntity?>() {
        override fun createIntent(context: Context, input: Pair<String, Int>): Intent {
            return Intent(context, ThemeFragmentActivity::class.java).also {
                // typeExtraKey selects the banner fragment, while "type" carries input.first on to
                // BannerThemeFragment. For example, input ("s", 2) gives typeExtraKey 1, "type"
                // "s" and "open_type" 2.
                it.putExtra(typeExtraKey, bannerType)
                it.putExtra("type", input.first)
                it.putExtra("open_type", input.second)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): SlideshowEntity? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getSerializableExtra("select_theme") as SlideshowEntity?
            } else null
        }
    }

    companion object {

        private fun readType(activity: ThemeFragmentActivity): Int {
            return activity.intent.getIntExtra(typeExtraKey, searchType)
        }

        private fun readOpenType(activity: ThemeFragmentActivity): Int {
            return activity.intent.getIntExtra("open_type", 0)
        }

        val typeExtraKey = "ParameterFragmentActivity.TYPE"

        val searchType = 0

        val bannerType = 1
    }
}
