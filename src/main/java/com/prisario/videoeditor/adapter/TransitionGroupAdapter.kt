/*
 * Lists transition effects in a RecyclerView, with an optional leading extra row when hasAddItem
 * is true, and turns taps into selection or download. Each row's holder shows a thumbnail, a VIP
 * badge, a selection mark and a download status. It reads that status in a coroutine on stateScope
 * and registers itself with DownloadManager under a key kept in requestKey. Download callbacks
 * only change the row when they match that key. Every holder shares one download dialog, and
 * selection goes out through listener or onSelectCallback. items should be assigned before rows
 * are bound, since positions index into it directly.
 */
package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.square.SquareCornerFrameLayout
import download.DownloadListener
import download.DownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import util.NetworkUtils
import toast.ToastUtils

class TransitionGroupAdapter(
    private val mContext: BaseActivity,
    val stateScope: CoroutineScope,
    val hasAddItem: Boolean
) :
    RecyclerView.Adapter<TransitionGroupAdapter.MyTransitionHolder>() {


    /**
     * Compared by equality in bindItem and onClick. It changes only through updateSelection, which
     * also refreshes the old and new rows.
     */
    var selectedTransition: TransitionType2? = EditorMenuConfig.getTransitionSeries()
    /**
     * The holder whose row is marked selected. bindItem claims it for the marked row and gives it
     * up when the same holder is rebound to an unmarked row.
     */
    var holder: MyTransitionHolder? = null
        private set

    var items = emptyList<TransitionType2>()
    var listener: TransitionSelectListener? = null
    /**
     * One dialog fetched from the activity and shared by all holders. The !! means construction
     * fails if the activity returns none.
     */
    var downloadDialog: DownloadADDialog? = mContext.getAdDialog()!!
        private set

    /**
     * Called instead of listener when the tapped row is already the selected transition.
     */
    var onSelectCallback: ((TransitionType2) -> Unit)? = null

    init {
        // Runs in init, so it happens every time an adapter is built, before any row is bound.
        DownloadDataHelperKt.startLoadsForFlags(2)
    }

    /**
     * The extra row comes first and is counted on top of the items, so 5 transitions with
     * hasAddItem give 6 rows.
     */
    override fun getItemCount(): Int {
        return if (hasAddItem) items.size + 1 else items.size
    }

    /**
     * Both bind overloads go to bindItem, which rebuilds the whole row each time.
     */
    override fun onBindViewHolder(myTransitionHolder: MyTransitionHolder, position: Int) {
        myTransitionHolder.bindItem(position)
    }

    override fun onBindViewHolder(
        holder: MyTransitionHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bindItem(position, payloads)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyTransitionHolder {
        val root =
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_transition_group_layout, viewGroup, false)
        return MyTransitionHolder(root)
    }

    /**
     * A holder can be reused for another position. Its transition, requestKey and bindJob are
     * replaced on every bind, and the download callbacks check requestKey before they touch the
     * views.
     */
    inner class MyTransitionHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        DownloadListener, View.OnClickListener {
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

        // 缩略图
        private val noneIcon: AppCompatImageView = itemView.findViewById(R.id.iv_none_icon)

        // 分组
        val seriesIcon: ImageView = itemView.findViewById(R.id.iv_series)
        private val selectIcon: ImageView = itemView.findViewById(R.id.img_select)
        val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)

        /**
         * It holds null for the extra row or when there is nothing to track, a type's requestPath
         * (or "" if the path is null), or the group's name for multi-type transitions.
         */
        private var requestKey: String? = null  // 当前 holder 绑定的显示下载状态的分组 key，拦截过期回调
        var transition: TransitionType2? = null
            private set
        /**
         * The status check launched by the last bind. It is cancelled before the next bind so an
         * older check cannot write over a recycled row.
         */
        private var bindJob: Job? = null

        init {
            // When enabled, the layout's root view must be a SquareCornerFrameLayout, or the cast
            // throws. Its corners are rounded by 5dp converted to pixels.
            if (EditorMenuConfig.isReplaceEnabled()) {
                (itemView as SquareCornerFrameLayout).setCorner(DensityUtils.dp2px(mContext, 5f).toFloat())
                selectIcon.setBackgroundResource(R.drawable.shape_transition_item_selected)
            }
        }

        fun startDownload(defaultInfoId: String?, url: Any?) {
            downloadDialog!!.show()
            downloadDialog!!.updateImage(url, EditorMenuConfig.getErrorImage(false, true, false))
            downloadDialog!!.setDownloadUrl(defaultInfoId)
            // The callback reads transition when the dialog is dismissed, so a holder rebound in
            // the meantime reports its newer item.
            downloadDialog!!.setDismissCallback { notifySelectedOnCancel() }
            // Each event goes first to the shared dialog and then to this holder's own handlers.
            // Those handlers still apply the requestKey filter.
            StickerResourcePaths.downloadDefaultNamed(defaultInfoId, object : DownloadListener {
                override fun onDownloadProgress(defaultInfoId: String?, progress: Long, max: Long) {
                    downloadDialog!!.onDownloadProgress(defaultInfoId, progress, max)
                    this@MyTransitionHolder.onDownloadProgress(defaultInfoId, progress, max)
                }

                override fun onDownloadStart(defaultInfoId: String?) {
                    downloadDialog!!.onDownloadStart(defaultInfoId)
                    this@MyTransitionHolder.onDownloadStart(defaultInfoId)
                }

                override fun onDownloadEnd(defaultInfoId: String?, state: Int) {
                    downloadDialog!!.onDownloadEnd(defaultInfoId, state)
                    this@MyTransitionHolder.onDownloadEnd(defaultInfoId, state)
                }
            })
        }

        fun startBatchDownload(groupKey: String?, defaultInfoIds: List<String>?, entryCount: Long, url: Any?) {
            downloadDialog!!.show()
            downloadDialog!!.updateImage(url, EditorMenuConfig.getErrorImage(false, true, false))
            downloadDialog!!.setDownloadUrl(groupKey)
            // Like the single download, dismissing the dialog passes the holder's current
            // transition to the listener.
            downloadDialog!!.setDismissCallback { notifySelectedOnRetry() }
            // Downloads every listed path under the group key. The per-entry progress ids do not
            // equal that key, so the rows rely on the name match in the callback filter.
            StickerResourcePaths.downloadListDefault(groupKey, defaultInfoIds, entryCount, object : DownloadListener {
                override fun onDownloadProgress(defaultInfoId: String?, progress: Long, max: Long) {
                    downloadDialog!!.onDownloadProgress(defaultInfoId, progress, max)
                    this@MyTransitionHolder.onDownloadProgress(defaultInfoId, progress, max)
                }

                override fun onDownloadStart(defaultInfoId: String?) {
                    downloadDialog!!.onDownloadStart(defaultInfoId)
                    this@MyTransitionHolder.onDownloadStart(defaultInfoId)
                }

                override fun onDownloadEnd(defaultInfoId: String?, state: Int) {
                    downloadDialog!!.onDownloadEnd(defaultInfoId, state)
                    this@MyTransitionHolder.onDownloadEnd(defaultInfoId, state)
                }
            })
        }

        /**
         * Both dismiss callbacks just forward the current transition, which may be null for the
         * extra row.
         */
        private fun notifySelectedOnCancel() {
            this@TransitionGroupAdapter.listener?.onTransitionSelected(transition)
        }

        private fun notifySelectedOnRetry() {
            this@TransitionGroupAdapter.listener?.onTransitionSelected(transition)
        }

        fun setSelectedState(selected: Boolean) {
            selectIcon.setSelected(selected)
        }

        /**
         * Maps the adapter position to an index in items. With the extra row, position 0 gives -1
         * and an unattached holder gives -2, so callers must check for negative values.
         */
        private fun itemIndex(): Int = if (hasAddItem) adapterPosition - 1 else adapterPosition

        // requestKey 可信的下载回调，以 key 为准
        override fun onDownloadProgress(key: String?, progress: Long, max: Long) {
            // A null key means this row is not tracking a download. Callbacks from listeners
            // registered by an earlier bind of this holder are dropped here.
            if (requestKey == null) return
            // Stale-callback filter. A callback passes if its key equals requestKey, or if the row
            // still shows the group whose name is requestKey. Group downloads report per-entry
            // ids, so only the name check lets them through. The row is read at itemIndex(),
            // which skips the extra row when there is one.
            if (requestKey != key && (itemIndex() < 0
                            || itemIndex() >= items.size
                            || requestKey != items[itemIndex()].getName())
            ) {
                return
            }
            downloadIcon.setVisibility(View.GONE)
            progressView.setState(2)
            // This is a fraction of max; for example 30 of 120 bytes gives 0.25.
            progressView.setProgress(progress.toFloat() / max)
            // While a download runs, the series icon appears only for multi-type transitions and
            // only when crop mode is off.
            if (transition!!.getTypes().size == 1 || EditorMenuConfig.isCropEnabled()) {
                seriesIcon.hideView()
            } else {
                seriesIcon.showView()
            }
            AnalyticsTracker.getDefault()
        }

        override fun onDownloadStart(key: String?) {
            if (requestKey == null) return
            if (requestKey != key && (itemIndex() < 0
                            || itemIndex() >= items.size
                            || requestKey != items[itemIndex()].getName())
            ) {
                return
            }
            progressView.setState(2)
            progressView.setProgress(0f)
            downloadIcon.setVisibility(View.GONE)
            if (transition!!.getTypes().size == 1 || EditorMenuConfig.isCropEnabled()) {
                seriesIcon.hideView()
            } else {
                seriesIcon.showView()
            }
        }

        override fun onDownloadEnd(key: String?, state: Int) {
            if (requestKey == null) return
            if (requestKey != key && (itemIndex() < 0
                            || itemIndex() >= items.size
                            || requestKey != items[itemIndex()].getName())
            ) {
                return
            }
            // End state 0 sets the view to state 3 and hides the download icon. Any other end code
            // sets state 0 and shows the icon again so the row can be retried.
            if (state == 0) {
                progressView.setState(3)
                downloadIcon.setVisibility(View.GONE)
            } else {
                progressView.setState(0)
                downloadIcon.setVisibility(View.VISIBLE)
            }
            // After the download ends, the series icon depends only on the number of types, not on
            // crop mode.
            if (transition!!.getTypes().size > 1) {
                seriesIcon.showView()
            } else {
                seriesIcon.hideView()
            }
        }

        override fun onClick(v: View?) {
            // Only the extra row has no transition, so tapping it reports null to the listener.
            if (transition == null) {
                listener?.onTransitionSelected(null)
                return
            }
            // 单片段禁用
            if (MediaDataRepository.dataOperate.size == 1) {
                ToastUtils.show(mContext, R.string.select_more_clips)
                return
            }
            // Tapping the selected item again does not re-download. It goes only to
            // onSelectCallback.
            if (transition == this@TransitionGroupAdapter.selectedTransition) {
                onSelectCallback?.invoke(transition!!)
                return
            }
            AnalyticsTracker.getDefault()
            // VIP items go through the reward check while ads are on, and the download check runs
            // only when that check invokes the callback. All other items go straight to the
            // download check.
            if (transition!!.isVip() && BillingHelper.showAds) {
                mContext.lifecycleScope.launch {
                    BillingViewHelper.checkReward(
                        mContext, transition!!.getName(), PreferenceStores.instance.cacheStore, previewUrl
                    ) { checkDownloaded() }
                }
            } else {
                checkDownloaded()
            }
        }

        /**
         * Either a resource id (Int) or a string to load. It falls back to "" when the row has no
         * transition.
         */
        val previewUrl: Any
            get() = transition?.getResource() ?: ""

        /**
         * Builds the whole row from position. The extra row returns early with its own icons and
         * no download tracking. Other rows set the thumbnail, VIP badge, selection mark and then
         * launch the status check.
         */
        fun bindItem(position: Int, payloads: List<Any>? = null) {
            if (mContext.isActivityDestroyed()) {
                return
            }
            // The extra row clears any Glide request on the reused image view before setting its
            // static icon. Otherwise a late load could replace it.
            if (position == 0 && hasAddItem) {
                bindJob?.cancel()
                transition = null
                Glide.with(mContext).clear(noneIcon)
                noneIcon.setBackgroundResource(EditorMenuConfig.getExportTitleRes())
                noneIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                noneIcon.setImageResource(EditorMenuConfig.getExportIconRes())
                seriesIcon.setVisibility(View.GONE)
                selectIcon.setVisibility(View.GONE)
                downloadIcon.setVisibility(View.GONE)
                requestKey = null
                progressView.setState(3)
                itemView.setOnClickListener(this)
                vipLabel.setVisibility(View.GONE)
                AnalyticsTracker.getDefault()
                return
            }
            // Shifts past the extra row; with hasAddItem, position 3 reads items[2].
            val index = if (hasAddItem) position - 1 else position
            transition = items[index]
            AnalyticsTracker.getDefault()
            // The identity check with NONE shows the empty thumbnail and never a VIP badge.
            if (transition === TransitionType2.NONE) {
                selectIcon.setImageDrawable(null)
                EditorMenuConfig.loadEmptyThumbnail(mContext, noneIcon)
                vipLabel.setVisibility(View.GONE)
            } else {
                vipLabel.setVisibility(if (transition != null && transition!!.isVip()) View.VISIBLE else View.GONE)
                selectIcon.setImageResource(R.drawable.transition_select_selector)
                // reset background
                noneIcon.setBackground(null)
                // Int previews are set from getResId(); any other preview is loaded with Glide as
                // a trimmed string, with the same error image as placeholder and fallback.
                if (previewUrl is Int) {
                    noneIcon.setImageResource(transition!!.getResId())
                } else {
                    val options = EditorMenuConfig.getErrorImage(!mContext.isDarkTheme(), true)
                    Glide.with(mContext)
                        .load(previewUrl.toString().trim())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(options)
                        .error(options)
                        .into(noneIcon)
                }
                noneIcon.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
            // With several clips the row matching selectedTransition is marked. With one clip only
            // NONE is marked, whatever is selected.
            val multiple = MediaDataRepository.dataOperate.size > 1
            if ((multiple && transition == selectedTransition) || (!multiple && transition == TransitionType2.NONE)) {
                holder = this
                selectIcon.setVisibility(View.VISIBLE)
            } else {
                if (holder == this) {
                    holder = null
                }
                selectIcon.setVisibility(View.GONE)
            }
            itemView.setOnClickListener(this)
            // 协程运行，静默检测下载状态
            bindJob?.cancel()
            // Runs on the main thread because it writes views. Only the status lookups are moved
            // to IO.
            bindJob = stateScope.launch(Dispatchers.Main) {
                val state: Int
                // A single non-downloadable type needs no lookup and is treated as state 3 with no
                // key. A downloadable type registers under its request path before the lookup.
                if (transition!!.getTypes().size == 1) {
                    val type = transition!!.getTypes()[0]!!
                    if (!type.isDownTransi) {
                        requestKey = null
                        state = 3
                    } else {
                        val key = transition!!.getTypes()[0]!!.requestPath
                        requestKey = key ?: ""
                        requestKey?.let { DownloadManager.addListener(it, this@MyTransitionHolder) }
                        state = withContext(Dispatchers.IO) { StickerResourcePaths.fetchDefault(requestKey) }
                    }
                } else {
                    // Multi-type transitions track the group by name. Only types that are
                    // downloadable and have a path are looked up, and an empty list counts as
                    // state 3.
                    requestKey = transition!!.getName()
                    val requests = transition!!.getTypes()
                        .filter { it != null && it.isDownTransi && it.requestPath != null }
                        .map { it!!.requestPath }
                    state = if (requests.isNotEmpty()) {
                        DownloadManager.addListener(transition!!.getName(), this@MyTransitionHolder)
                        withContext(Dispatchers.IO) { StickerResourcePaths.fetchWithDefaults(transition!!.getName(), requests) }
                    } else {
                        3
                    }
                    // A group in state 3 stops tracking, so later callbacks for that name no
                    // longer reach this row.
                    if (state == 3) {
                        requestKey = null
                    }
                }
                progressView.setState(state)
                // Example: a three-type group with crop mode on shows the series icon only in
                // state 3 or 0. With crop mode off it always shows it.
                if (transition!!.getTypes().size > 1 && (!EditorMenuConfig.isCropEnabled() || state == 3 || state == 0)) {
                    seriesIcon.showView()
                } else {
                    seriesIcon.hideView()
                }
                // The download icon is shown only for state 0.
                downloadIcon.setVisibility(if (state == 0) View.VISIBLE else View.GONE)
            }
        }

        /**
         * 检测下载状态
         *
         *  若需要下载启动下载
         */
        fun checkDownloaded() {
            // Handles a tap on a row with a transition. It starts a download when the lookup
            // returns 0, and otherwise tells the listener about the transition when the state
            // allows it.
            if (transition!!.getTypes().size == 1) {
                val type = transition!!.getTypes()[0]!!
                if (type.isDownTransi) {
                    val requestPath = transition!!.getTypes()[0]!!.requestPath
                    requestKey = requestPath
                    // A downloadable type without a request path sets requestKey to null and
                    // returns with no selection and no download.
                    if (requestPath == null) return
                    // 协程运行，检测下载状态
                    stateScope.launch(Dispatchers.Main) {
                        val state = StickerResourcePaths.fetchDefault(requestKey)
                        // States 1 and 2 leave the tap unanswered. State 0 requires a network
                        // connection before the dialog and download start. Any other value selects
                        // the transition.
                        if (state == 1 || state == 2) {
                            return@launch
                        }
                        if (state == 0) {
                            if (!NetworkUtils.isConnected(mContext.getApplicationContext())) {
                                ToastUtils.showWithDuration(mContext, R.string.network_request_exception, 500)
                                return@launch
                            }
                            // Sets the row to state 1 before the dialog opens; later download
                            // callbacks move it on.
                            progressView.setState(1)
                            startDownload(requestKey, previewUrl)
                            return@launch
                        }
                        listener?.onTransitionSelected(transition)
                    }
                    return
                }
            }
            // Reached for a single non-downloadable type, or for a transition with no types, and
            // selects it directly.
            if (transition!!.getTypes().size <= 1) {
                listener?.onTransitionSelected(transition)
                return
            }
            // 协程运行，分组状态检测
            stateScope.launch(Dispatchers.Main) {
                // Uses the same filter as bindItem so the group key and path list match what the
                // row registered.
                val requests = transition!!.getTypes()
                    .filter { it != null && it.isDownTransi && it.requestPath != null }
                    .map { it!!.requestPath }
                // A group with nothing to download is selected at once.
                if (requests.isEmpty()) {
                    listener?.onTransitionSelected(transition)
                    return@launch
                }
                // State 0 starts the batch download with an entry count of 0L. State 3 selects.
                // Any other state does nothing.
                val groupState = withContext(Dispatchers.IO) { StickerResourcePaths.fetchWithDefaults(transition!!.getName(), requests) }
                if (groupState == 0) {
                    startBatchDownload(transition!!.getName(), requests, 0L, previewUrl)
                    return@launch
                }
                if (groupState == 3) {
                    listener?.onTransitionSelected(transition)
                }
            }
        }

    }

    /**
     * Finds both rows by indexOf and shifts them past the extra row. It stores the new selection
     * first so the rebinds see it.
     */
    fun updateSelection(target: TransitionType2?) {
        var oldPosition = selectedTransition?.let { items.indexOf(it) } ?: -1
        var targetPosition = target?.let { items.indexOf(it) } ?: -1
        // With the extra row, an item that is not found gives -1 + 1 = 0, so row 0 is refreshed
        // instead of being skipped.
        if (hasAddItem) {
            oldPosition += 1
            targetPosition += 1
        }
        selectedTransition = target
        // Rebinding both rows lets bindItem move the selection mark and reassign holder.
        if (oldPosition > -1) notifyItemChanged(oldPosition)
        if (targetPosition > -1) notifyItemChanged(targetPosition)
    }

    interface TransitionSelectListener {
        fun onTransitionSelected(transition: TransitionType2?)
    }
}
