/*
 * Hosts one theme-picking fragment in an ad-capable activity and hands the chosen theme back to
 * the caller. A caller builds the launch Intent through one of the two nested result contracts.
 * The activity reads the type and open-type extras lazily and picks the fragment from the type in
 * createFragment. The fragment later calls finishWithSelection, and the "select_theme" extra it
 * sets is read back by the contract's parseResult. Fresco's memory cache is cleared on back and
 * when returning a selection, when the feature flag allows it.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.WindowInsetsCompat
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.BannerThemeFragment
import com.prisario.videoeditor.fragment.ThemeSearchFragment
import com.prisario.videoeditor.fragment.WebpThemeFragment
import com.prisario.videoeditor.fragment.editorviewpager.EmptyFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import config.FeatureConfig
import image.FrescoHelper
import media.moviestudio.video.maker.R
import common.WindowUtils

class ThemeFragmentAdActivity : SingleFragmentWithAdHideNaviActivity() {

    override fun onInitArgs(savedInstanceState: Bundle?) {}

    // The theme lists of this screen show their downloads in this dialog.
    private val downloadDialog by lazy { DownloadADDialog(this, null) }

    override fun getAdDialog(): DownloadADDialog = downloadDialog

    /**
     * Read from the launching Intent on first access and cached from then on, so later changes to
     * the Intent are not seen.
     */
    private val typeLazy: Lazy<Int> = lazy { readType(this) }

    private val openTypeLazy: Lazy<Int> = lazy { readOpenType(this) }

    companion object ThemeIntentArgs {

        fun getTypeKey(): String {
            return "ParameterFragmentActivity.TYPE"
        }

        fun getTypeBanner(): Int = 1

        fun getTypeSearch(): Int = 0

        /**
         * Falls back to the search type when the key is absent, so an Intent without this extra
         * opens the search list.
         */
        private fun readType(fragmentAdActivity: ThemeFragmentAdActivity): Int {
            return fragmentAdActivity.intent.getIntExtra(getTypeKey(), getTypeSearch())
        }

        private fun readOpenType(fragmentAdActivity: ThemeFragmentAdActivity): Int {
            return fragmentAdActivity.intent.getIntExtra("open_type", 0)
        }

        /**
         * Converts platform insets to the compat form. The inner call resolves to the fragment's
         * own overload that takes WindowInsetsCompat, not to this extension.
         */
        private fun BannerThemeFragment.applyInsets(insets: WindowInsets) {
            this.applyInsets(WindowInsetsCompat.toWindowInsetsCompat(insets))
        }

    }


    override fun initView(
        rootView: View?,
        savedInstanceState: Bundle?
    ) {
        super.initView(rootView, savedInstanceState)
        binding.root.setAllowStatusBarPadding(false)
        WindowUtils.configureWindow(
            window,
            true
        )
        // Resolves the lazily read type
        type
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
    }

    /**
     * Type 0 gives the search fragment and 1 the banner fragment. Any other value returns an
     * EmptyFragment and finishes the activity at once.
     */
    override fun createFragment(): BaseFragment {
        return when (type) {
            getTypeSearch() -> {
                ThemeSearchFragment().apply {
                    arguments = Bundle().apply {
                        this.putInt("open_type", openType)
                    }
                }
            }

            getTypeBanner() -> {
                BannerThemeFragment().also { fragment ->
                    fragment.arguments = Bundle().apply {
                        this.putString("type", intent.getStringExtra("type"))
                        this.putInt("open_type", openType)
                    }
                    // Passes each insets dispatch on the root to the banner fragment so it can pad
                    // itself, since initView turned off the root's status bar padding.
                    binding.root.setWindowInsetsListener { insets ->
                        fragment.applyInsets(insets)
                    }
                }
            }
            else -> {
                // Returns a non-null placeholder while the activity closes.
                EmptyFragment().also {
                    finish()
                }
            }
        }
    }

    /**
     * Releases images held in Fresco's memory cache before leaving, but only when the Fresco
     * feature is enabled.
     */
    override fun onBackPressed() {

        if (FeatureConfig.enableFresco())
            FrescoHelper.getInstance().clearMemoryCache()
        super.onBackPressed()
    }

    /**
     * The safe cast limits the reload to a WebpThemeFragment; other fragments are skipped.
     */
    override fun onResume() {
        super.onResume()
        (fragment as? WebpThemeFragment)?.reloadFresco()
    }

    val openType: Int
        get() = openTypeLazy.value

    val type: Int
        get() = typeLazy.value

    fun finishWithSelection(themeEntity: SlideshowEntity?) {
        if (openType == 0) {
            TODO()
        } else {
            if (FeatureConfig.enableFresco())
                FrescoHelper.getInstance().clearMemoryCache()
            // Both contracts' parseResult read this extra back with getSerializableExtra and cast
            // it to SlideshowEntity.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("select_theme", themeEntity)
            })
            finish()
        }
    }

    class ThemeSearchContract : ActivityResultContract<Int, SlideshowEntity?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return Intent(
                context,
                ThemeFragmentAdActivity::class.java
            ).apply {
                putExtra("type", getTypeSearch())
                putExtra("open_type", input)
            }
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): SlideshowEntity? {
            // Any result other than RESULT_OK, such as leaving by back, gives the caller null.
            return if (Activity.RESULT_OK == resultCode) {
                intent?.getSerializableExtra("select_theme") as SlideshowEntity?
            } else {
                null
            }
        }
    }

    /**
     * The input pair is the banner "type" string and the open type. The type key is set to banner
     * so that createFragment builds BannerThemeFragment.
     */
    class BannerThemeContract : ActivityResultContract<Pair<String, Int>, SlideshowEntity?>() {
        override fun createIntent(context: Context, input: Pair<String, Int>): Intent {
            val type = input.first
            val openType = input.second

            return Intent(
                context,
                ThemeFragmentAdActivity::class.java
            ).apply {
                putExtra(getTypeKey(), getTypeBanner())
                putExtra("type", type)
                putExtra("open_type", openType)
            }
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): SlideshowEntity? {
            return if (Activity.RESULT_OK == resultCode) {
                intent?.getSerializableExtra("select_theme") as SlideshowEntity?
            } else {
                null
            }
        }
    }
}
