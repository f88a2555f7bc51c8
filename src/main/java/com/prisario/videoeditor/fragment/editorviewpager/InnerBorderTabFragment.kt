/*
 * Shows inner borders as a tabbed bottom picker. Each innerBorderFlow emission rebuilds items,
 * page starts and tabs from InnerBorderManager. A border picked through the activity-result
 * launcher is applied by launcherSelect after a one-second wait behind a loading indicator. The
 * ivNone view stands for the default border and follows whether the chosen entity equals
 * InnerBorder.getDefault().
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import config.AppConfig
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.InnerBorderCategorySelectContract
import com.prisario.videoeditor.adapter.bottomselect.InnerBorderAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectTabLayoutBinding
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InnerBorderTabFragment :
    BottomTabSelectFragment<BottomSelectTabLayoutBinding, InnerBorder, InnerBorderAdapter.InnerBorderHolder, InnerBorderAdapter>() {

    /**
     * Runs at construction, before any view or binding exists.
     */
    init {
        DownloadDataHelperKt.startLoadsForFlags(4)
    }

    /**
     * Always true, so hasHeaderItem always reports a header item.
     */
    private val multiSelectEnabled: Boolean = true

    private fun onInnerBorderPicked(
        adapter: InnerBorderAdapter,
        fragment: InnerBorderTabFragment,
        border: InnerBorder?,
    ) {
        // A null launcher result falls back to the default border; otherwise the preview's current
        // playing state decides whether launcherSelect resets preview state.
        if (border != null) {
            fragment.launcherSelect(border, fragment.getEditorActivity().binding.mediaPreview.isPlaying())
        } else {
            fragment.selectDefaultBorder()
        }
    }

    private fun onTabClicked(view: View?) {
        // Acts only when ivNone is not already selected, so repeated taps do not reapply the
        // default.
        if (!binding.ivNone.isSelected) {
            binding.ivNone.isSelected = true
            selectDefaultBorder()
        }
    }

    override fun refreshTabs() {
        // Tied to the view lifecycle; each emission replaces items rather than appending,
        // recomputes pageStarts before populateTabs, then gives the adapter that same list.
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.innerBorderFlow.collect {
                items.clear()
                items.addAll(InnerBorderManager.getAllInnerBorders())
                pageStarts = computePageStarts()
                populateTabs()
                adapter.items = items
                AnalyticsTracker.track()
                scrollToPendingItem()
            }
        }
    }

    override fun computePageStarts() = InnerBorderManager.getStartIndexes()

    override fun getTabTitles(): List<String> {
        val titles = InnerBorderManager.getSortedTypes()
        var names = titles.map { InnerBorderManager.getDisplayName(it, resources) }
        if (EditorMenuConfig.isMusicEnabled())
            // Locale.ROOT keeps uppercasing independent of the device locale.
            names = names.map { name -> name.uppercase(Locale.ROOT) }
        return names
    }

    override fun hasHeaderItem() = multiSelectEnabled

    override fun createAdapter(): InnerBorderAdapter {
        val contract = InnerBorderCategorySelectContract()
        val activity = requireActivity() as BaseActivity
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        val adapter = InnerBorderAdapter(activity, lifecycleScope)
        var other = adapter
        var fragment = this
        // The launcher callback routes the picked border, or null, to onInnerBorderPicked.
        adapter.setLauncher(
            registerForActivityResult(contract
            ) { border: InnerBorder? ->
                onInnerBorderPicked(
                    other,
                    fragment,
                    border
                )
            })
        return adapter
    }

    override fun createBinding(inflater: LayoutInflater)= BottomSelectTabLayoutBinding.inflate(inflater)

    override val items = ArrayList<InnerBorder>()

    fun launcherSelect(innerBorder: InnerBorder, pausePreview : Boolean) {
        // The delay on Dispatchers.Default suspends without blocking; the steps after it resume in
        // the launching context while the loading indicator is shown.
        lifecycleScope.launch {
            getEditorActivity().showLoading("")
            withContext(Dispatchers.Default) {
                delay(1000)
            }
            adapter.setSelectedItem(innerBorder)
            // Scrolls to the item index plus one: index 3 scrolls to position 4, and a border
            // missing from items (index -1) scrolls to 0.
            recyclerView.scrollToPosition(adapter.items.indexOf(innerBorder) + 1)
            selectItem(innerBorder)
            // True only if the preview was playing when the border was picked.
            if (pausePreview) {
                AnalyticsTracker.track()
                (activity as EditorActivity).resetPreviewState()
            }
            getEditorActivity().hideLoading()
            // Rebinds every row after the selection change.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(
        view: View?,  inflater: LayoutInflater?,
         savedInstanceState: Bundle?,
    ) {
        super.onViewCreated( view,inflater, savedInstanceState)
        binding.ivNone.setOnClickListener { view: View? ->
            onTabClicked(
                view
            )
        }
        // The initial state reflects whether AppConfig's current inner border equals the default.
        binding.ivNone.setSelected(AppConfig.currentInnerBorder == InnerBorder.getDefault())
    }

    private val defaultBorder = InnerBorder.getDefault()

    /**
     * Marks ivNone and the adapter's selection as the default without calling selectItem.
     */
    fun selectDefaultBorder() {
        binding.ivNone.setSelected(true)
        adapter.setSelectedItem(InnerBorder.getDefault())
    }

    override fun onEntitySelected(entity: InnerBorder) {
        super.onEntitySelected(entity)
        // Keeps ivNone selected only while the chosen entity is the default border.
        binding.ivNone.setSelected(entity == InnerBorder.getDefault())
    }

    override fun getEntityPosition(entity: InnerBorder) : Int {
        val items = this.items
        val border = entity
        // indexOf yields -1 for an entity absent from items, and that -1 reaches findSectionIndex
        // unchanged.
        val itemIndex = items.indexOf(border)
        return InnerBorderManager.findSectionIndex(itemIndex)
    }
}
