/*
 * Shows slideshow themes in a RecyclerView and takes each one from a tap through a resource check,
 * a download and an unzip to selection. MainThemeAdapter holds the entity list and creates
 * ThemeHolder rows. On bind, each holder builds parallel lists of remote URLs and local paths, a
 * summed byte size, and a tag from zip path plus index. refreshState and checkThemeAvailable ask
 * StickerResourcePaths for a state code on the IO dispatcher, then update views on main. Download
 * callbacks are matched by tag, so a row ignores events for any other theme.
 */
package com.prisario.videoeditor.adapter

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import app.filecache.StickerResourcePaths
import util.NetworkUtils
import toast.ToastUtils
import java.io.File
import media.moviestudio.video.maker.R

/**
 * The dialog is one instance shared by every row; each download points it at its own tag before
 * showing it.
 */
open class MainThemeAdapter(private val activity: MainActivity, private val dialog: DownloadADDialog) :
    RecyclerView.Adapter<MainThemeAdapter.ThemeHolder>() {
    private val inflater: LayoutInflater = activity.layoutInflater
    /**
     * A null list counts as empty in getItemCount, while bind dereferences it with !!, relying on
     * RecyclerView binding only positions below that count.
     */
    private var slideshows: List<SlideshowEntity>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        return ThemeHolder(inflater.inflate(R.layout.item_main_theme, parent, false))
    }

    override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
        holder.bind(slideshows!![position])
    }

    /**
     * A non-empty payload, such as the "state" sent by notifyStateChanged, only re-runs
     * refreshState, so the cover is not reloaded; an empty one falls back to a full bind.
     */
    override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: List<Any?>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.refreshState()
        }
    }

    override fun getItemCount(): Int {
        return if (slideshows == null) 0 else slideshows!!.size
    }

    fun getDialog(): DownloadADDialog {
        return dialog
    }

    /**
     * Marks every row changed with a payload, which takes the partial-refresh path in the
     * three-argument onBindViewHolder.
     */
    fun notifyStateChanged() {
        this.notifyItemRangeChanged(0, itemCount, "state")
    }

    /**
     * Replaces the list without diffing, so every visible row rebinds.
     */
    fun setSlideshows(slideshows: List<SlideshowEntity>?) {
        this.slideshows = slideshows
        notifyDataSetChanged()
    }

    open inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        DownloadListener {
        private val vipLabel = itemView.findViewById<ImageView?>(R.id.vip_label)
        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)

        /**
         * Key that ties download events to this row, set in bind from zip path and index; for
         * example, zip path "a.zip" with index 3 gives "a.zip3".
         */
        private var tag: String? = null
        /**
         * Expected bytes for the download: the theme size plus the sizes of transition and
         * particle packs not yet cached.
         */
        private var size: Long = 0
        private var entity: SlideshowEntity? = null

        /**
         * Parallel lists: the URL at position i is saved to the path at position i of localPaths.
         * Both are cleared and rebuilt on each bind of a theme that is not the none theme.
         */
        private val zipUrls: ArrayList<String?> = ArrayList()
        private val localPaths: ArrayList<String?> = ArrayList()


        init {
            itemView.setOnClickListener(this)
        }

        fun bind(entity: SlideshowEntity) {
            this.entity = entity
            // Items without themeEnum show only a static resource; onClick opens the full theme
            // list for them, and no state is refreshed.
            if (entity.themeEnum == null) {
                themeIcon.setImageResource(entity.themeRes)
                return
            }
            if (vipLabel != null) {
                vipLabel.setVisibility(if (entity.isVip) View.VISIBLE else View.GONE)
            }
            themeIcon.setTag(R.id.iv_theme_icon, entity.index)
            val isNone = SlideshowThemeFactory.isNone(this.entity!!.themeEnum)
            // The none theme uses a cover bundled in assets; other themes use the remote preview
            // path, or an empty string when it is null.
            val image = if (isNone) ("file:///android_asset/cover/cover_" + this.entity!!.themeEnum.enumName + ".webp") else if ((this.entity!!.resRequestPath == null)) "" else this.entity!!.resRequestPath

            if (!isNone) {
                zipUrls.clear()
                zipUrls.add(this.entity!!.zipPath)
                localPaths.clear()
                localPaths.add(StickerResourcePaths.getHashedCachePath(this.entity!!.zipPath))
                // A theme without music has no music paths to fetch.
                if (this.entity!!.musicDownPath != null) {
                    zipUrls.add(this.entity!!.musicDownPath)
                    localPaths.add(this.entity!!.musicLocalPath)
                }

                size = this.entity!!.size
                if (this.entity!!.themeEnum.transitionTypes != null) {
                    // Only packs whose hashed cache file is absent join the lists, so a transition
                    // already fetched for another theme adds no bytes. With a theme size of 1000
                    // and one missing transition of 200, size becomes 1200.
                    for (type in this.entity!!.themeEnum.transitionTypes) {
                        val requestPath = type.getRequestPath()
                        if (requestPath != null && !FileUtils.exists(StickerResourcePaths.getHashedCachePath(requestPath))) {
                            zipUrls.add(requestPath)
                            localPaths.add(StickerResourcePaths.getHashedCachePath(requestPath))
                            size += type.getDownSize().toLong()
                        }
                    }
                }
                val particles = this.entity!!.themeEnum.particleType
                // A particle pack is fetched only when it is marked online and nothing exists yet
                // at its save path.
                if (particles != null && !FileUtils.exists(particles.savePath) && particles.isOnline) {
                    zipUrls.add(particles.downPath)
                    localPaths.add(particles.savePath!!)
                    size += particles.size.toLong()
                }
                tag = this.entity!!.zipPath + this.entity!!.index
            }
            ThemeImageLoader.load(activity, image, themeIcon, EditorMenuConfig.getErrorImage(!activity.isDarkMode(), false), isNone)
            refreshState()

            // Runs before the coroutine started in refreshState resumes, so that coroutine can
            // still show the icon again when the state is 0.
            this.downloadIcon.hideView()
        }

        /**
         * Hides both indicators, then shows the one that fits the fetched state: the icon for 0,
         * the progress view for 1 or 2. It also registers this holder with DownloadManager under
         * tag, so progress from a download already under way reaches the row.
         */
        fun refreshState() {
            progressView.visibility = View.GONE
            downloadIcon.visibility = View.GONE

            if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) return
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val state = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchWithRenames(tag, localPaths, zipUrls)
                }

                progressView.setState(state)

                DownloadManager.addListener(tag!!, this@ThemeHolder)

                if (state == 0) downloadIcon.visibility = View.VISIBLE

                if (state == 1 || state == 2) progressView.visibility = View.VISIBLE
                onStateRefreshed()
            }
        }

        /**
         * Hook for subclasses, called on the main thread after each state refresh.
         */
        open fun onStateRefreshed() {
        }
        
        /**
         * The none theme needs no resources and is selected at once; other themes first get their
         * state code checked on IO.
         */
        fun checkThemeAvailable() {
            if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                selectCurrentSlide()
            } else {
                activity.lifecycleScope.launch(Dispatchers.Main) {

                    val state = withContext(Dispatchers.IO) {
                        StickerResourcePaths.fetchWithRenames(tag, localPaths, zipUrls)
                    }

                    // 1 and 2: a download is already running
                    if (state == 1 || state == 2) {
                        return@launch
                    }

                    // 0: resources are missing and have to be downloaded first
                    if (state == 0) {
                        if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                            ToastUtils.show(activity, R.string.network_request_exception, 500)
                            return@launch
                        }
                        // The row switches to state 1 before the download reports its start, so a
                        // second check sees a download running.
                        progressView.setState(1)
                        downloadIcon.visibility = View.GONE
                        val image = if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) ("file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp") else entity?.resRequestPath

                        dialog.setDownloadUrl(tag)
                        dialog.updateImage(image, EditorMenuConfig.getErrorImage(true, true, true))
                        dialog.show()

                        // The anonymous listener forwards each event to both the dialog and this
                        // holder, so the row follows the download even without the DownloadManager
                        // registration.
                        StickerResourcePaths.downloadListWithRenames(tag, zipUrls, localPaths, size, object :
                            DownloadListener {
                            override fun onDownloadProgress(tag: String, current: Long, total: Long) {
                                dialog.onDownloadProgress(tag, current, total)
                                this@ThemeHolder.onDownloadProgress(tag, current, total)
                            }

                            override fun onDownloadStart(tag: String) {
                                dialog.onDownloadStart(tag)
                                this@ThemeHolder.onDownloadStart(tag)
                            }

                            override fun onDownloadEnd(tag: String, code: Int) {
                                dialog.onDownloadEnd(tag, code)
                                this@ThemeHolder.onDownloadEnd(tag, code)
                            }
                        })
                        return@launch
                    }
                    // Any other code, such as 3 after a finished download, means the resources are
                    // present, so the theme is selected.
                    selectCurrentSlide()
                }
            }
        }

        override fun onDownloadProgress(tag: String, current: Long, total: Long) {
            if (this.tag == tag) {
                progressView.setState(2)
                // Animates from the current progress to the new fraction; for example, 250 of 1000
                // bytes animates to 0.25.
                ObjectAnimator.ofFloat(progressView, "progress", progressView.progress, current / total.toFloat()).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (this.tag == tag) {
                progressView.setState(2)
                progressView.progress = 0f
            }
        }

        /**
         * Code 0 leads to the unzip and state 3; any other code returns the row to 0, where
         * refreshState shows the download icon.
         */
        override fun onDownloadEnd(tag: String, code: Int) {
            if (this.tag == tag) {
                if (code == 0) {
                    // Unzipping runs on the IO dispatcher in GlobalScope. A failure deletes the
                    // archive, so the theme counts as not downloaded again, and puts the row back
                    // from the state set below to 0.
                    ActivityUtils.launchBlock(GlobalScope, ActivityUtils.WorkDispatchers.worker()) {
                        // Reads the archive from the hashed cache path of zipPath, the same path
                        // bind put first in localPaths, and unpacks it into entity.path.
                        val zipPath = StickerResourcePaths.getHashedCachePath(entity!!.zipPath)
                        try {
                            ZipUtils.unzipFile(zipPath, entity!!.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(zipPath).delete()
                            withContext(Dispatchers.Main) {
                                // The tag check skips a row that has meanwhile been rebound to
                                // another theme.
                                if (this@ThemeHolder.tag == tag) progressView.setState(0)
                            }
                        }
                    }
                    progressView.setState(3)
                } else {
                    progressView.setState(0)
                }
            }
        }

        override fun onClick(v: View) {
            // Taps that isFastClick reports as too quick are dropped, so one tap cannot start two
            // downloads or two reward checks.
            if (ClickUtils.isFastClick()) {
                return
            }
            if (entity!!.themeEnum == null) {
                val iThemeActivity = Intent(activity, EditorMenuConfig.getAllThemeActivityClass())
                activity.startActivity(iThemeActivity)
                return
            }
            // VIP themes pass through the reward check only while BillingHelper.showAds is set;
            // checkThemeAvailable is handed over as the callback, with the same cover image choice
            // as bind.
            if (entity!!.isVip && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(activity, entity!!.name, PreferenceStores.instance.settingsStore, if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) ("file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp") else entity?.resRequestPath, this@ThemeHolder::checkThemeAvailable)
                }
            } else {
                checkThemeAvailable()
            }
        }

        /**
         * MediaDataRepository reports whether the chosen theme needs clips. True leads through the
         * permission check to clip selection; false refreshes every row's state through
         * notifyStateChanged.
         */
        fun selectCurrentSlide() {
            MediaDataRepository.setCurrentSlideEntity(entity!!) { isClip: Boolean ->
                if (isClip) {
                    activity.clipLauncher.checkPermissionOrDo(activity.lifecycleScope) {
                        activity.startActivity(Intent(activity, SelectClipActivity::class.java))
                    }
                } else {
                    notifyStateChanged()
                }
            }
        }
    }
}
