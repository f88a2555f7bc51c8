/*
 * Chooses a FrameLayout to host guide overlays and shows pages from the builder in it, one after
 * another, counting shows per tag in a Preferences DataStore. The construction step either uses
 * the activity content view (or a custom view) directly, or swaps a new FrameLayout into its slot
 * and moves the view inside it. showSuspend resets to page zero, adds the first GuideLayout, and
 * increments the stored count, which checkShouldShow later compares against a limit. When a
 * fragment is given, a child listener fragment removes the current layout when that fragment's
 * view is destroyed.
 */
package com.prisario.videoeditor.view.guide.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.Fragment
import listener.DestroyViewListener
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.view.guide.lifecycle.ListenerFragment
import com.prisario.videoeditor.view.guide.model.HighLightBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Controller层，管理GuideLayout的show和remove。
 *
 */
class Controller(builder: GuideBuilder){
    companion object {

        /**
         * DataStore named "NewbieGuide" that migrates entries from the SharedPreferences file of
         * the same name, so counts written there earlier carry over.
         */
        val Context.newbieSp by preferencesDataStore(
            name = "NewbieGuide",
            produceMigrations = { context ->
                listOf(SharedPreferencesMigration(context, "NewbieGuide"))
            })
        /**
         * One store shared by every Controller, holding one int per guide tag.
         */
        val dataStore = MyApplication.instance.newbieSp

        /**
         * Reads only the first emitted snapshot, on IO; a missing key counts as 0, so with count 1
         * a stored 0 gives true and a stored 1 gives false. The callback runs after withContext
         * returns, back in the caller's context.
         */
        suspend fun checkShouldShow(tag: String, count: Int = 1, callback: (Boolean) -> Unit) {
            val shouldShow = withContext(Dispatchers.IO) {
                dataStore.data.map {
                    val key = intPreferencesKey(tag)
                    val showCount = it[key] ?: 0
                    return@map (showCount < count)
                }.first()
            }
            callback.invoke(shouldShow)
        }

        /**
         * Same comparison as checkShouldShow, but the block may itself suspend.
         */
        suspend fun checkShouldShowSuspend(tag: String, count: Int = 1, block: suspend (Boolean) -> Unit) {
            val shouldShow = withContext(Dispatchers.IO) {
                dataStore.data.map {
                    val key = intPreferencesKey(tag)
                    val showCount = it[key] ?: 0
                    return@map (showCount < count)
                }.first()
            }
            block(shouldShow)
        }

    }
    private val activity: Activity?
    private val fragment: Fragment?
    private val tag: String    //引导页的标识
    private val alwaysShow: Boolean
    private val container: FrameLayout//添加guideLayout的容器
    private var pages: List<HighLightBuilder>? = null //所有页
    private var pageIndex = 0  //指向当前页的highLight
    private var currentLayout: GuideLayout? = null
    /**
     * Slot of the wrapped content view in its original parent; stays -1 when the content was a
     * FrameLayout and used directly.
     */
    private var contentIndex = -1  //当前显示的界面从activity根布局中的index

    /**
     * Looks up the listener fragment by tag first, so repeated shows reuse one instance instead of
     * adding duplicates; the listener is set again each time to point at this controller.
     */
    private fun addListenerFragment() {
        fragment ?: return
        val fm = fragment.childFragmentManager
        var listenerFragment = fm.findFragmentByTag("listener_fragment") as ListenerFragment?
        if (listenerFragment == null) {
            listenerFragment = ListenerFragment()
            fm.beginTransaction().add(listenerFragment, "listener_fragment").commitAllowingStateLoss()
        }
        listenerFragment.setOnDestroyViewListener(object : DestroyViewListener {
            override fun onDestroyView() {
                LogUtils.i(javaClass.simpleName, "ListenerFragment.onDestroyView")
                removeCurrentLayout()
            }
        })
    }

    /**
     * Does nothing without a fragment; nextPage calls it after the last page is dismissed.
     */
    private fun removeListenerFragment() {
        fragment ?: return
        val fm = fragment.childFragmentManager
        val listenerFragment = (fm.findFragmentByTag("listener_fragment") as ListenerFragment?)?.also {
            fm.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }


    private val mode: Int

    /**
     * Needs pages non-null and pageIndex in range; the layout fills the container so it covers the
     * content, and is remembered for removeCurrentLayout.
     */
    private fun showPage() {
        val highLightBuilder = pages!![pageIndex]
        val layout = GuideLayout(activity, highLightBuilder, this)
        layout.setOnGuideLayoutDismissListener {
            // 移除引导蒙层，显示下一页引导
            nextPage()
        }
        container.addView(layout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT))
        currentLayout = layout
    }

    /**
     * With 3 pages, dismissing indices 0 and 1 shows 1 and 2; dismissing index 2 only removes the
     * listener fragment.
     */
    private fun nextPage() {
        if (pageIndex < pages!!.size - 1) {
            pageIndex++
            showPage()
        } else {
            removeListenerFragment()
        }
    }

    /**
     * Detaches the current layout; if its parent is not a FrameLayout, that parent's first child
     * is moved into the grandparent at contentIndex with the parent's layout params.
     */
    fun removeCurrentLayout() {
        currentLayout?.let {
            if (it.parent != null) {
                val parent = it.parent as ViewGroup
                parent.removeView(it)
                //把activity根布局推上去填补空缺
                if (parent !is FrameLayout) {
                    val ancestor = parent.parent as ViewGroup
                    val content = parent.getChildAt(0)
                    parent.removeAllViews()
                    content?.also {
                        if (contentIndex >= 0) {
                            ancestor.addView(it, contentIndex, parent.layoutParams)
                        } else {
                            ancestor.addView(it, parent.layoutParams)
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws on null or empty pages. The count rises once per call, not per page: from 0 it
     * becomes 1, after which checkShouldShow(tag) with the default limit returns false.
     */
    suspend fun showSuspend() {
        if (pages.isNullOrEmpty()) {
            throw IllegalStateException("there is no guide to show!! Please add at least one Page.")
        }
        pageIndex = 0 //从第一页开始显示
        showPage()
        addListenerFragment()
        withContext(Dispatchers.IO) {
            dataStore.edit {
                val key = intPreferencesKey(tag)
                val showCount = it[key] ?: 0
                it[key] = showCount + 1
            }
        }
    }

    init {
        activity = builder.activity
        fragment = builder.fragment
        tag = builder.tag
        alwaysShow = builder.alwaysShow
        pages = builder.pages
        mode = builder.mode
        val customGuideView = builder.view
        // Throws if neither a custom view nor an activity was supplied.
        val content: View = customGuideView ?: activity!!.findViewById<View>(android.R.id.content)

        if (content is FrameLayout) {
            container = content
        } else {
            // The new container takes the content's slot and layout params, then holds the content
            // at MATCH_PARENT (-1), so overlays stack above it.
            container = FrameLayout(activity!!)
            val parent = content.parent as ViewGroup
            val index = parent.indexOfChild(content)
            contentIndex = index
            parent.removeView(content)
            // indexOfChild gives -1 when content is not found in the parent; the container is then
            // appended at the end.
            if (index >= 0) {
                parent.addView(container, index, content.layoutParams)
            } else {
                parent.addView(container, content.layoutParams)
            }
            container.addView(content, ViewGroup.LayoutParams(-1, -1))
        }
    }
}
