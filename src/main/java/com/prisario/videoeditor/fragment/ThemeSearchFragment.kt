/*
 * Typed text is copied into keyFlow. collectTypeThemeData passes that flow to
 * ThemeSearchViewModel.searchThemes and applies each (state, themes) result to the theme grid and
 * to the visibility of the clear icon, the recommended block and the empty message. Two more
 * collectors render the saved search history and the recommended theme names as tappable words.
 * Tapping a word writes it into the search box, which feeds keyFlow through the text watcher, and
 * saves it. A key is saved on the search action, on a word tap and when a preview opens. All
 * coroutines run in the view lifecycle scope, so they stop with the view.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayout
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.databinding.LayoutThemeSearchBinding
import com.prisario.videoeditor.utils.SearchHistoryPreference
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.viewmodel.ThemeSearchViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

/**
 * Theme search of ThemeFragmentActivity / ThemeFragmentAdActivity (search type): the typed words
 * go through ThemeSearchViewModel; a blank key shows the recommended themes with the recent and
 * recommended words, a key that finds nothing shows the empty message above the recommended
 * themes. A submitted key is kept in the search history. The list is the Webp theme grid, so a
 * tap previews (openType 0) or picks the theme as the other theme lists do.
 */
class ThemeSearchFragment : WebpThemeFragment() {

    private lateinit var searchBinding: LayoutThemeSearchBinding
    /**
     * Starts empty, so the search first sees a blank key. As a StateFlow it drops a value equal to
     * the current one, so setting the same text again emits nothing new.
     */
    private val keyFlow = MutableStateFlow("")
    private val viewModel: ThemeSearchViewModel by lazy {
        ViewModelProvider(this)[ThemeSearchViewModel::class.java]
    }
    private val history: SearchHistoryPreference by lazy { SearchHistoryPreference(baseActivity) }
    /**
     * Read from the "open_type" argument. A missing argument or bundle gives 0, which makes
     * isSingleThemePick return true.
     */
    private var openType = 0

    override fun getLayoutId(): Int = R.layout.layout_theme_search

    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        // Bound before super.onViewReady so that any override reached from it finds searchBinding
        // set; reading the lateinit earlier would throw. A null view fails here with a
        // NullPointerException.
        searchBinding = LayoutThemeSearchBinding.bind(view!!)
        openType = arguments?.getInt("open_type") ?: 0
        super.onViewReady(view, inflater, savedInstanceState)
        searchBinding.btnBack.setOnClickListener { goBack() }
        // Clearing the text goes through the text watcher, so keyFlow becomes blank and the search
        // returns to its blank-key results.
        searchBinding.cleanIcon.setOnClickListener { searchBinding.edSearch.setText("") }
        searchBinding.deleteIcon.setOnClickListener {
            // Only the stored history is cleared here. The recent section is hidden by the history
            // collector below when it receives an empty list.
            viewLifecycleOwner.lifecycleScope.launch { history.removeAll() }
        }
        // Every edit updates the key, not only a submit, so results follow typing. A null Editable
        // becomes the empty key.
        searchBinding.edSearch.doAfterTextChanged { keyFlow.value = it?.toString() ?: "" }
        // IME actions arrive with a null event and a hardware Enter with a key event, so either
        // check alone would miss one of them. Returning true marks the action handled.
        searchBinding.edSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                saveKey(v.text.toString())
                true
            } else false
        }
        viewLifecycleOwner.lifecycleScope.launch {
            history.observeAll().collect { words ->
                fillWords(searchBinding.searchHistory, words)
                // The recent icon, label, delete icon and word box are shown or hidden together,
                // and all are hidden for an empty history.
                val shown = words.isNotEmpty()
                listOf(searchBinding.recentIcon, searchBinding.recentLabel, searchBinding.deleteIcon, searchBinding.searchHistory)
                    .forEach { if (shown) it.showView() else it.hideView() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getThemeNamesFlow().collect { fillWords(searchBinding.recommend, it) }
        }
    }

    override fun initEmptyView() {
        searchBinding.emptyMessage.setText(R.string.search_not_found)
        // Shown only once a typed word finds nothing.
        searchBinding.emptyMessage.hideView()
        searchBinding.emptyView.hideView()
    }

    override fun collectTypeThemeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null theme list shows as an empty grid. Example: key "" gives SHOW_RECOMMEND,
            // which hides the clear icon and shows the recommended block. A key that matches
            // nothing gives NO_RESULT, which shows the clear icon, the empty view and the message,
            // and hides the recommended block.
            viewModel.searchThemes(keyFlow).collect { (state, themes) ->
                adapter?.setItems(themes ?: emptyList())
                val blank = state == ThemeSearchViewModel.SEARCH_STATE_SHOW_RECOMMEND
                if (blank) searchBinding.cleanIcon.hideView() else searchBinding.cleanIcon.showView()
                listOf(searchBinding.recommendIcon, searchBinding.recommendLabel, searchBinding.recommend)
                    .forEach { if (blank) it.showView() else it.hideView() }
                if (state == ThemeSearchViewModel.SEARCH_STATE_NO_RESULT) {
                    searchBinding.emptyView.showView()
                    searchBinding.emptyMessage.showView()
                } else {
                    searchBinding.emptyView.hideView()
                    searchBinding.emptyMessage.hideView()
                }
            }
        }
    }

    private fun saveKey(key: String) {
        // Blank keys are never stored and the rest are trimmed: "  cat " is kept as "cat" and "
        // " is dropped.
        if (key.isBlank()) return
        viewLifecycleOwner.lifecycleScope.launch { history.put(key.trim()) }
    }

    /** One tappable word per entry; a tap searches for it. */
    private fun fillWords(box: FlexboxLayout, words: List<String>) {
        // Each emission replaces the words instead of appending, so an empty list leaves the box
        // empty.
        box.removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.dp_8)
        for (word in words) {
            val tv = TextView(baseActivity)
            tv.text = word
            // Full dp_8 padding left and right and half of it top and bottom: 16 px sides and 8 px
            // top and bottom when dp_8 is 16 px.
            tv.setPadding(padding, padding / 2, padding, padding / 2)
            tv.setOnClickListener {
                // setText fires the text watcher, so this also runs the search. The cursor then
                // moves to the end of the word.
                searchBinding.edSearch.setText(word)
                searchBinding.edSearch.setSelection(word.length)
                saveKey(word)
            }
            box.addView(tv)
        }
    }

    override fun isSingleThemePick(): Boolean = openType == 0

    override fun launchPreview(position: Int) {
        // The preview pages through the themes found, by name, starting at the tapped one.
        val names = adapter?.getItems()?.map { it.name } ?: return
        // An empty grid opens nothing and saves no key.
        if (names.isEmpty()) return
        // Opening a preview counts as using the current key, so it is saved as a submit would save
        // it; saveKey skips a blank key.
        saveKey(keyFlow.value)
        clearFresco()
        ThemePreviewActivity.start(hostActivity, names, position)
    }
}
