/*
 * Hosts a tabbed screen of material pickers (themes, transitions, particles, borders, stickers,
 * text) in a ViewPager2 linked to a TabLayout. The launcher puts a "type" int and an optional
 * "inner_type" string into the Intent. findInitialTab maps "type" to a tab, and that tab's
 * fragment alone receives innerType as its "type" argument when the adapter creates it.
 * EditorMenuConfig decides the tab count, the order and whether the fixed six-tab reorder layout
 * is used. Ad visibility drives the navigation-bar padding. Leaving the screen clears
 * DownloadManager.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMaterialBinding
import com.prisario.videoeditor.fragment.TextFragment
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.StickerFragment
import com.prisario.videoeditor.fragment.material.ThemeCategoryFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingHelper
import startup.StartupTasks
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import download.DownloadManager
import app.permission.ParticleController

class MaterialActivity : ViewBindingActivity<ActivityMaterialBinding>(), ListenerHolder {

    /**
     * Shared with fragments through viewModels(). The flow has no replay, so a collector only sees
     * emissions made while it is collecting.
     */
    class MaterialViewModel : ViewModel() {

        val events = MutableSharedFlow<Unit>()
    }

    companion object Launcher {
        fun start(activity: Activity, type: Int) {
            Intent(activity, MaterialActivity::class.java).apply {
                putExtra("type", type)
                activity.startActivity(this)
            }
        }

        /**
         * Same as start, but also passes innerType, which later reaches the initially selected
         * tab's fragment as its "type" argument.
         */
        fun startWithInnerType(activity: Activity, type: Int, innerType: String) {
            Intent(activity, MaterialActivity::class.java).apply {
                putExtra("type", type)
                putExtra("inner_type", innerType)
                activity.startActivity(this)
            }
        }
    }

    init {
        edgeToEdge = true
    }

    /**
     * Returned through ListenerHolder so hosted fragments can reach the activity's ad controller
     * and download dialog.
     */
    private val adsHelper = ParticleController.create(this)
    override fun getListener() = adsHelper
    private val dialog by lazy { DownloadADDialog(this, null) }
    override fun getAdDialog() = dialog
    override fun isAdEnabled(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    /**
     * Lazy so the Intent is read only when first used. Computing it also forces fragmentAdapter,
     * which is safe because itemCount does not read initialTabIndex.
     */
    val initialTabIndex by lazy { findInitialTab(this) }
    /**
     * Null when the activity was started through start(). The argument bundle then holds a null
     * "type" string.
     */
    val innerType by lazy { readInnerType(this) }
    /**
     * Keeps one fragment per position for the life of the activity, so repeated createFragment
     * calls for a position return the same instance.
     */
    val fragmentCache = mutableMapOf<Int, Fragment>()

    val fragmentAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                val config = EditorMenuConfig
                // In reorder mode the positions are fixed by getReorderedFragment and the config
                // factory is bypassed.
                if (config.isReorderEnabled()) {
                    return getReorderedFragment(position)
                }

                var fragment = fragmentCache[position]
                if (fragment == null) {
                    fragment = config.createTabFragment(position)
                    fragmentCache[position] = fragment

                    // 如果不是 StickerFragment 或 TextFragment，尝试传递类型参数
                    if (fragment !is StickerFragment && fragment !is TextFragment) {
                        if (initialTabIndex == position) {
                            fragment.arguments = Bundle().apply { putString("type", innerType) }
                        }
                    }
                }
                return fragment
            }

            /**
             * Must match the positions both factories can serve: 6 covers cases 0 to 4 plus the
             * else branch at 5.
             */
            override fun getItemCount(): Int =
                if (EditorMenuConfig.isReorderEnabled()) 6 else EditorMenuConfig.getSpanCount()

            private fun getReorderedFragment(position: Int): Fragment {
                val config = EditorMenuConfig
                val fragment = when (position) {
                    // Example: if "type" maps to tab 0, the first ThemeCategoryFragment is created
                    // with arguments {"type": innerType}. Later calls get the cached instance.
                    0 -> fragmentCache.getOrPut(position) {
                        ThemeCategoryFragment().apply {
                            if (initialTabIndex == position) {
                                arguments = Bundle().apply { putString("type", innerType) }
                            }
                        }
                    }

                    1 -> fragmentCache.getOrPut(position) {
                        config.createTransitionFragment().apply {
                            if (initialTabIndex == position) {
                                arguments = Bundle().apply { putString("type", innerType) }
                            }
                        }
                    }

                    2 -> fragmentCache.getOrPut(position) {
                        ParticleCategoryFragment().apply {
                            if (initialTabIndex == position) {
                                arguments = Bundle().apply { putString("type", innerType) }
                            }
                        }
                    }

                    3 -> fragmentCache.getOrPut(position) {
                        InnerBorderCategoryFragment().apply {
                            if (initialTabIndex == position) {
                                arguments = Bundle().apply { putString("type", innerType) }
                            }
                        }
                    }

                    4 -> fragmentCache.getOrPut(position) { StickerFragment() }
                    else -> fragmentCache.getOrPut(position) { TextFragment() }
                }
                return fragment
            }
        }
    }

    private fun findInitialTab(activity: MaterialActivity): Int {
        // A missing extra gives -1, so a launch without "type" falls back to tab 0 unless
        // getColumnCount returns -1 for some tab.
        val type = activity.intent.getIntExtra("type", -1)

        val count = activity.fragmentAdapter.itemCount
        for (i in 0 until count) {
            // Takes the first tab whose getColumnCount value equals the requested type. Example:
            // type 3 with getColumnCount(2) == 3 returns 2.
            if (EditorMenuConfig.getColumnCount(i) == type) {
                return i
            }
        }
        return 0
    }

    private fun readInnerType(activity: MaterialActivity): String? {
        return activity.intent.getStringExtra("inner_type")
    }

    private fun bindTabTitle(activity: MaterialActivity, tab: TabLayout.Tab, position: Int) {
        val config = EditorMenuConfig
        // With no icons, titles come from the string array at getDefaultRatio(), indexed by
        // position. That array, or the icon list otherwise, needs at least itemCount entries.
        if (config.getTabIcons().isEmpty()) {
            tab.text = activity.resources.getStringArray(config.getDefaultRatio())[position]
        } else {
            tab.setIcon(config.getTabIcons()[position])
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Navigation-bar padding is allowed only when no ads are shown. The same call is repeated
        // in onAfterCreate.
        binding.root.setAllowNavigationBarPadding(!isAdEnabled())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        EditorMenuConfig.getOptionalCode()?.let {
            binding.title.setText(getString(it))
        }

        binding.viewPager.adapter = fragmentAdapter
        // The limit equals the tab count, so every page stays within the retained window and keeps
        // its state while the user switches tabs.
        binding.viewPager.offscreenPageLimit = if (EditorMenuConfig.isReorderEnabled()) 6 else EditorMenuConfig.getSpanCount()
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true) { tab, pos ->
            bindTabTitle(this@MaterialActivity, tab, pos)
        }.attach()
        TabLayoutUtils.disableTabTooltips(binding.tabLayout)

        // Unlike findInitialTab, a missing extra defaults to 0 here. If no tab matches, the pager
        // stays on page 0.
        intent.getIntExtra("type", 0).let { type ->
            // 根据传入的 type 寻找对应的 Tab 并选中
            for (i in 0 until fragmentAdapter.itemCount) {
                if (type == EditorMenuConfig.getColumnCount(i)) {
                    // Jumps without animation so the user does not see the pager scroll from page
                    // 0.
                    binding.viewPager.setCurrentItem(i, false)
                    break
                }
            }
        }

        val startupTasks = StartupTasks
        startupTasks.runPrimary()
        startupTasks.runSecondary()
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy(), once per destruction, including configuration-change
        // recreation.
        DownloadManager.clear()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        // Skips the base implementation.
    }

    override fun isEdgeToEdge() = true

    val viewModel: MaterialViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // With no collector active, the emission is dropped, because the flow has no replay and no
        // buffer.
        lifecycleScope.launch {
            viewModel.events.emit(Unit)
        }
    }

    override fun onAfterCreate(savedInstanceState: Bundle?) {
        super.onAfterCreate(savedInstanceState)
        // 绑定已存在时重新应用导航栏间距
        if (isBindingInitialized)
            binding.root.setAllowNavigationBarPadding(!isAdEnabled())
    }

    override fun createBinding() = ActivityMaterialBinding.inflate(layoutInflater)
}
