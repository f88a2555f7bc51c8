/*
 * Provides a tabbed pager base for material categories: subclasses supply titles, a TabLayout, a
 * ViewPager2 and a page adapter, and implement loadData to fill them. onBindView installs the
 * adapter, creates the shared view pool, reads the optional "type" argument and then calls
 * loadData. Subclasses call bindTabLayout each time titles change, so tabs are regenerated and
 * styled. On every resume the page adapter receives a "state" payload, which each page passes on
 * to its inner adapter as a partial refresh instead of a full rebind. Recycled pages cancel their
 * job and drop their entities.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.adapter.material.MaterialBasePageHolder
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.utils.DensityUtils
import media.moviestudio.video.maker.R

abstract class CategoryFragment : ViewBindingFragment<TransitionSeriesCategoryBinding>() {
    abstract val titles: List<String>
    abstract val tabLayout: TabLayout
    abstract val viewPager: ViewPager2
    private var tabMediator: TabLayoutMediator? = null
    var type: String? = null

    /**
     * Shared by all pages so their inner lists can reuse item views; it is null until onBindView
     * runs, so page holders that take it must not be created before then.
     */
    var recycledViewPool: RecyclerView.RecycledViewPool? = null
        private set

    abstract val pageAdapter: CategoryPageAdapter<*>?

    private val rtlLazy by lazy {
        // Evaluated once on first read, so a later layout-direction change on the same instance is
        // not reflected in tab styling.
        isLayoutRtl(this)
    }

    fun isRtl() = rtlLazy

    fun bindTabLayout() {
        // Detaching the previous mediator first keeps repeated calls, such as one per data update,
        // from leaving two mediators attached to the same tabs and pager.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            styleTab(this, tab, position)
        }
        tabMediator!!.attach()
    }

    abstract fun loadData()

    abstract inner class CategoryPageAdapter<H : MaterialBasePageHolder<*, *>> : RecyclerView.Adapter<H>() {
        override fun getItemCount() = titles.size
        override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
            // A "state" payload refreshes every item of the page's inner adapter in place with the
            // same payload. Only an empty payload list falls through to the full bind, so a
            // payload list without "state" changes nothing.
            if (payloads.contains("state")) {
                holder.adapter.notifyItemRangeChanged(0, holder.adapter.itemCount, "state")
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onViewRecycled(holder: H) {
            super.onViewRecycled(holder)
            AnalyticsTracker.track()
            // Cancelling the job and clearing the entities means a reused holder starts with no
            // entities and nothing left running from its previous page.
            holder.job?.cancel()
            holder.adapter.setEntities(emptyList())
        }
    }

    companion object {
        // The outermost tabs get extra edge padding and a rounded background; mirrored for RTL layouts.
        private fun styleTab(fragment: CategoryFragment, tab: TabLayout.Tab, position: Int) {
            tab.text = fragment.titles[position]
            val view = tab.view
            var right = 0
            // With four titles in LTR, position 0 gets the extra left padding and the left
            // background, position 3 gets the right ones, and positions 1 and 2 get the plain
            // background; RTL swaps 0 and 3. With a single title the first branch wins, so only
            // the left styling applies. The padding is dp2px(14) plus dp_16, truncated to Int.
            if ((position == 0 && !fragment.isRtl()) || (position == fragment.titles.size - 1 && fragment.isRtl())) {
                right = (DensityUtils.dp2px(fragment.getContext(), 14.0f) + fragment.getResources().getDimension(R.dimen.dp_16)).toInt()
                view.setPadding(right, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom())
                tab.view.background = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.vector_pvm_transition_tab_left, null)
            } else if ((position == fragment.titles.size - 1 && !fragment.isRtl()) || (position == 0 && fragment.isRtl())) {
                right = (DensityUtils.dp2px(fragment.getContext(), 14.0f) + fragment.getResources().getDimension(R.dimen.dp_16)).toInt()
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom())
                tab.view.background = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.vector_pvm_transition_tab_right, null)
            } else {
                tab.view.background = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.vector_pvm_transition_tab, null)
            }
        }

        private fun isLayoutRtl(fragment: CategoryFragment): Boolean {
            return fragment.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }
    }

    override fun onBindView(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.onBindView(view, inflater, bundle)

        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Sends the "state" partial refresh to every page each time the fragment
                    // resumes.
                    pageAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount, "state") }
                }
            }
        })
        binding.viewPager.adapter = pageAdapter
        // Created before loadData, because its results can produce pages whose holders take this
        // pool.
        recycledViewPool = RecyclerView.RecycledViewPool()
        // Keeps one neighbouring page on each side laid out.
        viewPager.offscreenPageLimit = 1
        // Optional initial category; a subclass may consume it once its data arrives.
        type = arguments?.getString("type")
        loadData()
    }
}
