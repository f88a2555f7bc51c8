/*
 * Runs the text-sticker editing panel: it inflates the panel into the given root layout, wires its
 * buttons and text field, and keeps the sticker view's current text sticker in step with what is
 * typed. Typing goes through EditTextWatcher into that sticker, which is resized and redrawn;
 * empty text disables the style buttons and hides the options panel. The bubble, font, color and
 * style buttons switch a non-scrolling pager to one page and show it in place of the text field,
 * while the edit button brings back the field and keyboard. When EditorMenuConfig.isMuteEnabled()
 * is true, a keyboard listener sets panelHeight and adjustHeight, and the window's soft-input mode
 * is switched as the panel opens and closes. Close puts back the text saved by setEditorText or
 * removes the sticker, while OK keeps the sticker unless its text is empty.
 */
package com.prisario.videoeditor.view.sticker

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEditEvent
import com.prisario.videoeditor.adapter.TextStickerPagerAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.view.NoScrollViewPager
import com.prisario.videoeditor.view.sticker.pager.BasePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextColorPagerItem
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem
import media.moviestudio.video.maker.R

open class StickerController @SuppressLint("ClickableViewAccessibility") constructor(
    activity: BaseActivity,
    mStickerView: StickerView,
    rootView: HeighChangeLayout,
    text: String,
) : View.OnClickListener {
    private val TAG = "EditorTextStickerView"
    protected var stickerView: StickerView
    /**
     * Starts as 270dp in pixels; each time the keyboard listener reports the keyboard open, it
     * takes the keyboard's height so the pager can fill the same space.
     */
    protected var panelHeight: Int = 0
    private var bubbleButton: ImageView? = null
    protected var fontButton: ImageView? = null
    protected var colorButton: ImageView? = null
    protected var styleButton: ImageView? = null
    protected var editText: EditText? = null
    protected lateinit var closeButton: ImageView
    protected lateinit var deleteButton: ImageView
    protected lateinit var editButton: ImageView
    protected lateinit var viewPager: NoScrollViewPager
    protected lateinit var mView: View
    protected var editColorPagerItem: BasePagerItem? = null
    protected val pagerItems: ArrayList<BasePagerItem> = ArrayList()
    protected var editFontPagerItem: TextFontPagerItem? = null
    protected var textExtraPager: TextExtraPager? = null
    protected var bubblePagerItem: TextBubblePagerItem? = null
    /**
     * The one button drawn as selected; selectButton resets it before marking a new one.
     */
    private var currentImageView: ImageView? = null
    protected var activity: BaseActivity
    protected var keyboardUtils: SoftKeyboardHelper? = null
    /**
     * Set only by setEditorText; close restores it when non-empty, and otherwise removes the
     * current sticker.
     */
    private var originalText: String? = null

    /**
     * Cleared when the keyboard listener reports the keyboard closed; while true, showPanel
     * toggles the pager instead of always showing it.
     */
    protected var adjustHeight = true


    init {
        this.activity = activity
        mView = activity.layoutInflater
            .inflate(R.layout.editor_text_sticker_view, null)
        // 这里必须要消耗掉触摸事件
        mView.setOnTouchListener { v: View?, event: MotionEvent? -> true }

        rootView.addView(mView)
        this.stickerView = mStickerView

        this.panelHeight = DensityUtils.dp2px(activity, 270f)

        mView.findViewById<View>(R.id.edit_btn).setOnClickListener(this)
        mView.findViewById<View>(R.id.ok_btn).setOnClickListener(this)
        bubbleButton = mView.findViewById(R.id.bubble_btn)
        fontButton = mView.findViewById(R.id.font_btn)
        colorButton = mView.findViewById(R.id.color_btn)
        styleButton = mView.findViewById(R.id.style_btn)
        editText = mView.findViewById(R.id.et_text)
        closeButton = mView.findViewById(R.id.iv_close)
        deleteButton = mView.findViewById(R.id.delete_button)

        editButton = mView.findViewById(R.id.edit_btn)
        // Clearing the field fires EditTextWatcher, which empties the sticker, hides this button
        // and disables the style buttons.
        mView.findViewById<View>(R.id.delete_button)
            .setOnClickListener { v ->
                this.editText!!.setText("")
            }

        bubbleButton?.setOnClickListener(this)
        fontButton?.setOnClickListener(this)
        colorButton?.setOnClickListener(this)
        styleButton?.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        viewPager = mView.findViewById(R.id.text_sticker_viewpager)
        viewPager.scrollable = false
        // Must run before the adapter is built, because the adapter is handed pagerItems.
        initPagers()
        val stickerPagerAdapter =
            TextStickerPagerAdapter(activity, stickerView, pagerItems)
        viewPager.adapter = stickerPagerAdapter

        if (EditorMenuConfig.isMuteEnabled()) {
            keyboardUtils = SoftKeyboardHelper()
            // The height is stored only on open, so after the keyboard closes panelHeight keeps
            // the last keyboard height.
            keyboardUtils?.attachKeyboardListener(rootView) { isOpen: Boolean, keyboardHeight: Int, _: Int ->
                stickerView.setInputEdit(isOpen)
                adjustHeight = isOpen

                if (isOpen) {
                    panelHeight = keyboardHeight
                }
            }
        }
        editText!!.apply {

            // Returning false lets the EditText still handle the touch for focus and cursor;
            // hidePanel runs here only to reset the soft-input mode while the pager is hidden.
            this.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
                if (viewPager.visibility == View.GONE) {
                    hidePanel()
                }
                false
            }
            requestFocus()
            SoftKeyboardHelper.showSoftInput(this)
            stickerView.setInputEdit(true)
            // Added before the initial setText below, so that text already reaches the current
            // sticker and sets the delete button's visibility.
            addTextChangedListener(EditTextWatcher(stickerView, this@StickerController))

        }



        if (ListUtils.isEmpty(text)) {
            setButtonsEnabled(false)
        } else {
            editText!!.apply {

                setText(text)
                setSelection(text.length)
                setButtonsEnabled(true)
            }

        }
        // The editor opens with the edit button selected.
        selectButton(editButton)
    }


    /**
     * The edit button is not in this set, so it stays usable while the text is empty; disabling
     * also hides the pager and panel.
     */
    protected open fun setButtonsEnabled(enabled: Boolean) {
        bubbleButton?.isEnabled = enabled
        fontButton?.isEnabled = enabled
        colorButton?.isEnabled = enabled
        styleButton?.isEnabled = enabled

        if (enabled) {
            val unselectedColor =
                activity.resources.getColor(R.color.text_pager_function_unselected)
            bubbleButton?.setColorFilter(unselectedColor)
            fontButton?.setColorFilter(unselectedColor)
            colorButton?.setColorFilter(unselectedColor)
            styleButton?.setColorFilter(unselectedColor)
        } else {
            hidePager()
            val disabledColor =
                activity.resources.getColor(R.color.text_pager_function_disabled)
            bubbleButton?.setColorFilter(disabledColor)
            fontButton?.setColorFilter(disabledColor)
            colorButton?.setColorFilter(disabledColor)
            styleButton?.setColorFilter(disabledColor)
            hidePanel()
        }
    }

    /**
     * The order of adds fixes the page indexes: bubble 0, font 1, color 2, extra 3. onClick uses
     * the fixed index 0 for bubbles, so an override must keep the bubble page first.
     */
    protected open fun initPagers() {
        bubblePagerItem = TextBubblePagerItem(activity, this, stickerView)
        editFontPagerItem = TextFontPagerItem(activity, stickerView, true)
        // Created through the EditorMenuConfig factory as a BasePagerItem; onClick casts it to
        // TextColorPagerItem.
        editColorPagerItem = EditorMenuConfig.createTextColorPager(
            activity,
            this, stickerView
        )
        textExtraPager = TextExtraPager(activity, stickerView)
        pagerItems.add(bubblePagerItem!!)
        pagerItems.add(editFontPagerItem!!)
        pagerItems.add(editColorPagerItem!!)
        pagerItems.add(textExtraPager!!)
    }

    /**
     * Does nothing until initPagers has created the extra pager.
     */
    fun selectStyle(progress: Int) {
        textExtraPager?.updateZoomProgress(progress)
    }

    /**
     * Style buttons switch pages without animation and then call showPanel, which may hide the
     * panel instead when it is already open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bubble_btn -> {
                viewPager.setCurrentItem(0, false)
                showPanel(bubbleButton)
            }

            R.id.color_btn -> {
                viewPager.setCurrentItem(pagerItems.indexOf(this.editColorPagerItem!!), false)
                (this.editColorPagerItem!! as TextColorPagerItem).updateState(false)
                showPanel(colorButton)
            }

            // Gives the screen back to the text field and keyboard and moves the selection to the
            // edit button.
            R.id.edit_btn -> {
                editText!!.visibility = View.VISIBLE
                hidePanel()
                SoftKeyboardHelper.showSoftInput(editText)
                currentImageView?.let { current ->
                    current.isSelected = false
                    if (ListUtils.isEmpty(editText!!.text.toString())) {
                        current.setColorFilter(activity.resources.getColor(R.color.text_pager_function_disabled))
                    } else {
                        current.setColorFilter(activity.resources.getColor(R.color.text_pager_function_unselected))
                    }
                }
                selectButton(editButton)
            }

            R.id.font_btn -> {
                viewPager.setCurrentItem(pagerItems.indexOf(this.editFontPagerItem!!), false)
                editFontPagerItem!!.refreshSelection()
                showPanel(fontButton)
            }

            // Close discards this edit session: an edited sticker gets its saved text back and is
            // resized, and a sticker with no saved text is removed. Both paths then leave adding
            // mode and post StickerEditEvent(false).
            R.id.iv_close -> {
                stickerView.invalidate()
                SoftKeyboardHelper.hideSoftInput(editText)

                hidePager()

                if (!ListUtils.isEmpty(originalText)) {
                    stickerView.currentTextSticker?.apply {
                        setText(originalText!!)
                        resizeText()
                        stickerView.updateSticker(this, true)
                    }
                } else {
                    stickerView.removeCurrentSticker()
                    stickerView.setCurrentSticker(null)
                }
                stickerView.setIsAdding(false)
                AppBus.getInstance().post(StickerEditEvent(false))
            }

            R.id.ok_btn -> {
                SoftKeyboardHelper.hideSoftInput(editText)

                // The removal must come before the current sticker is cleared on the next line.
                if (ListUtils.isEmpty(editText!!.text.toString())) {
                    stickerView.removeCurrentSticker()
                }

                stickerView.setCurrentSticker(null)
                stickerView.invalidate()

                if (EditorMenuConfig.isMuteEnabled()) {
                    viewPager.visibility = View.GONE
                    viewPager.requestLayout()
                }

                AppBus.getInstance().post(
                    StickerEditEvent(
                        false
                    )
                )
                // Passing null leaves no button selected.
                selectButton(null)
                stickerView.setIsAdding(false)
            }

            R.id.style_btn -> {
                viewPager.setCurrentItem(pagerItems.indexOf(this.textExtraPager!!), false)
                showPanel(styleButton)
                // The pages refresh after the panel is shown, so they reflect the current sticker.
                textExtraPager?.refresh()
                textExtraPager?.refreshShadowControls()
            }
        }
    }

    fun hideKeyboard() {
        editText?.let { SoftKeyboardHelper.hideSoftInput(it) }
    }

    /**
     * Needs initPagers to have run, or the non-null assertions throw.
     */
    fun refreshPagers() {
        editColorPagerItem!!.refresh()
        editFontPagerItem!!.refresh()
    }

    /**
     * Hands the runnable to the font page's runInBackground; this throws if the font page was
     * never created.
     */
    fun runOnFontLoaded(runnable: Runnable?) {
        editFontPagerItem!!.runInBackground(runnable)
    }

    /**
     * With null, the old button is only unselected and currentImageView keeps pointing at it, so a
     * later call resets that button again.
     */
    protected fun selectButton(selectView: ImageView?) {
        currentImageView?.apply {
            isSelected = false
            setColorFilter(activity.resources.getColor(R.color.text_pager_function_unselected))
        }

        selectView?.apply {
            currentImageView = selectView
            isSelected = true
            setColorFilter(activity.resources.getColor(R.color.text_pager_function_selected))
        }

    }

    /**
     * The text field is always hidden. With adjustHeight true this is a toggle: a hidden pager is
     * sized to panelHeight and shown while the keyboard closes, and a visible one is hidden. With
     * adjustHeight false, the pager is always shown. In every case, imageView becomes the selected
     * button.
     */
    protected fun showPanel(imageView: ImageView?) {
        editText!!.visibility = View.GONE
        if (adjustHeight) {
            if (viewPager.visibility == View.GONE) {
                viewPager.layoutParams.height = panelHeight
                viewPager.visibility = View.VISIBLE
                SoftKeyboardHelper.hideSoftInput(editText)
                editText!!.clearFocus()
                setAdjustResize()
            } else {
                // 页面已显示，则隐藏
                hidePanel()
                SoftKeyboardHelper.hideSoftInput(editText)
            }
        } else {
            SoftKeyboardHelper.hideSoftInput(editText)
            editText!!.clearFocus()
            setAdjustResize()
            viewPager.layoutParams.height = panelHeight
            viewPager.visibility = View.VISIBLE
        }

        selectButton(imageView)
    }

    /**
     * Sets SOFT_INPUT_ADJUST_NOTHING, and only when isMuteEnabled; otherwise it does nothing.
     */
    protected fun setAdjustResize() {
        if (EditorMenuConfig.isMuteEnabled()) {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    /**
     * Restores adjust-resize with the keyboard state visible and hides the pager; it does nothing
     * when isMuteEnabled is false.
     */
    protected fun hidePanel() {
        if (EditorMenuConfig.isMuteEnabled()) {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
            if (viewPager.visibility == View.VISIBLE) {
                viewPager.visibility = View.GONE
            }
        }
    }

    /**
     * Reopens the editor for an existing sticker and saves its text for close to restore. The
     * pager is first shown and sized, then hidden again by hidePager and hidePanel. The field and
     * keyboard end up in front with the edit button selected.
     */
    fun setEditorText(text: String) {
        originalText = text
        editText!!.visibility = View.VISIBLE

        // This setText fires EditTextWatcher, which updates the current sticker and the button
        // states before the checks below.
        editText!!.setText(text)

        if (viewPager.visibility == View.GONE) {
            viewPager.visibility = View.VISIBLE
        }

        // A zero height would collapse the pager, so the existing layout height is kept then.
        if (panelHeight != 0) {
            viewPager.layoutParams.height = panelHeight
        }

        setAdjustResize()

        editText!!.requestFocus()
        SoftKeyboardHelper.showSoftInput(editText)
        stickerView.setInputEdit(true)

        if (ListUtils.isEmpty(text)) {
            setButtonsEnabled(false)
        } else {
            editText!!.setText(text)
            editText!!.setSelection(text.length)
        }

        selectButton(editButton)
        hidePager()
        hidePanel()
    }

    /**
     * Unlike hidePanel, this leaves the soft-input mode alone; it also does nothing when
     * isMuteEnabled is false.
     */
    fun hidePager() {
        if (EditorMenuConfig.isMuteEnabled()) {
            viewPager.visibility = View.GONE
            viewPager.requestLayout()
        }
    }

    /**
     * A nested class, so it takes the controller explicitly to reach deleteButton and
     * setButtonsEnabled.
     */
    class EditTextWatcher(private val stickerView: StickerView, private val editData: StickerController) :
        TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // All effects depend on a current text sticker; with none, typing changes neither the
            // sticker nor the button states.
            val currentTextSticker = stickerView.currentTextSticker
            currentTextSticker?.apply {
                setText(charSequence.toString())
                resizeText()
                stickerView.updateSticker(currentTextSticker, true)


                // For example, deleting the last character hides the delete button, and
                // setButtonsEnabled(false) also hides the pager and panel.
                if (ListUtils.isEmpty(charSequence)) {
                    editData.deleteButton.visibility = View.GONE

                    editData.setButtonsEnabled(false)
                } else {
                    editData.deleteButton.visibility = View.VISIBLE
                    editData.setButtonsEnabled(true)
                }
            }


        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

}
