/*
 * Shows the clips to be merged as a four-column grid of thumbnails. The user can select, drag to
 * reorder or remove clips, and the view model's mediaItems and MediaDataRepository.dataOperate are
 * kept in the same order. selectedIndex tracks the position of the view model's currentItem, and
 * binding, moves, removals and taps all update it. When playback finishes, reported by the
 * PlayerManager listener or the view model's finishEvents flow, switchMedia advances to the next
 * clip, wrapping to the first, and emits it as currentItem.
 */
package com.prisario.convert.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.convert.activity.VideoMergeViewModel
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoconvert.entity.MediaItem
import com.prisario.videoconvert.view.recycle.ItemDragHelperCallback
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import java.util.Collections
import kotlinx.coroutines.launch
import app.media.MediaListHolder
import media.moviestudio.video.maker.R
import player.MediaProgressCallback
import app.player.control.PlayerManager
import com.prisario.mediasdk.common.utils.CollectionUtils
import toast.ToastUtils
import itemdrag.ItemDragViewHolder
import itemdrag.ItemMoveAdapter

class FragmentMergeEdit : BaseFragment() {

    private val viewModel by activityViewModels<VideoMergeViewModel>()

    companion object {

        // Loads path as a 200x200 bitmap without animation. A defImage of zero or less sets no
        // placeholder or error image, so a failed load leaves the view's previous content.
        fun loadImage(view: ImageView, path: String?, defImage: Int) {
            Glide.with(view.context).asBitmap().apply {
                load(path).dontAnimate()
                override(200, 200)
                if (defImage > 0) {
                    placeholder(defImage)
                    error(defImage)
                }
                diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                into(view)
            }
        }
    }

    private var recyclerView: RecyclerView? = null

    private var adapter: EditAdapter? = null

    /**
     * Position in mediaItems of the highlighted clip. bind, onItemMove, removal and taps keep it
     * in step with currentItem.
     */
    private var selectedIndex = 0

    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getLayoutId(): Int = R.layout.fragement_video_merge_edit_layout

    override fun onViewReady(contentView: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        recyclerView = contentView?.findViewById(R.id.recycler)
        val itemTouchHelperCallback = ItemDragHelperCallback(null)
        // Turns off the callback's own long-press drag, so drags start only from
        // EditHolder.onLongClick, which first checks the layout and animator state.
        itemTouchHelperCallback.setLongPressDragEnabled(false)
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper!!.attachToRecyclerView(recyclerView)
        initRecyclerAndAdapter()
        // This listener is bound to the fragment lifecycle, and only onFinished acts: it moves
        // playback to the next clip.
        PlayerManager.getInstance().bindListener(lifecycle, object : MediaProgressCallback {
            override fun onProgress(width: Int, height: Int) {
            }

            override fun onStateChanged(playing: Boolean) {
            }

            override fun onItemSelected(mediaItem: MediaItem?) {
            }

            override fun onFinished() {
                switchMedia()
            }

            override fun onStep(duration: Int) {
            }

        })
    }

    private fun initRecyclerAndAdapter() {
        val gridManager = GridLayoutManager(mActivity, 4)
        recyclerView!!.layoutManager = gridManager
        adapter = EditAdapter()
        recyclerView!!.adapter = adapter
        adapter!!.notifyDataSetChanged()

        // Move on to the next clip each time the view model signals a finish
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.finishEvents.collect {
                switchMedia()
            }
        }
    }

    /**
     * Chooses the next position, wrapping to 0 after the last one: with three clips, index 1 gives
     * 2 and index 2 gives 0. Only the increment branch writes selectedIndex. After a wrap, bind
     * sets it again when it redraws the row that matches the new currentItem. The adapter is
     * refreshed after emit returns, so bind compares against the item just emitted.
     */
    fun switchMedia() {
        val newSelectPos = if (selectedIndex < viewModel.mediaItems.size - 1) ++selectedIndex else {
            0
        }
        lifecycleScope.launch {
            viewModel.currentItem.emit(viewModel.mediaItems[newSelectPos])
            adapter?.notifyDataSetChanged()
        }
    }

    inner class EditAdapter : RecyclerView.Adapter<EditAdapter.EditHolder>(), ItemMoveAdapter {

        /**
         * Swaps both lists at the same positions so they stay index-aligned, and ignores positions
         * outside the list. It then finds the selected clip again by value, because it may have
         * moved. Example: A,B,C with B selected at 1; moving 1 to 2 gives A,C,B and selectedIndex
         * 2.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            if (fromPosition < itemCount && toPosition < itemCount && fromPosition > -1 && toPosition > -1) {
                java.util.Collections.swap(
                    viewModel.mediaItems,
                    fromPosition,
                    toPosition
                )
                java.util.Collections.swap(MediaDataRepository.dataOperate, fromPosition, toPosition)
                selectedIndex = viewModel.mediaItems.indexOf(viewModel.currentItem.value)
            }
        }

        override fun onBindViewHolder(holder: EditHolder, position: Int) {
            holder.bind(viewModel.mediaItems!![position]!!, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditHolder {
            return EditHolder(
                mActivity.layoutInflater.inflate(
                    R.layout.item_video_merge_edit_layout,
                    parent,
                    false
                )!!
            )
        }

        override fun getItemCount(): Int {
            // Counts mediaItems through CollectionUtils.size rather than reading the list size
            // directly.
            return CollectionUtils.size(viewModel.mediaItems)
        }

        inner class EditHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener, ItemDragViewHolder, View.OnLongClickListener {

            private var mediaItem: MediaItem? = null
            private val previewView: AppCompatImageView = itemView.findViewById(R.id.img_preview)
            private val selectView: View = itemView.findViewById(R.id.selectView)
            private val clearView: AppCompatImageView = itemView.findViewById(R.id.clear_icon)

            init {
                clearView.setOnClickListener(this)
                this.itemView.setOnClickListener(this)
                this.itemView.setOnLongClickListener(this)
            }

            /**
             * Dims the card while it is being dragged; onItemClear restores full opacity when the
             * drag ends.
             */
            override fun onItemSelected() {
                itemView.alpha = 0.3f
            }

            override fun onItemClear() {
                itemView.alpha = 1f
            }

            /**
             * The item is stored before the destroyed-activity check, so clicks still see it even
             * when the image load is skipped. Binding the selected clip also rewrites
             * selectedIndex, so a full redraw corrects the index.
             */
            fun bind(mediaItem: MediaItem, position: Int) {
                this.mediaItem = mediaItem
                if (mActivity.isDestroyed) {
                    return
                }
                loadImage(previewView, mediaItem.path, R.drawable.vector_video_def)
                val selected: Boolean =
                    mediaItem == viewModel.currentItem.value
                if (selected) selectedIndex = position
                selectView.visibility = if (selected) View.VISIBLE else View.GONE
            }

            override fun onClick(v: View) {
                if (v.id == R.id.clear_icon) {
                    // A clip can be removed only while more than two are listed, so at least two
                    // always remain; otherwise a toast shows that minimum. A selected clip first
                    // hands the selection to the next one before it is removed.
                    if (itemCount > 2) {
                        val position = bindingAdapterPosition
                        if (selectedIndex == position) {
                            switchMedia()
                        }
                        // The index comes from the item rather than the adapter position, and the
                        // same index is removed from both lists to keep them aligned. Removing a
                        // clip before the selection shifts the selection down by one: with a
                        // selection of 3, removing index 1 gives 2.
                        val index: Int =
                            viewModel.mediaItems.indexOf(mediaItem)
                        viewModel.mediaItems!!.removeAt(index)
                        MediaDataRepository.dataOperate.removeAt(index)
                        if (index < selectedIndex) selectedIndex--
                        MediaListHolder.getInstance().removeItem(mediaItem)
                        adapter!!.notifyItemRemoved(position)
                    } else {
                        ToastUtils.show(
                            mActivity,
                            resources.getString(R.string.vta_keep_file_at_least_tip, 2)
                        )
                    }
                } else {
                    // A tap on the card body emits this clip as currentItem in a coroutine. It
                    // sets selectedIndex at once, then redraws every row to move the highlight.
                    val position = bindingAdapterPosition
                    if (selectedIndex != position) {
                        lifecycleScope.launch {
                            viewModel.currentItem.emit(mediaItem!!)
                        }
                        selectedIndex = position
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onLongClick(view: View?): Boolean {
                // Starts a drag only when the RecyclerView is not computing layout and no item
                // animation is running. It returns true, consuming the long press, only when a
                // drag has started.
                return if (recyclerView!!.isComputingLayout || recyclerView!!.itemAnimator!!.isRunning) {
                    false
                } else {
                    if (!recyclerView!!.itemAnimator!!.isRunning) {
                        itemTouchHelper!!.startDrag(this)
                        true
                    } else false
                }
            }
        }
    }
}
