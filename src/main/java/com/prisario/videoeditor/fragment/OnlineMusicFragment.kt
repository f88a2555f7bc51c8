/*
 * Shows a horizontal strip of music category names above a ViewPager that holds one
 * TypeMusicFragment per name in MusicLibrary.typeNames, and keeps the strip and the pager in step.
 * Both a page swipe and a tap on a category write the shared currentPosition, then re-highlight
 * the strip through a "check" payload and scroll the chosen item toward the centre. onViewReady
 * must run first, because the adapters and the layout manager it creates are later read with !!.
 * Search text goes only to the page on screen, which is found by its pager tag, and a
 * pull-to-refresh starts a download load.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.adapter.MusicPagerAdapter
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.LayoutOnlineMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager

import util.NetworkUtils
import toast.ToastUtils
import util.Logger

class OnlineMusicFragment : ViewBindingFragment<LayoutOnlineMusicBinding>(), EditMusicFragment.SearchInterface,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Index of the selected category, shared by the page listener, the tap handler and each view
     * holder when it decides its highlight.
     */
    private var currentPosition = 0
    private var typeAdapter: TypeAdapter? = null
    /**
     * Filled in the same order as typeNames, so a page index always equals the strip position of
     * its category.
     */
    private var fragments: MutableList<BaseFragment> = ArrayList()
    val typeNames: List<String> = MusicLibrary.typeNames
    private var viewModel: EditorViewModel? = null
    private var layoutManager: CenterLayoutManager? = null
    private var pagerAdapter: MusicPagerAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater) = LayoutOnlineMusicBinding.inflate(inflater)

    override fun onViewReady(
        view: View,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        viewModel = ViewModelProvider(getBaseActivity()).get(EditorViewModel::class.java)
        getBinding()!!.root.setNestedScrollingEnabled(true)
        getBinding()!!.musicTypeRecyclerview.setHasFixedSize(true)
        layoutManager = CenterLayoutManager(getBaseActivity(), RecyclerView.HORIZONTAL, false)
        getBinding()!!.musicTypeRecyclerview.setLayoutManager(layoutManager)
        typeAdapter = TypeAdapter()
        getBinding()!!.musicTypeRecyclerview.setAdapter(typeAdapter)
        for (type in typeNames) {
            fragments.add(TypeMusicFragment.newInstance(type))
        }
        pagerAdapter = MusicPagerAdapter(childFragmentManager, fragments, null)
        // Keeps up to six pages on each side of the current one alive instead of recreating them.
        getBinding()!!.onlineMusicViewpager.setOffscreenPageLimit(6)
        getBinding()!!.onlineMusicViewpager.setAdapter(pagerAdapter)
        getBinding()!!.onlineMusicViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // A tap sets currentPosition before it changes the page, so this check skips a
                // second refresh and scroll for the same move.
                if (currentPosition != position) {
                    currentPosition = position
                    typeAdapter!!.refreshSelection()
                    layoutManager!!.smoothScrollToPosition(
                        getBinding()!!.musicTypeRecyclerview,
                        RecyclerView.State(),
                        position
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The root view is enabled only while the pager is idle, so it does not react
                // during a page drag or settle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    getBinding()!!.root.setEnabled(true)
                } else {
                    getBinding()!!.root.setEnabled(false)
                }
            }
        })
        // With no network, the method shows a toast and returns before it restores the theme
        // audio's page or calls checkMusicLoaded, so the pager stays on its first page.
        if (!NetworkUtils.isNetworkAvailable(getBaseActivity().applicationContext)) {
            ToastUtils.show(
                context,
                media.moviestudio.video.maker.R.string.network_request_exception,
                500
            )
            return
        }
        // The theme audio's type is used as a page index; for example, type 3 opens the fourth
        // category, and currentPosition then marks that category in the strip.
        if (!ListUtils.isEmpty(MediaDataRepository.themeAudio)) {
            val audioMediaItem = MediaDataRepository.themeAudio
            val type = audioMediaItem!!.type
            getBinding()!!.onlineMusicViewpager.setCurrentItem(type)
            currentPosition = type
            getBinding()!!.onlineMusicViewpager.setCurrentItem(currentPosition)
        }
        MusicLibrary.checkMusicLoaded()
    }

    /**
     * Returns null when no fragment carries the tag or when the lookup throws, and it logs the
     * error instead of passing it on.
     */
    fun findCurrentFragment(): BaseFragment? {
        var currentFragment: BaseFragment? = null
        try {
            // Pages are looked up by the tag the pager adapter gave them
            currentFragment =
                childFragmentManager.findFragmentByTag(
                    pagerAdapter?.makeFragmentTag(
                        getBinding()!!.onlineMusicViewpager.id,
                        getBinding()!!.onlineMusicViewpager.currentItem
                    )
                ) as BaseFragment?
        } catch (e: Exception) {
            Logger.error("OnlineMusicFragment", e)
        }
        return currentFragment
    }

    fun setCurrentPage(position: Int) {
        // Does nothing once the binding is gone, for a negative position, or when that page is
        // already shown; otherwise the animated page change fires onPageSelected, which updates
        // the strip.
        if (hasBinding() && position >= 0 && getBinding()!!.onlineMusicViewpager.currentItem != position) {
            getBinding()!!.onlineMusicViewpager.setCurrentItem(position, true)
        }
    }

    /**
     * Removes the page listeners and empties fragments; onViewReady builds the page list again
     * when the view is next created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (hasBinding()) {
            getBinding()!!.onlineMusicViewpager.clearOnPageChangeListeners()
        }
        fragments.clear()
    }

    /**
     * When no current page is found, the cast yields null and no filtering happens.
     */
    override fun search(matchText: String) {
        val fragment = findCurrentFragment() as TypeMusicFragment?
        if (fragment != null) {
            fragment.filter(matchText)
        }
    }

    private inner class TypeAdapter : RecyclerView.Adapter<TypeViewHolder>() {
        private val inflater: LayoutInflater = getBaseActivity().layoutInflater

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TypeViewHolder {
            return TypeViewHolder(
                inflater.inflate(
                    media.moviestudio.video.maker.R.layout.item_music_type,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun onBindViewHolder(
            holder: TypeViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            // With no payload, the holder is fully rebound through bind; a payload only updates
            // the highlight, so the title text is left as it is.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            holder.updateSelection()
        }

        override fun getItemCount(): Int {
            return typeNames.size
        }

        // The "check" payload only refreshes the selected state of each item
        fun refreshSelection() {
            notifyItemRangeChanged(0, itemCount, "check")
        }
    }

    private inner class TypeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        ), View.OnClickListener {
        private val titleView: TextView = itemView.findViewById(media.moviestudio.video.maker.R.id.tv_music_type)


        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            // A tap on the category that is already selected does nothing; otherwise the page
            // switches at once, with no animation.
            if (currentPosition != adapterPosition) {
                currentPosition = adapterPosition
                getBinding()!!.onlineMusicViewpager.setCurrentItem(currentPosition, false)
                typeAdapter!!.refreshSelection()
                layoutManager!!.smoothScrollToPosition(
                    getBinding()!!.musicTypeRecyclerview,
                    RecyclerView.State(),
                    adapterPosition
                )
            }
        }

        /**
         * Sets the displayed title from MusicLibrary.getTypeDisplayName and then applies the
         * highlight, so a recycled holder never keeps the selected state of its last position.
         */
        fun bind(position: Int) {
            val typeName = typeNames[position]
            titleView.text = MusicLibrary.getTypeDisplayName(typeName, resources)
            updateSelection()
        }

        /**
         * An item is shown as selected only when its adapter position equals currentPosition.
         */
        fun updateSelection() {
            titleView.setSelected(adapterPosition == currentPosition)
        }
    }

    override fun onRefresh() {
        // A pull-to-refresh starts loading through DownloadDataHelperKt with the fixed flag value
        // 32.
        DownloadDataHelperKt.startLoadsForFlags(32)
    }
}
