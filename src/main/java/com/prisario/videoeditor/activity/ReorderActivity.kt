/*
 * Shows MediaDataRepository.dataOperate in a four-column grid and attaches an ItemTouchHelper
 * whose onMove hands each step to move. move swaps the entries in the repository and in the
 * adapter's data, then notifies the grid. It also marks the project as edited and sets RESULT_OK
 * for the caller.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityReorderBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import media.moviestudio.video.maker.R
import java.util.Collections

/**
 * The editor's clip order: the project's clips in a grid, dragged into a new order. Each move
 * changes MediaDataRepository's clip list at once; the editor (request 0) reloads its strip on
 * RESULT_OK.
 */
class ReorderActivity : ViewBindingActivity<ActivityReorderBinding>() {

    private lateinit var adapter: MediaItemSelectAdapter

    override fun createBinding(): ActivityReorderBinding = ActivityReorderBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        binding.customToolbarLayout.setBackToolbar(this, getString(R.string.activity_editor_reorder))
        binding.addClipTip.setText(R.string.drag_tip)
        adapter = MediaItemSelectAdapter(this)
        adapter.setData(MediaDataRepository.dataOperate)
        binding.recycler.layoutManager = GridLayoutManager(this, 4)
        binding.recycler.adapter = adapter
        // Dragging is allowed in all four directions, as the grid needs; the swipe directions are
        // 0, so onSwiped is never called.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                move(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging
                // from the new position.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(binding.recycler)
    }

    /** Moves a clip one place at a time (the drag reports each step), in the project and on screen. */
    fun move(from: Int, to: Int) {
        // bindingAdapterPosition is NO_POSITION (-1) for a holder no longer bound, so negative
        // positions are ignored; when from equals to there is nothing to swap.
        if (from == to || from < 0 || to < 0) return
        Collections.swap(MediaDataRepository.dataOperate, from, to)
        Collections.swap(adapter.getData(), from, to)
        adapter.notifyItemMoved(from, to)
        MediaDataRepository.hasEdit = true
        // Setting the result on each move is enough: it stays RESULT_OK whenever the screen
        // closes.
        setResult(RESULT_OK)
    }
}
