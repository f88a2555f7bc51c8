/*
 * Receives pairs of group names and per-group track lists from a flow and decides which adapter
 * the list view x shows. An ungrouped result fills the music adapter. Any other result rebuilds
 * the item adapter's four parallel lists. Whichever adapter is swapped out has its data cleared.
 * Afterwards the views n and s are shown or hidden depending on whether any group arrived, with
 * tab 4 handled apart.
 */
package com.prisario.videoeditor.fragment.music

import android.view.View
import com.prisario.videoeditor.databinding.FragmentMusicListBinding
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.MusicLibrary
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows collected music either as a flat list (a single unnamed group) or as named groups.
 */
class MusicListCollector(private val fragment: MusicListFragment) : FlowCollector<Pair<List<String>, List<List<MusicEntity>>>> {

    override suspend fun emit(value: Pair<List<String>, List<List<MusicEntity>>>) {
        handleMusicPairs(value)
    }

    suspend fun handleMusicPairs(pair: Pair<List<String>, List<List<MusicEntity>>>) {
        // A lone empty name marks an ungrouped result, and pair.second[0] then holds every track.
        if (pair.first.size == 1 && pair.first[0] == "") {
            fragment.musicAdapter.items.clear()
            fragment.musicAdapter.items.addAll(pair.second[0])
            // Switching to the music adapter also empties the item adapter's lists; if it is
            // already attached, it is only told its data changed.
            if ((fragment.binding as FragmentMusicListBinding).x.adapter != fragment.musicAdapter) {
                (fragment.binding as FragmentMusicListBinding).x.adapter = fragment.musicAdapter
                fragment.itemAdapter.names.clear()
                fragment.itemAdapter.songs.clear()
                fragment.itemAdapter.counts.clear()
                fragment.itemAdapter.flags.clear()
            } else {
                fragment.musicAdapter.notifyDataSetChanged()
            }
        } else {
            // The lists stay index-aligned, and pair.second needs at least as many entries as
            // pair.first; names [A, B] with 3 and 5 tracks give counts [3, 5] and flags [true,
            // true].
            fragment.itemAdapter.names.clear()
            fragment.itemAdapter.songs.clear()
            fragment.itemAdapter.counts.clear()
            fragment.itemAdapter.flags.clear()
            val count = pair.first.size
            for (i in 0 until count) {
                fragment.itemAdapter.names.add(pair.first[i])
                fragment.itemAdapter.songs.add(pair.second[i])
                fragment.itemAdapter.counts.add(pair.second[i].size)
                fragment.itemAdapter.flags.add(true)
            }
            // refresh runs either way, but the music items are cleared only when the view switches
            // to groups.
            if ((fragment.binding as FragmentMusicListBinding).x.adapter != fragment.itemAdapter) {
                (fragment.binding as FragmentMusicListBinding).x.adapter = fragment.itemAdapter
                fragment.itemAdapter.refresh()
                fragment.musicAdapter.items.clear()
            } else {
                fragment.itemAdapter.refresh()
            }
        }
        // With no names, n and s are shown, except on tab 4: empty o text hides them, otherwise
        // the list shows an id -1 entry followed by the preferred entities.
        if (pair.first.isEmpty()) {
            if (fragment.currentTab == 4) {
                val obj = (fragment.binding as FragmentMusicListBinding).o.text
                if (obj == null || obj.length == 0) {
                    (fragment.binding as FragmentMusicListBinding).n.visibility = View.GONE
                    (fragment.binding as FragmentMusicListBinding).s.visibility = View.GONE
                } else {
                    fragment.musicAdapter.items.clear()
                    fragment.musicAdapter.items.add(MusicEntity().apply { id = -1L })
                    fragment.musicAdapter.items.addAll(MusicLibrary.getPreferredEntities())
                    (fragment.binding as FragmentMusicListBinding).x.adapter = fragment.musicAdapter
                }
            } else {
                (fragment.binding as FragmentMusicListBinding).n.visibility = View.VISIBLE
                (fragment.binding as FragmentMusicListBinding).s.visibility = View.VISIBLE
            }
        } else {
            (fragment.binding as FragmentMusicListBinding).n.visibility = View.GONE
            (fragment.binding as FragmentMusicListBinding).s.visibility = View.GONE
        }
    }
}
