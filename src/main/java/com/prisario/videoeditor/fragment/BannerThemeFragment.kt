/*
 * Lists the themes of one banner category. The category key comes from the "type" argument and the
 * pick mode from "open_type". The list is filled by collecting the theme search state, resolving
 * the banner's theme ids to slideshow entries, optionally shuffling them in groups, loading the
 * banner image and passing the items to the adapter. As the app bar collapses, the toolbar title
 * and the header background fade in together. launchPreview hands the listed theme names to the
 * preview activity, first clearing image caches when the feature flag is on. applyInsets pushes
 * the toolbar below the status bar and sizes the header background to match.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.entity.BannerThemeInfo
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import image.FrescoHelper
import config.FeatureConfig

class BannerThemeFragment : WebpThemeFragment() {
    private var toolbar: Toolbar? = null
    private var background: View? = null
    var bannerType = ""
        private set
    private var openType = 0
    override fun getLayoutId(): Int = R.layout.layout_recyclerview_bannertheme
    /**
     * Left empty because this screen fills its list from the banner flow in onViewReady.
     */
    override fun collectTypeThemeData() {}
    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater?,
        savedInstanceState: Bundle?,
    ) {
        super.onViewReady(view, inflater, savedInstanceState)
        // A missing "open_type" becomes 0, which isSingleThemePick treats as single-theme mode.
        openType = arguments?.getInt("open_type") ?: 0
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        this.toolbar = toolbar
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        val banner = view.findViewById<ImageView>(R.id.banner)
        val background = view.findViewById<View>(R.id.background)
        this.background = background
        background?.background = ColorDrawable(ResourcesCompat.getColor(hostActivity.resources, R.color.vm_clear_bg, null))
        // Alpha grows with how far the bar has collapsed. For example, with a scroll range of 300
        // and an offset of -150, alpha is 0.5 × 255 = 127. The same alpha is applied to the
        // background drawable and the title color, so both fade together.
        view.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val alpha = (Math.abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat() * 255).toInt()
                this.background?.background?.alpha = alpha
                this.toolbar?.setTitleTextColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha))
            }
        )
        // A blank type skips the collection entirely, so the list is never filled here.
        bannerType = arguments?.getString("type", "") ?: ""
        if (bannerType.isNotBlank()) {
            // collectLatest cancels a still-running block when a new state arrives. Each emission
            // reloads the banner and replaces the adapter's items. The collection stops when the
            // view's lifecycle ends.
            viewLifecycleOwner.lifecycleScope.launch {
                ThemeRepository.themeSearchDataFlow.collectLatest { state ->
                    val bannerThemeInfo = state.bannerTheme[bannerType]!!
                    val bannerPath = bannerThemeInfo.bannerPath
                    // Theme ids that are not in the theme map are dropped by mapNotNull, so the
                    // list can be shorter than the banner's id list.
                    var initData =
                        ArrayList(bannerThemeInfo.themes.mapNotNull {
                            ThemeRepository.state.themeMap[it] as SlideshowEntity?
                        })
                    // The themes are shuffled inside each group, and the groups keep their order.
                    // With a group size of 3, a..g becomes [a,b,c],[d,e,f],[g], and each group is
                    // shuffled on its own. This happens again on every emission.
                    if (bannerThemeInfo.random == BannerThemeInfo.RANDOM_GROUP) {
                        // 按组打乱顺序
                        initData = ArrayList(
                            initData.chunked(bannerThemeInfo.randomGroup).flatMap { it.shuffled() }
                        )
                    }
                    Glide.with(hostActivity)
                        .load(bannerPath)
                        .placeholder(R.mipmap.default_theme_banner)
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .into(banner)
                    adapter!!.setItems(initData)
                }
            }
        }
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { v: View? -> goBack() }
    }

    override fun onResult(result: Any?) {
    }

    fun onLoadingEnd() {
    }

    fun onLoadingStart() {
    }

    override fun isSingleThemePick(): Boolean {
        // Only open_type 0 means single-theme pick; any other value allows more than one.
        return openType == 0
    }

    override fun launchPreview(startIndex: Int) {
        // Null items and items without a name are dropped. If there is no adapter, or no names are
        // left, no preview is started.
        val paths = adapter?.getItems()?.mapNotNull { it?.name } ?: return
        if (paths.isEmpty()) {
            return
        }
        // Images are released before the preview activity opens, and only when the same flag used
        // elsewhere is on.
        if (FeatureConfig.isEnabled()) {
            clearFresco()
            FrescoHelper.getInstance().clear()
        }
        ThemePreviewActivity.start(hostActivity, paths, startIndex)
    }

    fun applyInsets(insets: WindowInsetsCompat) {
        // Only the top system-bar inset is used: once for the toolbar margin and once for the
        // background height.
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        toolbar?.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = systemBars.top
            it.layoutParams = params
        }
        background?.let {
            val layoutParams = it.layoutParams
            // The height comes from the toolbar's layout params, not its measured size. For
            // example, a top inset of 63 px and a toolbar height of 147 px give a background
            // height of 210 px.
            layoutParams.height = systemBars.top + (toolbar?.layoutParams?.height ?: 0)
            it.layoutParams = layoutParams
        }
    }
}
