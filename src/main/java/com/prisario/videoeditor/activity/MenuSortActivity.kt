/*
 * Lets the user reorder the editor menu items by dragging, for either theme mode or video mode.
 * The list is loaded already sorted from MenuConfig and shared with MenuSortAdapter. An
 * ItemTouchHelper moves entries within it. Reset refills the list with MenuConfig.getMenuItems.
 * Save writes it back through saveMenuSort and finishes with RESULT_OK.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.videoeditor.adapter.MenuSortAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMenuSortBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.model.MenuConfig
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import config.AppConfig
import media.moviestudio.video.maker.R

/**
 * 排序管理页面
 */
class MenuSortActivity : ViewBindingActivity<ActivityMenuSortBinding>() {
    private lateinit var list: MutableList<MenuItem>
    private lateinit var mItemTouchHelper: ItemTouchHelper
    /**
     * True selects the theme menu. Kept across recreation through onSaveInstanceState.
     */
    private var isTheme = false
    override fun createBinding(): ActivityMenuSortBinding = ActivityMenuSortBinding.inflate(layoutInflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.customToolbarLayout.setDrawableToolbar(
            this,
            getString(R.string.sort_by),
            ResourcesCompat.getDrawable(resources, R.drawable.vector_close, null)?.apply {
                setTint(ResourcesCompat.getColor(resources, R.color.vm_image_color, null))
            }
        )

        binding.rvMenuSort.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvMenuSort.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(this, 4.0f)))

        // 1. 确定当前是视频模式还是主题模式
        isTheme =
            if (AppConfig.isSimpleMode()) true else MediaDataRepository.currentProject?.themeTab == 1

        if (savedInstanceState != null) {
            // A restored value overrides the freshly computed mode, so recreation keeps the mode
            // the screen opened with.
            isTheme = savedInstanceState.getBoolean("isTheme", isTheme)
        }

        // 2. 从 MenuConfig 获取初始排序后的数据
        list = MenuConfig.loadSortedMenu(this, isTheme).toMutableList()

        // 3. 初始化拖拽
        val callback = ItemDragHelperCallback { isDraggable(it) }
        callback.setEnabled(true)
        mItemTouchHelper = ItemTouchHelper(callback)

        // 4. 初始化适配器
        binding.rvMenuSort.adapter = MenuSortAdapter(this, list, mItemTouchHelper, binding.rvMenuSort)
        mItemTouchHelper.attachToRecyclerView(binding.rvMenuSort)
    }

    /**
     * 判断位置是否允许拖动
     */
    private fun isDraggable(position: Int): Boolean {
        // Every bound position qualifies. Only negative values such as RecyclerView.NO_POSITION
        // are rejected.
        return position >= 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetMenu() {
        // Refilled in place rather than reassigned, because this same list object was given to
        // MenuSortAdapter.
        list.clear()
        list.addAll(MenuConfig.getMenuItems(isTheme))
        binding.rvMenuSort.adapter?.notifyDataSetChanged()
    }

    fun saveAndClose() {
        // Persists the current on-screen order under the mode chosen in setupViews.
        MenuConfig.saveMenuSort(list, isTheme)
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sort_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.agree_save -> {
                saveAndClose()
            }

            R.id.reset_menu -> {
                resetMenu()
            }
        }
        // Calls super even after handling save or reset.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTheme", isTheme)
    }
}
