/*
 * Lists slideshow themes in a tabbed, paged selector for the editor, built on
 * BottomTabSelectFragment. Creating the fragment starts loading theme materials. Each emission of
 * the theme data flow rebuilds the list from SlideshowThemeFactory, recomputes tab titles and page
 * starts from ThemeRepository, updates the adapter and scrolls to any pending item. Adapter
 * positions are list indexes plus one for the header item. selectTheme and onEntitySelected add
 * that offset. A separate "none" view clears the theme and stays selected only while the NONE
 * theme is chosen.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectTabLayoutBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.adapter.ThemeAdapter
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository
import config.AppConfig
import kotlinx.coroutines.launch

class ThemeTabFragment :
    BottomTabSelectFragment<BottomSelectTabLayoutBinding, SlideshowEntity, ThemeAdapter.ThemeHolder, ThemeAdapter>() {
    /**
     * Filled by getTabTitles and read by getEntityPosition, so tab titles must be built before any
     * entity position is asked for.
     */
    lateinit var themePackage: List<String>

    init {
        // start loading the theme materials
        DownloadDataHelperKt.startLoadsForFlags(1)
    }

    private val dataList = ArrayList<SlideshowEntity>()
    private val defaultEntity = SlideshowEntity().apply {
        setThemeEnum(ThemeEnum.NONE)
    }

    override fun refreshTabs() {
        viewLifecycleOwner.lifecycleScope.launch {
            // On every emission the list is replaced in place. Page starts are computed before the
            // tabs are populated, and the adapter gets the new items before the pending item is
            // scrolled to, so the scroll looks at current data.
            DownloadDataHelperKt.themeData.collect {
                dataList.clear()
                dataList.addAll(SlideshowThemeFactory.allEntities)
                pageStarts = computePageStarts()
                populateTabs()
                adapter.updateItems(dataList)
                scrollToPendingItem()
                AnalyticsTracker.track()
            }
        }
    }

    override fun computePageStarts(): IntArray {
        return ThemeRepository.startIndexes
    }

    override fun getTabTitles(): List<String> {
        themePackage =
            ArrayList(ThemeRepository.themeSort)
        return themePackage.map {
            ThemeRepository.getLocalizedName(it, resources)
        }.run {
            // Titles are upper-cased only while the music feature is enabled; otherwise the
            // localized names are kept as they are.
            if (EditorMenuConfig.isMusicEnabled()) {
                map {
                    it.uppercase()
                }
            } else {
                this
            }
        }
    }

    override fun hasHeaderItem(): Boolean = true

    override fun createAdapter(): ThemeAdapter {
        return ThemeAdapter(activity as BaseActivity, viewLifecycleOwner.lifecycleScope)
    }

    fun getDataList(): ArrayList<SlideshowEntity> = dataList

    override val items: List<SlideshowEntity>
        get() = dataList

    override fun getEntityPosition(entity: SlideshowEntity): Int {
        // Hot entities and the NONE entity both belong to the "hot" tab; indexOf gives -1 if that
        // tab is absent.
        return if (entity.isHot || entity.themeEnum == ThemeEnum.NONE) {
            themePackage.indexOf("hot")
        } else {
            val themeEnum = entity.themeEnum
            val type = themeEnum.type
            val name = entity.getName()

            ThemeRepository
                .indexOfCategory(type, name, themePackage)
        }
    }


    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        binding.ivNone.apply {
            setOnClickListener {
                // The none view is marked selected first, then the theme is cleared, then the
                // adapter refreshes its check marks to match.
                lifecycleScope.launch {
                    binding.ivNone.isSelected = true
                    (baseActivity as EditorActivity).clearTheme()
                    adapter.refreshCheckState()
                }
            }
            // The starting state comes from the stored theme selection, so reopening the page
            // shows "none" as selected when no theme is set.
            isSelected = AppConfig.selectedThemeEnum == ThemeEnum.NONE
        }
    }

    override fun createBinding(inflater: LayoutInflater): BottomSelectTabLayoutBinding {
        return BottomSelectTabLayoutBinding.inflate(inflater)
    }


    fun addThemeEntity(themeEnum: ThemeEnum) {
        // Only a pending item is recorded here; scrollToPendingItem uses it after the theme data
        // arrives and the adapter is filled.
        setPendingItem(SlideshowEntity(themeEnum.enumName, "", themeEnum))
    }

    fun selectTheme(themeEnum: ThemeEnum, isFirst: Boolean) {
        // The editor selects while it starts, before this page has its view: the theme then waits.
        if (!hasAdapter()) return addThemeEntity(themeEnum)
        val index: Int = if (isFirst) {
            getDataList().indexOfFirst {
                it.themeEnum == themeEnum
            }

        } else {
            getDataList().indexOfLast {
                it.themeEnum == themeEnum
            }
        }
        // A theme that is not found falls back to the first item. The +1 skips the header, so a
        // theme at list index 3 scrolls to position 4.
        val adjusted = if (index > -1) index else 0
        scrollToPosition(adjusted + 1)
        val enumList = getDataList().map {
            it.themeEnum
        }

        // Selection always uses the first matching index, whatever isFirst says; a missing theme
        // gives 0 here.
        setSelectedIndex(enumList.indexOf(themeEnum) + 1)
        adapter.refreshCheckState()
        binding.ivNone.isSelected = themeEnum == ThemeEnum.NONE
    }

    /**
     * 选中某个item
     * @param entity SlideshowEntity
     */
    override fun onEntitySelected(entity: SlideshowEntity) {
        // Hot entities use the first matching index and the others use the last. With the header,
        // an entity at list index 5 becomes selected index 6.
        if (entity.isHot) {//is hot theme
            setSelectedIndex(getDataList().indexOf(entity) + if (hasHeaderItem()) 1 else 0)
        } else {
            setSelectedIndex(getDataList().lastIndexOf(entity) + if (hasHeaderItem()) 1 else 0)
        }
        binding.ivNone.isSelected = false
    }

}
