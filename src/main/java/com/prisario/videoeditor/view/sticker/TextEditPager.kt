package com.prisario.videoeditor.view.sticker

import android.annotation.SuppressLint
import android.view.View
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem

/**
 * Page order in this list is the order the controller holds its pages: bubble, font, color, extra.
 */
class TextEditPager @SuppressLint("ClickableViewAccessibility") constructor(
    activity: BaseActivity,
    mStickerView: StickerView,
    rootView: HeighChangeLayout,
    text: String
) :
    StickerController(activity, mStickerView, rootView, text), View.OnClickListener {

    override fun initPages() {
        addPage(TextBubblePagerItem(activity, this, rootView))
        textFontItem = TextFontItem(activity, rootView, true)
        textColorPager = TextColorPager(activity, this, rootView)
        textExtraPager = TextExtraPager(activity, rootView)
        // bubblePager must already be set by the time this runs, or the non-null assertion throws.
        pages.add(bubblePager!!)
        pages.add(textFontItem!!)
        pages.add(textColorPager!!)
        pages.add(textExtraPager!!)
    }

}
