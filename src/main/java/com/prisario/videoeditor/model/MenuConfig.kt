/*
 * Supplies the editor's menu items, built from paired title and icon typed-array resources, and
 * keeps a user-chosen order for them in shared preferences. The theme flag selects a separate pair
 * of resource arrays and a separate preferences key. getMenuItems returns lists built lazily once
 * in resource order. loadSortedMenu and saveMenuSort read and write the stored order under the
 * same two keys.
 */
package com.prisario.videoeditor.model

import android.content.Context
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.utils.SharedPreferencesUtil

object MenuConfig {

    /**
     * Each list is built on first access and then reused, so callers share and can mutate the same
     * instance.
     */
    private val localMenuItems: ArrayList<MenuItem> by lazy { buildLocalMenu() }
    private val themeMenuItems: ArrayList<MenuItem> by lazy { buildThemeMenu() }

    private fun buildLocalMenu(): ArrayList<MenuItem> {
        val context: Context = MyApplication.instance
        val titles = context.resources.obtainTypedArray(EditorMenuConfig.getMenuRes()).toIntList()
        val icons = context.resources.obtainTypedArray(EditorMenuConfig.getMenuIconRes()).toIntList()

        val result = ArrayList<MenuItem>()
        // Titles and icons are paired by index, so an icon array shorter than the title array
        // throws IndexOutOfBoundsException.
        titles.indices.forEach { index ->
            result.add(MenuItem(titles[index], icons[index]))
        }
        return result
    }

    private fun buildThemeMenu(): ArrayList<MenuItem> {
        val context: Context = MyApplication.instance
        val titles = context.resources.obtainTypedArray(EditorMenuConfig.getTabNameArrayRes()).toIntList()
        val icons = context.resources.obtainTypedArray(EditorMenuConfig.getTabIconArrayRes()).toIntList()

        val result = ArrayList<MenuItem>()
        titles.indices.forEach { index ->
            result.add(MenuItem(titles[index], icons[index]))
        }
        return result
    }

    fun getMenuItems(isTheme: Boolean): ArrayList<MenuItem> {
        return if (isTheme) themeMenuItems else localMenuItems
    }

    /**
     * It reconciles the saved order with the current resources. For example, resources [A,B,C] and
     * saved [C,X,A] give [C,A,B]: X is dropped, and B is appended.
     */
    fun loadSortedMenu(context: Context, isTheme: Boolean): List<MenuItem> {
        val sortedList = if (isTheme) {
            SharedPreferencesUtil.getDataList("save_local_menu_sort_theme", MenuItem::class.java).toMutableList()
        } else {
            SharedPreferencesUtil.getDataList("save_local_menu_sort", MenuItem::class.java).toMutableList()
        }

        val titles: IntArray
        val icons: IntArray
        if (isTheme) {
            titles = context.resources.obtainTypedArray(EditorMenuConfig.getTabNameArrayRes()).toIntArray()
            icons = context.resources.obtainTypedArray(EditorMenuConfig.getTabIconArrayRes()).toIntArray()
        } else {
            titles = context.resources.obtainTypedArray(EditorMenuConfig.getMenuRes()).toIntArray()
            icons = context.resources.obtainTypedArray(EditorMenuConfig.getMenuIconRes()).toIntArray()
        }

        val mutableTitles = titles.toMutableList()
        var i = 0
        while (i < sortedList.size) {
            val item = sortedList[i]
            // remove deletes one matching title. A saved item whose title is no longer in the
            // resources is dropped, and so is a second saved copy of a title that appears once.
            if (mutableTitles.remove(item.title)) {
                i++
            } else {
                sortedList.removeAt(i)
            }
        }

        // Titles not matched by the saved list are appended in resource order, with their icon
        // taken from the same index. Saved items keep the icon stored with them.
        mutableTitles.forEach { title ->
            val index = titles.indexOf(title)
            sortedList.add(MenuItem(titles[index], icons[index]))
        }

        return sortedList
    }

    fun saveMenuSort(list: List<MenuItem>, isTheme: Boolean) {
        if (isTheme) {
            SharedPreferencesUtil.setDataList("save_local_menu_sort_theme", list)
        } else {
            SharedPreferencesUtil.setDataList("save_local_menu_sort", list)
        }
    }
}
