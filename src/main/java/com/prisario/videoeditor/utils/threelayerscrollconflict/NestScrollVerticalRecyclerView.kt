/*
 * A vertical list that blocks its ancestors from intercepting on touch-down. On the first move of
 * each gesture that changes both x and y, it decides once whether the drag is mostly horizontal,
 * and if so hands it to the parent. It can also swap itself for an external empty view based on
 * the adapter's item count.
 */
package com.prisario.videoeditor.utils.threelayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.StickerGalleryAdapter

class NestScrollVerticalRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var startX = 0f
    var startY = 0f
    var solve = false

    var dx = 0f
    var dy = 0f

    private var emptyView: View? = null

    fun setEmptyView(view: View?) {
        emptyView = view
        updateEmptyViewVisibility()
    }

    /**
     * Does nothing until both an adapter and an empty view are set. The owner must call it again
     * after the data changes.
     */
    fun updateEmptyViewVisibility() {
        adapter?.let {
            emptyView?.let { emptyView ->
                val empty =
                    (it.itemCount == 0 || (it is StickerGalleryAdapter && it.itemCount == 1))
                emptyView.visibility = if (empty) VISIBLE else GONE
                visibility = if (empty) GONE else VISIBLE
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            solve = false
            startX = ev.x
            startY = ev.y
            parent.requestDisallowInterceptTouchEvent(true)
        }
        // A move that keeps x or y exactly the same does not trigger the decision.
        if (!solve && ev?.action == MotionEvent.ACTION_MOVE && ev.x != startX && ev.y != startY) {
            dx = Math.abs(ev.x - startX)
            dy = Math.abs(ev.y - startY)
            // Example: dx 30 and dy 10 give 20 < 30, so the parent gets the gesture. With dy 20,
            // 40 ≥ 30, so the list keeps it.
            if (dy * 2 < dx) {
                NestScrollLinearLayout.setInterceptLocked(true)
                parent?.requestDisallowInterceptTouchEvent(false)
                NestScrollLinearLayout.setInterceptLocked(false)
                solve = true
                return false
            }
            // Mostly vertical: the list keeps the gesture until the next ACTION_DOWN.
            solve = true
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object
}
