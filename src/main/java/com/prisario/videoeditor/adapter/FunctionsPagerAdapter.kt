/*
 * Builds one fragment per menu item as soon as it is constructed, and keeps each one both in page
 * order and under a fixed tool key, then hands them to a ViewPager2 when it asks. A pre-made or
 * restored fragment is given out only once per position. Any later request for that position gets
 * a new fragment, which replaces the old one in both the list and the key map. After the editor is
 * recreated it calls restoreFragments so the map points at the fragments the pager brought back,
 * and release empties everything.
 */
package com.prisario.videoeditor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisario.videoeditor.DurationFragment
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.EmptyFragment
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import media.moviestudio.video.maker.R

/**
 * The editor's bottom pages, one per menu tool in the menu's (user-sorted) order. Each page's
 * fragment is also kept under its tool's key (photoIndex, themeIndex, ...) so the editor can reach
 * it whatever its position; the fragments are made up front, and after a restore the pager's own
 * restored fragments take their place.
 */
class FunctionsPagerAdapter(
    private val activity: EditorActivity,
    private val items: List<MenuItem>,
) : FragmentStateAdapter(activity) {

    /**
     * Maps a tool key to its page. Titles with no key get an EmptyFragment and have no entry here.
     */
    private val fragmentMap = HashMap<Int, Fragment>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Positions whose current fragment the pager already holds.
     */
    private val handedOut = HashSet<Int>()

    init {
        getFragments()
    }

    /** The page fragments by tool key. */
    fun getFragmentMap(): MutableMap<Int, Fragment> = fragmentMap

    /** The page fragments in page order (made when there are none yet). */
    fun getFragments(): List<Fragment> {
        // Fills only when empty, so after release the next call makes every page again.
        if (fragments.isEmpty()) {
            for (item in items) {
                val fragment = createPage(item.title)
                fragments.add(fragment)
                // If two items share a title, the later page is the one left under the key.
                keyOf(item.title)?.let { fragmentMap[it] = fragment }
            }
        }
        return fragments
    }

    /** After the editor is recreated, the pager's restored fragments ("f" + position) replace ours. */
    fun restoreFragments(fragmentManager: FragmentManager) {
        // FragmentStateAdapter tags its fragments "f" plus the item id, and getItemId returns the
        // position unless overridden, so page 3 is found as "f3". A position with no restored
        // fragment keeps the one made in init.
        items.forEachIndexed { position, item ->
            val restored = fragmentManager.findFragmentByTag("f" + getItemId(position)) ?: return@forEachIndexed
            fragments[position] = restored
            // Marked as given out, since the pager already holds this instance and must not be
            // handed it again.
            handedOut.add(position)
            keyOf(item.title)?.let { fragmentMap[it] = restored }
        }
    }

    /** Drops the pages when the editor closes. */
    fun release() {
        fragmentMap.clear()
        fragments.clear()
        handedOut.clear()
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = getFragments()[position]
        // The first request for a position gets the fragment made up front. A later one, such as
        // when the pager dropped a far-away page and now needs it back, gets a new instance,
        // because FragmentStateAdapter expects a fresh fragment from each call.
        if (handedOut.add(position)) return fragment
        val page = createPage(items[position].title)
        fragments[position] = page
        keyOf(items[position].title)?.let { fragmentMap[it] = page }
        return page
    }

    override fun getItemCount(): Int = items.size

    private fun createPage(title: Int): Fragment = when (title) {
        R.string.edit -> EditPhotoFragment()
        R.string.theme -> ThemeTabFragment()
        R.string.music -> BottomSelectMusicFragment()
        R.string.transition -> TransitionSeriesFragment()
        R.string.activity_editor_effect -> ParticlesCategoryTabFragment()
        R.string.activity_editor_frame -> InnerBorderTabFragment()
        // The canvas page receives the editor's ratio listener when it is built.
        R.string.canvas -> SetRatioFragment(activity.ratioListener)
        R.string.duration -> DurationFragment()
        else -> EmptyFragment()
    }

    private fun keyOf(title: Int): Int? = when (title) {
        R.string.edit -> photoIndex
        R.string.theme -> themeIndex
        R.string.music -> musicIndex
        R.string.transition -> transitionIndex
        R.string.activity_editor_effect -> particlesIndex
        R.string.activity_editor_frame -> innerBorderIndex
        R.string.canvas -> canvasIndex
        R.string.duration -> durationIndex
        else -> null
    }

    companion object {
        const val photoIndex = 0
        const val themeIndex = 1
        const val musicIndex = 2
        const val transitionIndex = 3
        const val particlesIndex = 4
        const val innerBorderIndex = 5
        /** The canvas page is the ratio and background page. */
        const val canvasIndex = 6
        /**
         * Has the same key as canvasIndex, so fragmentMap[ratioIndex] is the canvas page.
         */
        const val ratioIndex = canvasIndex
        const val durationIndex = 7
    }
}
