/*
 * Shows particle effects in a tabbed bottom selector, with one tab per category name from
 * GlobalParticlesManager and a fixed "none" toggle above the list. refreshTabs collects
 * particleFlow, and on each emission it rebuilds items, the page starts, the tabs and the adapter,
 * then scrolls to the pending item. A pick made in the category screen returns through
 * onLauncherResult into selectParticles. That method shows loading, waits one second, then updates
 * the adapter, the toggle and the tab selection. The none toggle's selected flag is set again
 * wherever the selection changes.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.ParticleCategorySelectContract
import com.prisario.videoeditor.adapter.bottomselect.ParticleSystemAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectTabLayoutBinding
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.GlobalParticlesManager
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.AppConfig

class ParticlesCategoryTabFragment : BottomTabSelectFragment<BottomSelectTabLayoutBinding, GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder, ParticleSystemAdapter>() {

    override fun hasHeaderItem(): Boolean = true

    private val selectedParticles: GlobalParticles = GlobalParticles.NONE

    /**
     * A getter, so every read goes back to the manager and the titles follow its current category
     * list.
     */
    private val categoryNames: List<String> get() = GlobalParticlesManager.getTypeNames()

    /**
     * Titles keep the order of getTypeNames, one display name per key, taken from this fragment's
     * resources.
     */
    override fun getTabTitles(): List<String> {
            var titles = categoryNames.map { key ->
                GlobalParticlesManager.getDisplayName(key, resources)
            }
            // uppercase() ignores the device locale, so the titles change the same way on every
            // device.
            if (EditorMenuConfig.isMusicEnabled()) {
                titles = titles.map { it.uppercase() }
            }
            return titles
        }

    override fun refreshTabs() {
        // Collecting on the view lifecycle scope ends the collection when the view is destroyed,
        // and each new view starts a fresh one.
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.particleFlow.collect {
                // Items are cleared before they are refilled, so each emission replaces the list
                // instead of adding to it.
                items.clear()
                items.addAll(GlobalParticlesManager.getAllParticles())
                // Page starts are read from the manager in the same pass as the items, so both
                // describe the same list.
                pageStarts = computePageStarts()
                populateTabs()
                adapter.updateItems(items)
                AnalyticsTracker.track()
                // Scrolling runs only after the adapter holds the new items.
                scrollToPendingItem()
            }
        }
    }

    /**
     * Indexes come straight from the manager and are not derived from items here.
     */
    override fun computePageStarts(): IntArray = GlobalParticlesManager.getStartIndexes()

    /**
     * This calls registerForActivityResult, which AndroidX allows only before the fragment is
     * started. The cast throws if the host activity is not a BaseActivity.
     */
    override fun createAdapter(): ParticleSystemAdapter {
        val mActivity = requireActivity() as BaseActivity
        val adapter = ParticleSystemAdapter(mActivity, viewLifecycleOwner.lifecycleScope)
        val launcher = registerForActivityResult(ParticleCategorySelectContract()) { result ->
            onLauncherResult(adapter, this, result)
        }
        adapter.launcher = launcher
        return adapter
    }

    override fun createBinding(inflater: LayoutInflater): BottomSelectTabLayoutBinding {
        return BottomSelectTabLayoutBinding.inflate(inflater)
    }

    override val items: ArrayList<GlobalParticles> = arrayListOf()

    /**
     * 选择当前粒子系统。
     *
     * @param particles     要应用的粒子系统
     * @param isFinishEditor 为 true 时额外通知 EditorActivity
     */
    fun selectParticles(particles: GlobalParticles, isFinishEditor: Boolean) {
        // Loading stays on screen for the one-second wait, and the UI updates run on the main
        // thread once withContext returns.
        lifecycleScope.launch {
            getEditorActivity().showLoading("")
            // 等待 1 秒后再应用选择
            withContext(Dispatchers.Default) {
                delay(1000)
            }
            adapter.selectParticle(particles)
            // The none toggle is selected only when the chosen effect is NONE.
            binding.ivNone.isSelected = particles == GlobalParticles.NONE
            this@ParticlesCategoryTabFragment.selectItem(particles)
            // Only when the flag is true does the pick also track an event and resume playback in
            // EditorActivity.
            if (isFinishEditor) {
                AnalyticsTracker.track()
                (activity as EditorActivity).resumePlayback()
            }
            adapter.refreshCheckState()
            adapter.refreshState()
        }
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, bundle: Bundle?) {
        super.onViewReady(view, inflater, bundle)
        // The initial toggle state is read from AppConfig.currentParticles, not from the adapter.
        binding.ivNone.setOnClickListener { view1 -> onSelectTabClicked(this, view1) }
        binding.ivNone.isSelected = AppConfig.currentParticles == GlobalParticles.NONE
    }

    /**
     * 当用户未选中"None"时，点击可重新选择 None 效果。
     */
    fun selectNone() {
        // Unlike selectParticles, this has no delay or loading, and it does not call selectItem.
        binding.ivNone.isSelected = true
        adapter.selectParticle(GlobalParticles.NONE)
    }

    override fun onEntitySelected(entity: GlobalParticles) {
        super.onEntitySelected(entity)
        binding.ivNone.isSelected = entity == GlobalParticles.NONE
    }

    /**
     * The entity's flat index in items is mapped to its section, and an entity missing from items
     * passes -1 to findSectionIndex.
     */
    override fun getEntityPosition(entity: GlobalParticles): Int =
        GlobalParticlesManager.findSectionIndex(items.indexOf(entity))

    companion object {
        private fun onLauncherResult(
            adapter: ParticleSystemAdapter,
            fragment: ParticlesCategoryTabFragment,
            particles: GlobalParticles?
        ) {
            // A null result means nothing was picked, so the list only scrolls back to the pending
            // item. Otherwise, playback resumes only if the preview is already started.
            if (particles != null) {
                // 应用选择的粒子系统
                fragment.selectParticles(particles, fragment.getEditorActivity().binding.mediaPreview.isStarted())
            } else {
                fragment.scrollToPendingItem()
            }
        }

        private fun onSelectTabClicked(fragment: ParticlesCategoryTabFragment, view: View) {
            // Tapping while none is already selected does nothing, so repeated taps cause no extra
            // adapter calls.
            if (!fragment.binding.ivNone.isSelected) {
                fragment.binding.ivNone.isSelected = true
                fragment.selectNone()
            }
        }
    }
}
