/*
 * Hands each BasePagerItem to a ViewPager. instantiateItem has the page attach its own view to the
 * container and returns the page itself as the key. isViewFromObject matches a view to that key
 * through the page's view, and destroyItem has the page detach.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.pager.BasePagerItem

/**
 * The text panel's pages (bubble, font, colour, style): each page is a [BasePagerItem] that adds
 * its own view to the pager and takes it away again.
 */
class TextStickerPagerAdapter(
    private val activity: BaseActivity,
    private val stickerView: StickerView,
    private val pages: List<BasePagerItem>
) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view == (item as BasePagerItem).view

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        page.attach(container)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as BasePagerItem).detach()
    }
}
