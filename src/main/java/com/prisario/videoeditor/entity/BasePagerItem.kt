/*
 * Base for a pager page whose content view a subclass supplies and which is added to or removed
 * from a container while a destroyed flag is kept; back presses are not consumed by default.
 */
package com.prisario.videoeditor.entity

import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.base.BaseActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @ClassName BasePagerItem
 */
abstract class BasePagerItem(protected var mActivity: BaseActivity) {
    private val mDestroyed = AtomicBoolean(true)//view的destroy标识
    var contentView: View? = null
        protected set

    open fun attachToParent(viewGroup: ViewGroup) {
        mDestroyed.set(false)
        if (contentView == null) {
            contentView = contentView
        }
        // contentView must be set before attaching, or this throws; a view that already has a
        // parent is left where it is rather than added twice.
        if (contentView!!.parent == null) {
            viewGroup.addView(contentView)
        }
    }

    open fun detachFromParent() {
        mDestroyed.set(true)
        if (contentView != null && contentView!!.parent != null) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
    }

    open fun refreshData() {}
    open fun onBackPressed(): Boolean {
        return false
    }
}
