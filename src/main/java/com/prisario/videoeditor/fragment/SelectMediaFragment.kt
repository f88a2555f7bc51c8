/*
 * Hosts a tabbed media picker whose pages are a directory browser plus photo and/or video lists,
 * chosen by the "mediaMode" argument. onViewReady reads the arguments, builds the child fragments
 * and pager through setupPages, and wires the permission banner to the host activity's
 * ClipController. Each WorkActionListener callback is forwarded to whichever child fragments
 * exist, so the three nullable child fields are the state every callback depends on. Selecting a
 * tab posts a MediaTabEvent on AppBus carrying 0, 1 or 2 for that page's kind.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaTabEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.SelecteMediaFragmentLayoutBinding
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.TabLayoutUtils
import permission.ClipController
import media.moviestudio.video.maker.R

class SelectMediaFragment : ViewBindingFragment<SelecteMediaFragmentLayoutBinding>(), WorkActionListener {
    /**
     * The child fields are assigned only in setupPages and stay null for pages the current mode
     * does not build: mode 1 has no video page, and the other non-zero modes have no photo page.
     */
    var dirFragment: SelectMediaFromDirFragment? = null
        private set
    var photoFragment: PhotoFragment? = null
        private set
    var videoFragment: VideoFragment? = null
        private set
    /**
     * Assigned in setupPages, so reading it before onViewReady throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listFragment: MutableList<Fragment>
    /**
     * Resolved on first use, which is in onViewReady; the cast throws ClassCastException if this
     * fragment is hosted by any activity other than SelectClipActivity.
     */
    val clipController: ClipController by lazy {
        (baseActivity as SelectClipActivity).clipController
    }

    /**
     * Every null-safe call skips pages that were never created for the current mode.
     */
    override fun onPositionChanged(position: Int) {
        dirFragment?.onPositionChanged(position)
        videoFragment?.onPositionChanged(position)
        photoFragment?.onPositionChanged(position)
    }

    /**
     * preloadEnabled is read only inside setupPages, so toggling it affects the first load only if
     * called before the view is set up.
     */
    fun disablePreload() {
        preloadEnabled = false
    }

    fun enablePreload() {
        preloadEnabled = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWorkStart() {
        dirFragment?.let {
            it.onWorkStart()
        }
        videoFragment?.let {
            it.onWorkStart()
        }
        photoFragment?.let {
            it.onWorkStart()
        }
    }

    override fun onWorkStop() {
        dirFragment?.let {
            it.onWorkStop()
        }
        videoFragment?.let {
            it.onWorkStop()
        }
        photoFragment?.let {
            it.onWorkStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSelectAll() {
        dirFragment?.onSelectAll()
        videoFragment?.onSelectAll()
        photoFragment?.onSelectAll()
    }

    override fun onCancelSelect() {
        // Unlike most other callbacks, this one also requires hasBinding(), so a child whose view
        // has not been created yet is skipped.
        if (dirFragment != null && dirFragment!!.hasBinding()) {
            dirFragment!!.onCancelSelect()
        }
        if (photoFragment != null && photoFragment!!.hasBinding()) {
            photoFragment!!.onCancelSelect()
        }
        if (videoFragment != null && videoFragment!!.hasBinding()) {
            videoFragment!!.onCancelSelect()
        }
    }

    override fun onRename(path: String) {
        dirFragment?.onRename(path)
        videoFragment?.onRename(path)
        photoFragment?.onRename(path)
    }

    override fun onRefresh() {
        dirFragment?.onRefresh()
        photoFragment?.onRefresh()
        videoFragment?.onRefresh()
    }

    override fun onEnterSelectMode() {
        dirFragment?.onEnterSelectMode()
        videoFragment?.onEnterSelectMode()
        photoFragment?.onEnterSelectMode()
    }

    /**
     * Routes by type. The directory page always receives the call, type 2 also reaches the video
     * page, and type 1 also reaches the photo page. For example, type 1 reaches the directory and
     * photo pages only.
     */
    override fun onItemChanged(date: String, type: Int, refresh: Boolean) {
        dirFragment?.onItemChanged(date, type, refresh)
        if (videoFragment != null && type == 2) {
            videoFragment!!.onItemChanged(date, type, refresh)
        }
        if (photoFragment != null && type == 1) {
            photoFragment!!.onItemChanged(date, type, refresh)
        }
    }

    override fun onDelete() {
        // Same binding guard as onCancelSelect, so delete only reaches pages with a live view.
        if (dirFragment != null && dirFragment!!.hasBinding()) {
            dirFragment!!.onDelete()
        }
        if (videoFragment != null && videoFragment!!.hasBinding()) {
            videoFragment!!.onDelete()
        }
        if (photoFragment != null && photoFragment!!.hasBinding()) {
            photoFragment!!.onDelete()
        }
    }

    /**
     * A retained rootView is detached from its parent before inflating, so it is not left attached
     * to the old container.
     */
    override fun createBinding(inflater: LayoutInflater): SelecteMediaFragmentLayoutBinding {
        if (rootView != null) {
            val parent = rootView!!.parent as ViewGroup
            parent?.removeView(rootView)
        }
        val binding = SelecteMediaFragmentLayoutBinding.inflate(inflater)
        return binding
    }

    /**
     * 0 builds all three pages, 1 builds directory plus photo, and any other value builds
     * directory plus video.
     */
    private var mediaMode = 0

    private var preloadEnabled = true

    override fun onViewReady(rootView: View, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        // A missing "mediaMode" key falls back to 0, the three-page layout.
        mediaMode = requireArguments().getInt("mediaMode", 0)
        setupPages()
        // The banner's initial visibility comes from the controller. The close button only hides
        // it in this view and does not change permission state.
        binding.cvPemission.isVisible = clipController.shouldShowPermissionView()

        binding.cvPemission.setOnClickListener(clipController.getPermissionClickListener())
        binding.ivClose.setOnClickListener{
            binding.cvPemission.visibility = View.GONE
        }
    }

    private fun setupPages() {
        listFragment = ArrayList()
        // Sized for the three-page mode. The two-page modes fill indices 0 and 1 and leave index 2
        // null.
        val tabLayoutTitles = arrayOfNulls<String>(3)
        when (mediaMode) {
            0 -> {
                dirFragment = SelectMediaFromDirFragment.newInstance(-1)
                photoFragment = PhotoFragment()
                videoFragment = VideoFragment()
                // Each child gets its own Bundle copy, so later changes to one child's arguments
                // do not reach the others.
                if (arguments != null && requireArguments().getBoolean("alpha")) {
                    val bundle = Bundle()
                    bundle.putBoolean("alpha", true)
                    dirFragment!!.arguments = bundle
                    photoFragment!!.arguments = Bundle(bundle)
                    videoFragment!!.arguments = Bundle(bundle)
                }
                // Starts data loading on the children before they are attached to the pager.
                if (preloadEnabled) {
                    dirFragment!!.notifyMediaChanged()
                    photoFragment!!.refreshList()
                    videoFragment!!.onDataChanged()
                }
                // Tab order follows getDefaultSizes(). Any id other than photo or video maps to
                // the directory page. The list must have at most three entries, or the write into
                // tabLayoutTitles throws ArrayIndexOutOfBoundsException.
                val sizes = EditorMenuConfig.getDefaultSizes()
                for (i in sizes.indices) {
                    if (sizes[i] == R.string.photo) {
                        tabLayoutTitles[i] = resources.getString(sizes[i])
                        listFragment!!.add(photoFragment!!)
                    } else if (sizes[i] == R.string.video) {
                        tabLayoutTitles[i] = resources.getString(sizes[i])
                        listFragment!!.add(videoFragment!!)
                    } else {
                        tabLayoutTitles[i] = resources.getString(sizes[i])
                        listFragment!!.add(dirFragment!!)
                    }
                }
                // With at most three pages, a limit of 4 keeps every page alive when swiping.
                binding.viewPager.offscreenPageLimit = 4
            }
            1 -> {
                tabLayoutTitles[0] = resources.getString(R.string.all)
                tabLayoutTitles[1] = resources.getString(R.string.photo)
                dirFragment = SelectMediaFromDirFragment.newInstance(-1)
                listFragment!!.add(dirFragment!!)
                photoFragment = PhotoFragment()
                if (preloadEnabled) {
                    dirFragment!!.notifyMediaChanged()
                    photoFragment!!.refreshList()
                }
                listFragment!!.add(photoFragment!!)
                binding.viewPager.offscreenPageLimit = 2
            }
            else -> {
                dirFragment = SelectMediaFromDirFragment.newInstance(-1)
                videoFragment = VideoFragment()
                if (preloadEnabled) {
                    dirFragment!!.notifyMediaChanged()
                    videoFragment!!.onDataChanged()
                }
                tabLayoutTitles[0] = resources.getString(R.string.all)
                tabLayoutTitles[1] = resources.getString(R.string.video)
                listFragment!!.add(dirFragment!!)
                listFragment!!.add(videoFragment!!)
                binding.viewPager.offscreenPageLimit = 2
            }
        }
        // Titles and fragments are matched by index, so tab i shows tabLayoutTitles[i] over
        // listFragment[i].
        val adapter = TitlePagerViewAdapter(childFragmentManager, listFragment, tabLayoutTitles)
        binding.viewPager.adapter = adapter
        binding.tablayout.setupWithViewPager(binding.viewPager)
        binding.tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The codes match those used in onItemChanged: photo is 1, video is 2, and the
                // directory page is 0.
                val type = when (listFragment!!.get(tab.position)) {
                    is PhotoFragment -> 1
                    is VideoFragment -> 2
                    else -> 0
                }
                AppBus.getInstance().post(MediaTabEvent(type))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        TabLayoutUtils.disableTabTooltips(binding.tablayout)
    }

    /**
     * 权限提示可见时，按权限状态更新其显示
     * @param hasPerm Boolean
     */
    fun permissionUiUpdate(hasPerm: Boolean) {
        // Deferred until the lifecycle is at least RESUMED, so the binding is in place when the
        // block runs.
        lifecycleScope.launchWhenResumed {
            // Acts only while the banner is showing. It stays visible when hasPerm is true and
            // hides when false, and a hidden banner is never shown again here.
            binding.cvPemission.takeIf { it.isVisible }?.isVisible = hasPerm
        }
    }

    companion object MediaFragmentFactory {
        /**
         * type becomes "mediaMode" and isAlpha becomes "alpha". setupPages reads both, and it
         * copies "alpha" to the children only in mode 0.
         */
        fun newInstance(type: Int, isAlpha: Boolean): SelectMediaFragment {
            val selectMediaFragment = SelectMediaFragment()
            val bundle = Bundle()
            bundle.putInt("mediaMode", type)
            bundle.putBoolean("alpha", isAlpha)
            selectMediaFragment.arguments = bundle
            return selectMediaFragment
        }
    }
}
