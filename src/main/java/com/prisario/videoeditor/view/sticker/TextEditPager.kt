/*
 * Text-sticker controller that builds four editing pagers (bubble, font, color and extra) and
 * registers them in pagerItems in that order.
 */
package com.prisario.videoeditor.view.sticker

import android.annotation.SuppressLint
import android.view.View
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem

class TextEditPager @SuppressLint("ClickableViewAccessibility") constructor(
    activity: BaseActivity,
    mStickerView: StickerView,
    rootView: HeighChangeLayout,
    text: String
) :
    StickerController(activity, mStickerView, rootView, text), View.OnClickListener {

    override fun initPagers() {
        // Each field is assigned just before its pager is added below. The order of the add calls
        // fixes each pager's index in pagerItems. Only the bubble and color pagers receive this
        // controller.
        bubblePagerItem = TextBubblePagerItem(activity, this, stickerView)
        editFontPagerItem = TextFontItem(activity, stickerView, true)
        editColorPagerItem = TextColorPager(activity, this, stickerView)
        textExtraPager = TextExtraPager(activity, stickerView)
        // bubblePagerItem must already be set by the time this runs, or the non-null assertion throws.
        pagerItems.add(bubblePagerItem!!)
        pagerItems.add(editFontPagerItem!!)
        pagerItems.add(editColorPagerItem!!)
        pagerItems.add(textExtraPager!!)
    }

}
