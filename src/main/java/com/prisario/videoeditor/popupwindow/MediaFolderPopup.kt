/*
 * A popup window lists media folders in a RecyclerView and reports which one the user picks. The
 * companion builds the ordered folder list. Pinned camera, screenshot and download folders are
 * found by path prefix and slash depth, and the other folders are sorted after them. Special rows
 * with bucket ids -101 and -102 and the all-media set at index 0 are added. The popup keeps that
 * list in mediaSetList: updateData replaces it and onPhotoAdded changes it, while the inner
 * adapter and view holders read it at bind and click time. A tap posts a MediaSetSelectedEvent on
 * AppBus, or starts the external picker or the folder picker for the special rows.
 */
package com.prisario.videoeditor.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSetSelectedEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.OverlayPopupWindow
import com.prisario.videoeditor.entity.MediaSet
import com.prisario.videoeditor.entity.MediaSetComparator
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.MediaPickerHelper
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.view.DrawableImageTarget
import java.io.File
import media.moviestudio.video.maker.R
import ads2.AppContext
import com.prisario.videoeditor.utils.Initializer
import common.PackageUtils as PackageUtil
import app.permission.ParticleController

/**
 * Drop-down list of media folders; position is kept as currentPosition and is passed to the external
 * picker when the Google Photos row is tapped.
 */
class MediaFolderPopup(
    finalData: List<MediaSet>,
    position: Int,
    context: BaseActivity,
    z: Boolean = false
) : OverlayPopupWindow(context) {

    companion object {

        /**
         * Fills in only what is null: coverpath becomes an empty string, and a missing name is
         * taken from coverpath; names that are already set are kept.
         */
        fun fillFolderNames(mediaSets: List<MediaSet>) {
            for (mediaSet in mediaSets) {
                if (mediaSet.coverpath == null) {
                    mediaSet.coverpath = ""
                }
                if (mediaSet.name == null) {
                    if (mediaSet.coverpath == "") {
                        mediaSet.name = ""
                    } else {
                        // The folder name is the path segment before the file name
                        val folderPaths = mediaSet.coverpath.split(File.separatorChar)
                        // A path with no separator splits into one piece and gets an empty name;
                        // "/a/DCIM/Camera/x.jpg" splits into "", "a", "DCIM", "Camera", "x.jpg"
                        // and gives "Camera".
                        if (folderPaths.size < 2) {
                            mediaSet.name = ""
                        } else {
                            mediaSet.name = folderPaths[folderPaths.size - 2]
                        }
                    }
                }
            }

        }

        /**
         * Returns, in order: the all-media set, any pinned folders found (camera, second camera,
         * screenshots, downloads), the Google Photos row when allowed, the remaining folders
         * sorted, and the folder-open row last when allowed. When excludeAll is true the input is
         * kept whole; when false only sets with photoNoGifCount above zero are used.
         */
        fun buildFolderList(
            list: List<MediaSet>,
            allCount: Int,
            excludeAll: Boolean = true,
            context: Context = MyApplication.instance
        ): List<MediaSet> {
            // Pinned folders: camera, second camera, screenshots, downloads
            val targetFolderList = arrayOfNulls<MediaSet>(4)
            // Both special rows are added only when every permission in requiredPermissions is
            // granted.
            val permissionGranted = ParticleController.requiredPermissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            // Each depth is the slash count of the directory plus one, so only a cover file lying
            // directly inside that directory matches. For example, a directory string with 5
            // slashes gives 6, and a cover one level deeper has 7 slashes and is not pinned.
            val dcimFolderDepth: Int = PathManager.dcimCameraDir.count { it == '/' } + 1
            val cameraFolderDepth: Int = PathManager.docsCameraDir.count { it == '/' } + 1
            val screenShortsFolderDeth: Int =
                PathManager.screenshotsDir.count { it == '/' } + 1
            val dcimScreenshotFolderDepth: Int =
                PathManager.dcimScreenshotsDir.count { it == '/' } + 1
            val downloadFolderDepth: Int = PathManager.downloadsDir.count { it == '/' } + 1
            val folderDepths =
                intArrayOf(
                    dcimFolderDepth,
                    cameraFolderDepth,
                    screenShortsFolderDeth,
                    dcimScreenshotFolderDepth,
                    downloadFolderDepth
                )
            val rawList = (if (excludeAll) list else list.filter { it.photoNoGifCount > 0 }).toMutableList()
            // m moves forward only when nothing is removed; after removeAt the next element slides
            // into index m, so it is checked without advancing.
            var m = 0
            while (m < rawList.size) {
                val folderDepth: Int = rawList[m].coverpath.count { it == '/' }
                // Each slot keeps only the first matching folder; later matches fall through to
                // the count check. The pinned checks come before the zero-count check, so a pinned
                // folder is kept even if empty.
                if (targetFolderList[0] == null && folderDepth == folderDepths[0] && rawList[m].coverpath.startsWith(
                        PathManager.dcimCameraDir
                    )
                ) {
                    targetFolderList[0] = rawList.removeAt(m)
                } else if (targetFolderList[1] == null && folderDepth == folderDepths[1] && rawList[m].coverpath.startsWith(
                        PathManager.docsCameraDir
                    )
                ) {
                    targetFolderList[1] = rawList.removeAt(m)
                } else {
                    // Slot 2 takes either screenshots directory, whichever comes first; continue
                    // is needed because the element at m was just removed.
                    if (targetFolderList[2] == null) {
                        if (folderDepth == folderDepths[2] && rawList[m].coverpath.startsWith(PathManager.screenshotsDir)) {
                            targetFolderList[2] = rawList.removeAt(m)
                            continue
                        } else if (folderDepth == folderDepths[3] && rawList[m].coverpath.startsWith(
                                PathManager.dcimScreenshotsDir
                            )
                        ) {
                            targetFolderList[2] = rawList.removeAt(m)
                            continue
                        }
                    }

                    if (targetFolderList[3] == null && folderDepth == folderDepths[4] && rawList[m].coverpath.startsWith(
                            PathManager.downloadsDir
                        )
                    ) {
                        targetFolderList[3] = rawList.removeAt(m)
                    } else if (rawList[m].count == 0) {
                        rawList.removeAt(m)
                    } else {
                        m++
                    }
                }
            }
            // Only the non-pinned sets are named and sorted here; the pinned sets were removed
            // from rawList before this point.
            fillFolderNames(rawList)
            rawList.sortWith(MediaSetComparator)

            // -101 marks the Google Photos entry
            if (permissionGranted && PackageUtil.isInstalled(AppContext.getInstance().context, "com.google.android.apps.photos")) {
                // Inserted at 0 after sorting, so once the pinned folders and the all-media set
                // are prepended it sits right after them.
                rawList.add(0, MediaSet(-101, context.getString(R.string.p_google_photos), 0, "", false))
            }

            // Walking slots from 3 down to 0 and inserting each at index 0 leaves them in slot
            // order 0, 1, 2, 3; empty slots are skipped.
            m = 3
            while (m >= 0) {
                if (targetFolderList[m] != null) {
                    rawList.add(0, targetFolderList[m]!!)
                }
                m--
            }
            // Prepended last so the all-media set is always at index 0, which onPhotoAdded relies
            // on.
            rawList.add(0, MediaSdkHolder.getInstance().createAllSet(allCount)!!)
            // -102 marks the entry that opens a folder picker
            if (EditorMenuConfig.isAutoPlay() && permissionGranted) {
                rawList.add(MediaSet(-102, context.getString(R.string.open_folder_clip), 0, "", false))
            }
            return rawList
        }
    }

    /**
     * When true, every normal row shows count instead of videoCount plus photoNoGifCount.
     */
    var countOnly = false
    private var adapter: FolderAdapter? = null
    /**
     * Asked first when the Google Photos row is tapped; if it returns true, the external picker is
     * not started.
     */
    var callback: Initializer<Boolean>? = null
    private var touchVisiableStatus = true
    /**
     * Passed to MediaPickerHelper.pickMedia on a Google Photos tap.
     */
    private var currentPosition = -1
    private var mediaSetList = mutableListOf<MediaSet>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var touchView: View

    init {
        initView(context, finalData, position, z)
    }

    override fun getLayoutResId(): Int {
        return R.layout.media_folder_layout
    }


    /**
     * The touch view lies outside the list, so tapping it closes the popup.
     */
    private fun onTouchViewClick(view: View) {
        dismiss()
    }

    /**
     * Runs from init, so recyclerView and touchView are set before any public method can use them.
     */
    fun initView(context: BaseActivity, finalData: List<MediaSet>, position: Int, z: Boolean) {
        currentPosition = position
        this.mediaSetList.addAll(finalData)
        this.recyclerView = contentView.findViewById(R.id.rv_folder)
        this.touchView = contentView.findViewById(R.id.touch_view)
        touchView.setOnClickListener { onTouchViewClick(it) }
        this.recyclerView.layoutManager = LinearLayoutManager(context)
        this.adapter = FolderAdapter()
        this.recyclerView.adapter = this.adapter
        animationStyle = R.style.fade_popwindow
    }

    fun setRecyclerViewHeight(height: Int) {
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = height
        recyclerView.layoutParams = layoutParams
    }

    fun updateData(finalData: List<MediaSet>, i: Int) {
        // A new list is made so that rows no longer depend on the list passed in earlier.
        mediaSetList = mutableListOf<MediaSet>()
        mediaSetList.addAll(finalData)
        // Every row is rebound and the row count read again, so a list of another size is shown.
        adapter!!.notifyCheckChanged()
    }

    fun setTouchViewVisible(visible: Boolean) {
        touchVisiableStatus = visible
        touchView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
        val rootView = activity.window.decorView.rootView as ViewGroup
        // Clears the overlay of the activity's root view once the popup is shown.
        rootView.overlay.clear()
    }

    /**
     * Adds one to the count of row 0, the all-media set, and rebinds it. It then rebinds the first
     * row whose bucketId matches; that row's own count is not changed here. For example, a match
     * at row 3 rebinds rows 0 and 3.
     */
    fun onPhotoAdded(bucketId: Int) {
        mediaSetList[0].count++
        adapter!!.notifyItemChanged(0)

        var index = 0
        // The labeled run lets return@outside leave the loop at the first match and skip the line
        // that sets index to -1.
        run outside@{
            mediaSetList.forEachIndexed { i, mediaSet ->
                if (mediaSet.bucketId == bucketId) {
                    index = i
                    return@outside
                }
            }
            // Reached only when no row has this bucketId.
            index = -1
        }

        adapter!!.notifyItemChanged(index)
    }

    /**
     * Reads the mediaSetList field on each call, so the list set by updateData is seen without a
     * new adapter.
     */
    private inner class FolderAdapter() : RecyclerView.Adapter<FolderViewHolder>() {
        override fun getItemCount(): Int {
            return mediaSetList.size
        }

        fun notifyCheckChanged() {
            // The list set by updateData may have another size, so the whole set is reported.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            return FolderViewHolder(
                LayoutInflater
                    .from(activity)
                    .inflate(R.layout.media_folder_item_layout, parent, false)
            )
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            holder.bindData(position)
        }
    }

    private inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var folderName: TextView = itemView.findViewById(R.id.tv_folder_name)
        private var folderImage: ImageView = itemView.findViewById(R.id.iv_folder)
        private var mediaSet: MediaSet? = null
        private var tvCount = itemView.findViewById<TextView>(R.id.tv_count)

        init {
            // In this mode the row text is drawn in black, with a 40% alpha black for the count.
            if (EditorMenuConfig.isSpeedEnabled()) {
                folderName.setTextColor(contentView.context.resources.getColor(R.color.black))
                tvCount.setTextColor(contentView.context.resources.getColor(R.color.black_alpha_40))
            }
            itemView.setOnClickListener(this)
        }


        @SuppressLint("SetTextI18n")
        fun bindData(position: Int) {
            // The bound set is cached in the holder; onClick checks this cached value for the
            // Google Photos row.
            mediaSet = mediaSetList[position]
            val activity = activity
            // Returns before any Glide call when the activity is destroyed, leaving the row's
            // views as they were.
            if (activity.isActivityDestroyed()) return
            // Rows are told apart by bucketId: -101 and -102 get fixed icons and no count, and all
            // others load their cover image.
            if (mediaSet!!.bucketId == -101) {
                Glide.with(activity).load(R.drawable.google_gallery).centerCrop().error(R.mipmap.image_error).into(folderImage)
                folderName.text = mediaSet!!.name
                tvCount.text = ""
            } else if (mediaSet!!.bucketId == -102) {
                Glide.with(activity).load(R.drawable.vector_folder).centerCrop().into(folderImage)
                folderName.text = mediaSet!!.name
                tvCount.text = ""
            } else {
                AnalyticsTracker.getDefault()

                // Loads the cover file into the view through DrawableImageTarget, and shows the
                // error image if loading fails.
                Glide.with(activity)
                    .load(
                        mediaSet!!
                            .coverpath
                    )
                    .centerCrop()
                    .error(R.mipmap.image_error)
                    .into(DrawableImageTarget(folderImage))
                folderName.text = mediaSet!!.name

                // -1 is the "all media" set
                if (countOnly || mediaSet!!.bucketId == -1) {
                    tvCount.text = mediaSet!!.count.toString()
                } else {
                    // A folder with videoCount 3 and photoNoGifCount 5 shows "8"; the all-media
                    // set, or any row when countOnly is set, shows count instead.
                    tvCount.text = mediaSet!!.let {
                        (it.videoCount + it.photoNoGifCount).toString()
                    }
                }
            }
        }

        override fun onClick(v: View) {
            val adapterPosition = bindingAdapterPosition
            // This check uses the set cached at bind time, while the other branches read
            // mediaSetList at the current adapter position.
            if (mediaSet!!.bucketId == -101) {
                val callback = callback
                if (callback == null || !callback.invoke()) {
                    MediaPickerHelper.pickMedia(
                        currentPosition, activity
                    )
                }
            } else if (mediaSetList[adapterPosition].bucketId == -102) {
                // Only a MediaSelectActivity can open the folder picker; in any other activity the
                // tap does nothing.
                if (activity is MediaSelectActivity<*>) {
                    (activity as MediaSelectActivity<*>).launchPickFromFolder()
                }
            } else {
                mediaSet = mediaSetList[adapterPosition]
                // Posts the chosen set's bucketId and name; the popup itself is not dismissed
                // here.
                AppBus.getInstance().post(
                    MediaSetSelectedEvent(
                        mediaSet!!.bucketId,
                        mediaSet!!.name
                    )
                )
            }
        }
    }
}
