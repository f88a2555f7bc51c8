/*
 * A thin subclass that sets NoScrollViewPager's scrollable flag, so a screen can turn swiping on
 * and off at run time.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet

/**
 * The pager of the tabbed screens (drafts and works, doodle, trim): a NoScrollViewPager whose
 * swiping the screen turns on or off.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : NoScrollViewPager(context, attrs) {

    fun setEnableScroll(enable: Boolean) {
        scrollable = enable
    }
}
