/*
 * Shows a grid of the slideshow themes whose music file and cached resource package are both
 * already on the device, and lets the user apply one by tapping it. onViewReady sets up the list,
 * the adapter and the grid, then calls load(). loadInBackground builds the list of entities, and
 * onResult casts that same kind of list back and hands it to ThemeAdapter2. Each ThemeHolder binds
 * one entity and applies its theme when clicked. EventBus subscribers rebuild the grid after a
 * configuration change and reload the list after any download event.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.MyThemeFragmentBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import com.prisario.videoeditor.utils.DensityUtils
import util.DeviceUtils

class MyThemeFragment : ViewBindingFragment<MyThemeFragmentBinding>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the "themeType" argument in onViewReady; it stays 0 when the fragment has no
     * arguments.
     */
    private var themeType = 0
    private var adapter: ThemeAdapter2? = null
    private var themeNames = ArrayList<String>()
    private var userVisible = true
    /**
     * When this is true at the moment the fragment becomes visible, setUserVisibleHint runs a
     * state-only rebind and sets it back to false.
     */
    private var pendingRefresh = false
    private fun setGrid() {
        // Uses 3 columns on tablets and 2 otherwise; onConfigChange calls this again so the count
        // is chosen afresh after a configuration change.
        val layoutManager =
            GridLayoutManager(baseActivity, if (DeviceUtils.isTablet(baseActivity)) 3 else 2)
        binding!!.recyclerView.setLayoutManager(layoutManager)
    }

    /**
     * An entity is kept only if all three checks pass: its theme is not "none", its music file
     * exists, and the hashed cache path for its zip exists. For example, a theme whose music is
     * present but whose zip was never cached is left out. themeNames gets each kept theme's name
     * in the same order as the list.
     */
    override fun loadInBackground(): Any? {
        val entities = ArrayList<SlideshowEntity>()
        for (slideshowEntity in SlideshowThemeFactory.defaultEntities) {
            if (!SlideshowThemeFactory.isNone(slideshowEntity?.themeEnum) && FileUtils.exists(slideshowEntity?.musicLocalPath)) {
                val zipPath = slideshowEntity?.zipPath
                if (FileUtils.exists(StickerResourcePaths.getHashedCachePath(zipPath))) {
                    entities.add(slideshowEntity!!)
                    themeNames.add(slideshowEntity.themeEnum.enumName)
                }
            }
        }
        return entities
    }

    override fun onViewReady(rootView: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        AnalyticsTracker.track()
        if (arguments != null) themeType = arguments!!.getInt("themeType")
        binding!!.swipeRefresh.setColorSchemeResources(R.color.activity_theme)
        binding!!.swipeRefresh.setOnRefreshListener(this)
        // Pull-to-refresh is switched off, so the empty onRefresh is never reached through the
        // gesture.
        binding!!.swipeRefresh.setEnabled(false)
        binding!!.recyclerView.setHasFixedSize(false)
        binding!!.recyclerView.setEmptyView(binding!!.noDataTip)
        // Item spacing of 5 dp and 10 dp, converted to pixels for the current screen density.
        binding!!.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dpToPx(
                    baseActivity,
                    5F
                ), DensityUtils.dpToPx(baseActivity, 10f)
            )
        )
        adapter = ThemeAdapter2(baseActivity!!)
        // Stable ids are off because ThemeAdapter2 does not override getItemId.
        adapter!!.setHasStableIds(false)
        binding!!.recyclerView.setAdapter(adapter)
        setGrid()
        load()
    }

    /**
     * Expects the List<SlideshowEntity> built by loadInBackground; the cast is unchecked. The
     * delete button is visible only when at least one theme is listed, and the refresh spinner is
     * always stopped.
     */
    override fun onResult(result: Any?) {
        AnalyticsTracker.track()
        val entities = result as List<SlideshowEntity>
        if (entities.size <= 0) {
            binding!!.deleteButton.setVisibility(View.GONE)
        } else {
            binding!!.deleteButton.setVisibility(View.VISIBLE)
        }
        adapter!!.setEntities(entities)
        binding!!.swipeRefresh.setRefreshing(false)
    }

    @Subscribe
    fun onConfigChange(event: ConfigChangeEvent?) {
        setGrid()
    }

    /**
     * 应用主题列表
     */
    private inner class ThemeAdapter2(activity: BaseActivity) :
        RecyclerView.Adapter<ThemeHolder>() {
        private val inflater: LayoutInflater
        private var items: List<SlideshowEntity>? = ArrayList()

        init {
            inflater = activity.layoutInflater
        }

        override fun getItemCount(): Int {
            // An items list set to null counts as zero rows rather than throwing.
            return if (items == null) 0 else items!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(
                inflater.inflate(
                    R.layout.item_all_theme,
                    parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            val item = items!![position]
            holder.bindEntity(item)
        }

        /**
         * Replaces the list reference and redraws every row, so the caller's list becomes the
         * adapter's backing data.
         */
        fun setEntities(entities: List<SlideshowEntity>?) {
            AnalyticsTracker.track()
            this.items = entities
            notifyDataSetChanged()
        }

        fun refreshThemeState() {
            // The "state" payload goes to the default payload bind, which falls back to
            // onBindViewHolder and rebinds every visible row in full.
            notifyItemRangeChanged(0, itemCount, "state")
        }
    }

    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private var entity: SlideshowEntity? = null
        private val themeIcon: ImageView
        private val themeName: TextView
        private val downloadIcon: ImageView
        private val downloadProgress: DownloadProgressView2
        private val tagList: MutableList<String> = ArrayList()
        private val keyList: MutableList<String> = ArrayList()

        init {
            downloadProgress = itemView.findViewById(R.id.progress)
            downloadIcon = itemView.findViewById(R.id.download_icon)
            themeIcon = itemView.findViewById(R.id.iv_theme_icon)
            themeName = itemView.findViewById(R.id.tv_theme_name)
            itemView.setOnClickListener(this)
        }

        fun bindEntity(entity: SlideshowEntity?) {
            this.entity = entity

            // The tag key and index match the values passed to ThemeImageLoader below.
            themeIcon.setTag(R.id.iv_theme_icon, entity!!.index)
            // 是否内置主题
            val innerTheme = SlideshowThemeFactory.isNone(entity.themeEnum)
            val loadPath: String = if (innerTheme) {
                "file:///android_asset/cover/cover_" + entity.themeEnum.enumName + ".webp"
            } else {
                entity.resRequestPath ?: ""
            }
            ThemeImageLoader.load(
                baseActivity!!,
                loadPath,
                themeIcon,
                R.id.iv_theme_icon,
                entity.index,
                innerTheme
            )
            themeName.setText(entity.resName)
            // Both download views are hidden on every bind, because loadInBackground lists only
            // themes whose files already exist.
            downloadProgress.visibility = View.GONE
            downloadIcon.visibility = View.GONE
        }

        override fun onClick(v: View) {
            // Repeated rapid taps are ignored, which stops the theme from being applied twice.
            if (ClickUtils.isFastClick()) {
                return
            }
            // A VIP theme, while ads are shown, is applied only inside the callback given to
            // checkReward. That call runs in lifecycleScope, so it is cancelled when the
            // fragment's lifecycle ends. Any other theme is applied at once.
            if (entity!!.isVip && BillingHelper.showAds) {
                lifecycleScope.launch {
                    BillingViewHelper.checkReward(baseActivity!!, entity!!.name, PreferenceStores.instance.settingsStore, entity!!.resRequestPath) {
                        EditorMenuConfig.applySlideshow(baseActivity!!, entity!!)
                    }
                }
            } else {
                EditorMenuConfig.applySlideshow(baseActivity!!, entity!!)
            }
        }
    }

    override fun onRefresh() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // A state refresh is deferred until the fragment is visible, and it runs at most once for
        // each time pendingRefresh is set.
        if (isVisibleToUser && pendingRefresh) {
            adapter!!.refreshThemeState()
            pendingRefresh = false
        }
    }

    @Subscribe
    fun onDownloadStateChange(event: DownloadEvent?) {
        AnalyticsTracker.track()
        load()
    }

    override fun inflateBinding(inflater: LayoutInflater): MyThemeFragmentBinding {
        // Inflated with no parent and without attaching, so the base fragment decides where the
        // root view is placed.
        return MyThemeFragmentBinding.inflate(inflater, null, false)
    }

}
