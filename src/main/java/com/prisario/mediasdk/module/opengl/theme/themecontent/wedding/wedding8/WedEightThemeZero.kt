/*
 * Registers WedEightThemeOne as the only action class over the whole timeline and loads nothing
 * until an index is set. setIndex stores the index and runs the base load. Each created action
 * gets a callback that later passes the stored index to the base setIndex.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.wedding.wedding8

import app.theme.ActionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2

class WedEightThemeZero : ActionRegistry.ActionClassProvider() {
    /**
     * Read by the action callback; it stays 0 until setIndex is called.
     */
    private var index: Int = 0


    override fun getActionClasses(): List<Class<out BackgroundFilter?>> {
        return listOf(WedEightThemeOne::class.java)
    }

    override fun createAction(
        item: MediaItem?,
        position: Int,
        width: Int,
        height: Int
    ): ThemeAction2? {
        return (super.createAction(item, position, width, height) as WedEightThemeOne).apply {
            callback = {
                applyStoredIndex()
            }
        }
    }

    override fun getTimeRanges(): List<TimeRange?> {
        return listOf(TimeRange(0, Long.MAX_VALUE))
    }
    override fun setIndex(index: Int) {
        this.index = index
        super.load()
    }

    /**
     * 替换当前变换
     */
    private fun WedEightThemeZero.applyStoredIndex() {
        super.setIndex(index)
    }

    // Loading runs only through setIndex, which calls the base implementation directly.
    override fun load() {

    }

}
