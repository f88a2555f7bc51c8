/*
 * Shows a bottom sheet of sticker pages in a ViewPager2 with a linked TabLayout, where the page
 * types and tab icons come from the StickerViewModel's icons flow. StickerTypeAdapter turns each
 * page type into a holder: history, device gallery, bundled groups, or downloadable packs and
 * resource groups. A picked sticker is posted as a StickerSelectEvent on AppBus, and some paths
 * also save it through SqliteDataFetchHelper. Each holder keeps the Job of its current bind in
 * recycleHandle and cancels it on rebind and recycle, so a late load cannot fill a reused page.
 * createContentView must assign downloadDialog before initView runs, because initView configures
 * that dialog and the download pages show it.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.StickerStoreActivity
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.adapter.StickerDownloadAdapter
import com.prisario.videoeditor.adapter.StickerGalleryAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.FragmentGalleryStickerLayoutBinding
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.databinding.FragmentStickerGifLayoutBinding
import com.prisario.videoeditor.databinding.LayoutStickerDownloadPagerBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.StickerGifManager
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.utils.ZipUtils
import app.filecache.PrefixedHashMapper
import app.filecache.StickerResourcePaths
import config.ResourceUrlConfig
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.viewmodel.StickerViewModel
import helper.ImageLoader
import util.NetworkUtils
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import loader.DownloadHelper
import media.moviestudio.video.maker.R
import java.io.File
import java.util.Date
import java.util.Locale

/**
 * Overrides hooks of LibraryBottomSheetDialogFragment: nothing is dimmed behind the sheet, its
 * height is fixed, and its background is painted with the viewpager_color resource.
 */
open class MyStickerDialogFragment : LibraryBottomSheetDialogFragment(){
    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    /**
     * Assigned in createContentView from the activity's ad dialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadDialog: DownloadADDialog

    fun getDownloadDialog(): DownloadADDialog = downloadDialog

    private var mtabLayout: TabLayout? = null

    private var stickerTypeAdapter: StickerTypeAdapter? = null

    private var mediator: TabLayoutMediator? = null

    /**
     * Registered as the fragment is constructed, as the Activity Result API requires; the picker's
     * result goes to onSelectPhotoResult.
     */
    private val selectPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSelectPhotoResult(it)
    }

    /**
     * Read only when the icons flow emits in initView, where onStickerGroupSelected selects the
     * tab of this group.
     */
    private var selectedGroupName: String? = null
    /**
     * When true, onTabSelected returns at once; it is read through isTabSelectIgnored.
     */
    private var ignoreTabSelect: Boolean = false

    override fun isLightNavigationBar(): Boolean = true

    /**
     * Returns the viewpager_color resource as an ARGB int, not window flags; createBackground
     * paints the sheet with it.
     */
    override fun getExtraFlags(): Int {
        return ResourcesCompat.getColor(activity.resources, R.color.viewpager_color, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Passing the same value as flags and mask sets only the hardware-acceleration bit and
            // leaves the window's other flags as they are.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
    }

    /**
     * A cancelled pick is ignored. A RESULT_OK with no Intent throws on the !!, and a result
     * without "sticker_photo_path" returns quietly. The GIF test is a case-insensitive substring
     * match, so "/a/B.GIF" counts as a GIF. The sticker is posted but not saved to history here.
     */
    private fun onSelectPhotoResult(result: ActivityResult){
        if (result.resultCode != Activity.RESULT_OK)return
        val path = result.data!!.getStringExtra("sticker_photo_path")?: return
        val isGif = path.lowercase(Locale.getDefault()).contains(".gif")
        val data = StickerGalleryData(path, isGif, 0, true, Date())
        AppBus.getInstance().post(StickerSelectEvent(data))
    }

    /**
     * An inner class, so its holders can reach the fragment's view lifecycle, view model,
     * launchers and downloadDialog.
     */
    inner class StickerTypeAdapter : RecyclerView.Adapter<StickerTypeAdapter.ViewHolder>() {
        /**
         * One listener shared by every pack page's StickerDownloadAdapter; it routes clicks to
         * onStickerDownloadClick.
         */
        val stickerClickListener = StickerDownloadAdapter.OnStickerClickListener {
            onStickerDownloadClick(this@MyStickerDialogFragment, it)
        }
        /**
         * historyPool backs every resource-group grid and sharedPool every pack grid, so grid
         * cells are reused across pages of the same kind.
         */
        val historyPool = RecyclerView.RecycledViewPool()
        val sharedPool = RecyclerView.RecycledViewPool()
        private val downloadHelper = DownloadHelper()
        /**
         * Holds one view type per page and is replaced whole on each icons emission; until the
         * first emission the pager has no pages.
         */
        var itemTypes: IntArray = intArrayOf()


        override fun getItemCount(): Int {
            return itemTypes.size
        }

        /**
         * For example, itemTypes [0, 1, 2, 2] gives the history page, the gallery page, then two
         * pack pages.
         */
        override fun getItemViewType(position: Int): Int {
            return itemTypes[position]
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindData(position)
        }

        /**
         * A "state" payload only refreshes the download state of pack and resource-group pages,
         * without rebinding. Payloads that lack "state" do nothing. An empty payload list falls
         * through to the base class, which calls the full onBindViewHolder.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.contains("state")) {
                if (holder is PagStickerHolder) {
                    holder.updateData()
                } else if (holder is PhotoLibStickerHolder) {
                    holder.checkState()
                }
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Type 3 reuses the history layout for bundled groups. Any type outside 0..3 becomes a
            // resource-group page.
            return when (viewType) {
                0 ->
                    HistoryStickerHolder(inflater.inflate(R.layout.fragment_history_sticker_layout, parent, false))

                1 ->
                    GalleryStickerHolder(inflater.inflate(R.layout.fragment_gallery_sticker_layout, parent, false))

                2 ->
                    PagStickerHolder(inflater.inflate(R.layout.fragment_sticker_gif_layout, parent, false))

                3 ->
                    LocalStickerHolder(inflater.inflate(R.layout.fragment_history_sticker_layout, parent, false))

                else ->
                    PhotoLibStickerHolder(inflater.inflate(R.layout.layout_sticker_download_pager, parent, false))
            }
        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            // Cancels the page's pending bind job so its result cannot land in a holder that is
            // being reused; pack pages also pause and clear their preview.
            holder.recycleHandle?.cancel()
            if (holder is PagStickerHolder) {
                holder.stopPreview()
            }
        }

        /**
         * The save runs on Dispatchers.Default, and the event is posted right away without waiting
         * for it. Both record the path as a GIF with the values 0 and false.
         */
        private fun onStickerDownloadClick(fragment: MyStickerDialogFragment, path: String) {
            fragment.lifecycleScope.launch(Dispatchers.Default) {
                SqliteDataFetchHelper.saveStickerGalleryData(StickerGalleryData(path, true, 0, false, Date()))
            }
            AppBus.getInstance().post(StickerSelectEvent(path, true, 0, false))
        }

        /**
         * Lists the stickers that loadStickerGalleryData(false) returns, in a five-column grid.
         */
        inner class HistoryStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding: FragmentHistoryStickerLayoutBinding
            val adapter: StickerAdapter
            override fun bindData(position: Int) {
                recycleHandle?.cancel()
                // The load reads on Dispatchers.IO and fills the adapter back on Main. The job is
                // tied to the view lifecycle, so it ends when the sheet's view is destroyed.
                recycleHandle = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    val data = withContext(Dispatchers.IO) { SqliteDataFetchHelper.loadStickerGalleryData(false) }
                    adapter.setStickers(data)
                }
            }

            init {
                binding = FragmentHistoryStickerLayoutBinding.bind(itemView)
                adapter = StickerAdapter(activity, emptyList())
                binding.historyList.layoutManager = GridLayoutManager(context, 5)
                binding.historyList.adapter = adapter
                // A non-null sticker is saved again in the background. The event is posted even
                // when the clicked item is null.
                adapter.setOnItemClickListener {
                    if (it != null) {
                        lifecycleScope.launch(Dispatchers.Default) {
                            SqliteDataFetchHelper.saveStickerGalleryData(it)
                        }
                    }
                    AppBus.getInstance().post(StickerSelectEvent(it))
                }
                binding.historyList.setEmptyView(binding.emptyText)
            }
        }

        /**
         * Lists the picker entry followed by the stickers from loadStickerGalleryData(true).
         */
        inner class GalleryStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding: FragmentGalleryStickerLayoutBinding
            val galleryAdapter: StickerGalleryAdapter
            override fun bindData(position: Int) {
                recycleHandle?.cancel()
                // No dispatcher is given, so the list is cleared and filled on the main thread
                // that lifecycleScope uses; only the database read moves to IO.
                recycleHandle = viewLifecycleOwner.lifecycleScope.launch {
                    // A rebind starts from an empty list, so the entries are not added twice.
                    galleryAdapter.setStickerList(null)
                    // Added before the stored entries so that it always takes position 0, which
                    // onGalleryItemSelected treats as the picker.
                    galleryAdapter.addSticker(
                        StickerGalleryData(
                            "",
                            false,
                            0,
                            false,
                            Date()
                        )
                    )
                    val stickers = withContext(Dispatchers.IO) { SqliteDataFetchHelper.loadStickerGalleryData(true) }
                    // Null rows from the database are dropped, and the rest are appended after the
                    // picker entry in the order they are returned.
                    stickers.filterNotNull().forEach(galleryAdapter::addSticker)
                }
            }

            /**
             * Asks SelectPhotoActivity for a single item that may be a GIF. The answer comes back
             * through selectPhotoLauncher to onSelectPhotoResult.
             */
            private fun openSelectPhoto(fragment: MyStickerDialogFragment) {
                val intent = Intent(fragment.activity, SelectPhotoActivity::class.java)
                intent.putExtra("photo_support_gif", true)
                intent.putExtra("single", true)
                fragment.getSelectPhotoLauncher().launch(intent)
            }

            // the first item opens the photo picker
            private fun onGalleryItemSelected(fragment: MyStickerDialogFragment, position: Int, data: StickerGalleryData?) {
                // Stickers after the picker are posted on Main but, unlike history and bundled
                // picks, are not saved to history.
                if (position == 0) {
                    openSelectPhoto(fragment)
                    return
                }
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    AppBus.getInstance().post(StickerSelectEvent(data))
                }
            }

            init {
                binding = FragmentGalleryStickerLayoutBinding.bind(itemView)
                galleryAdapter = StickerGalleryAdapter(activity)
                binding.stickerGalleryList.setEmptyView(binding.emptyLayout)
                // With no stored stickers, tapping the empty layout opens the picker as well.
                binding.emptyLayout.setOnClickListener {
                    openSelectPhoto(this@MyStickerDialogFragment)
                }
                binding.stickerGalleryList.layoutManager = GridLayoutManager(context, 5)
                binding.stickerGalleryList.adapter = galleryAdapter
                galleryAdapter.setOnItemClickListener { i, data ->
                    onGalleryItemSelected(this@MyStickerDialogFragment, i, data)
                }
                binding.stickerGalleryList.setEmptyView(binding.emptyLayout)
            }
        }

        /**
         * Shows one bundled sticker group that the view model provides for this page position.
         */
        inner class LocalStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding: FragmentHistoryStickerLayoutBinding
            val adapter: StickerAdapter
            override fun bindData(position: Int) {
                recycleHandle?.cancel()
                // Cleared before loading so the grid does not show the previous page's stickers
                // while the flow is read.
                adapter.setStickers(emptyList())
                recycleHandle = viewLifecycleOwner.lifecycleScope.launch {
                    // The bundled group of this page, as the view model reads it from its array resource.
                    @Suppress("UNCHECKED_CAST")
                    val data = (getViewModel().getStickerDataFlow(position).first() as? List<StickerGalleryData>).orEmpty()
                    // Only the first emission is used; later emissions of the flow do not reach
                    // this page until it is bound again.
                    adapter.setStickers(data)
                }
            }

            /**
             * A null item is ignored. Otherwise the sticker is saved to history in the background
             * and posted at once.
             */
            private fun onLocalItemSelected(fragment: MyStickerDialogFragment, data: StickerGalleryData?) {
                if (data != null) {
                    fragment.lifecycleScope.launch(Dispatchers.Default) {
                        SqliteDataFetchHelper.saveStickerGalleryData(data)
                    }
                    AppBus.getInstance().post(StickerSelectEvent(data))
                }
            }

            init {
                binding = FragmentHistoryStickerLayoutBinding.bind(itemView)
                adapter = StickerAdapter(activity, emptyList())
                binding.historyList.layoutManager = GridLayoutManager(context, 5)
                binding.historyList.adapter = adapter
                adapter.setOnItemClickListener {
                    onLocalItemSelected(this@MyStickerDialogFragment, it)
                }
            }
        }

        /**
         * A downloadable pack page with a download button, a looping preview before download, and
         * a grid of the unpacked files after it.
         */
        inner class PagStickerHolder(itemView: View) : ViewHolder(itemView) {
            val binding: FragmentStickerGifLayoutBinding
            private val downloadAdapter: StickerDownloadAdapter
            val progressListener: DownloadListener
            var entity: StickerGifEntity? = null
            /**
             * Precondition: this holder is bound only at positions of 2 or more, since a smaller
             * position gives a negative index and throws.
             */
            override fun bindData(position: Int) {
                recycleHandle?.cancel()
                // Page i shows sticker pack i - 2 (history and gallery come first), as the view model counts.
                entity = StickerGifManager.stickers[position - 2]
                AnalyticsTracker.getDefault()
                // The grid and the preview are reset first, so the old pack is not visible until
                // updateDataCore decides what to show.
                downloadAdapter.setPaths(emptyList())
                stopPreview()
                recycleHandle = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    updateDataCore()
                }
            }

            /**
             * Needs entity to be set by bindData; otherwise the !! throws.
             */
            fun playPreview() {
                with(binding.ivPreview) {
                    setPath(StickerResourcePaths.getCachePath(entity!!.previewIcon))
                    setRepeatCount(-1)
                    play()
                }
            }

            /** The stickers of the pack, once downloaded and unpacked into its folder. */
            private fun localFiles(entity: StickerGifEntity): List<String> =
                File(entity.localPath).list()?.sorted()?.map { entity.localPath + File.separator + it } ?: emptyList()

            fun stopPreview() {
                with(binding.ivPreview) {
                    pause()
                    setPath(null)
                }
            }

            /**
             * Used for the "state" payload. It runs in the fragment's lifecycleScope, not in
             * recycleHandle, so recycling the page does not cancel it.
             */
            fun updateData() {
                lifecycleScope.launch(Dispatchers.Main) {
                    updateDataCore()
                }
            }

            /**
             * The state is read on Default and shown on the button. State 3 lists the unpacked
             * files and stops the preview. State 2 starts the download again with this holder's
             * listener. Any other state plays the preview, after a background call to
             * getCachePath, but only if entity.path is set.
             */
            suspend fun updateDataCore() {
                val state = withContext(Dispatchers.Default) {
                    StickerResourcePaths.fetchDefault(entity!!.url)
                }
                binding.downloadButton.setState(state)
                when (state) {
                    3 -> {
                        val paths = withContext(Dispatchers.Default) {
                            localFiles(entity!!)
                        }
                        downloadAdapter.setPaths(paths)
                        stopPreview()
                    }

                    else -> {
                        if (state == 2) {
                            StickerResourcePaths.downloadWithOptions(entity!!.url, progressListener, false)
                        }
                        if (entity!!.path != null) {
                            withContext(Dispatchers.Default) {
                                StickerResourcePaths.getCachePath(entity!!.previewIcon)
                            }
                            playPreview()
                        }
                    }
                }
            }

            /**
             * Starts the download whatever the button currently shows; progress and the end of the
             * download come back through progressListener.
             */
            private fun onPagClick(fragment: MyStickerDialogFragment, holder: PagStickerHolder, view: View) {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    StickerResourcePaths.downloadWithOptions(holder.entity!!.url, holder.progressListener, false)
                }
            }

            init {
                binding = FragmentStickerGifLayoutBinding.bind(itemView)
                downloadAdapter = StickerDownloadAdapter(activity)
                // Four-column grid that shares sharedPool with the other pack pages.
                binding.historyStickerRecycler.setRecycledViewPool(sharedPool)
                binding.historyStickerRecycler.layoutManager = GridLayoutManager(context, 4)
                binding.historyStickerRecycler.adapter = downloadAdapter
                binding.historyStickerRecycler.setEmptyView(binding.emptyView)
                binding.downloadButton.setOnClickListener {
                    onPagClick(this@MyStickerDialogFragment, this, it)
                }
                downloadAdapter.setFactory(downloadHelper)
                val listener = stickerClickListener
                downloadAdapter.setStickerClickListener(listener)
                // One listener per holder. It reads entity when the download ends, so the result
                // goes to the pack the holder shows at that moment.
                progressListener = object : DownloadListener {
                    override fun onDownloadProgress(url: String, offset: Long, total: Long) {
                        if (binding != null) {
                            binding.downloadButton.setState(2)
                            // Percent as a float, for example offset 512 of total 2048 gives 51200
                            // / 2048 = 25.
                            binding.downloadButton.setProgress((offset * 100).toFloat() / total)
                        }
                    }

                    override fun onDownloadEnd(url: String, reason: Int) {
                        // Only reason 0 unpacks the archive into the "gif" folder under
                        // StickerResourcePaths.rootDir. Any other reason sets the button back to state 0.
                        if (reason == 0) {
                            // A failed unzip is only printed; the button still moves to state 3,
                            // and the folder is listed with whatever it contains.
                            try {
                                ZipUtils.unzipFile(StickerResourcePaths.getHashedCachePath(entity!!.url), StickerResourcePaths.rootDir + File.separator + "gif")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            binding.downloadButton.setState(3)
                            // The folder is listed on Main in the view lifecycle scope, so nothing
                            // is listed after the sheet's view is gone.
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                val paths = localFiles(entity!!)
                                downloadAdapter.setPaths(paths)
                                stopPreview()
                            }
                        } else if (binding != null) {
                            binding.downloadButton.setState(0)
                        }
                    }

                    override fun onDownloadStart(url: String) {
                        if (binding != null) {
                            binding.downloadButton.setState(2)
                            // A new download starts with its progress reset to zero.
                            binding.downloadButton.setProgress(0f)
                        }
                    }
                }
            }
        }

        /**
         * A server resource group: its remote picture URLs until it is downloaded, then the same
         * pictures from the local save folder.
         */
        inner class PhotoLibStickerHolder(itemView: View) : ViewHolder(itemView) {
            val downloadAdapter: DownloadStickerAdapter
            val binding: LayoutStickerDownloadPagerBinding
            var group: ResourceBean.GroupBean? = null
            /**
             * pendingUrls holds BASE_URL plus each item's url. cachedUrls holds, in the same
             * order, where PrefixedHashMapper puts each of them under savePath.
             */
            private var pendingUrls: List<String> = emptyList()
            private var savePath: String? = null
            var cachedUrls: List<String> = emptyList()
            private var resourceDownloadDialog: DialogResourceDownload? = null

            fun getResourceDownload(): DialogResourceDownload? = resourceDownloadDialog
            override fun bindData(position: Int) {
                recycleHandle?.cancel()
                // Page i shows resource group i - 2: its pictures on the server and where they are kept.
                val bean: ResourceBean.GroupBean = StickerGifManager.stickers[position - 2]
                group = bean
                downloadAdapter.resourceBean = bean
                // Each group gets its own folder, SAVE_DIR + "/Sticker/" + group name.
                savePath = ResourceUrlConfig.SAVE_DIR + "/Sticker/" + bean.group_name
                pendingUrls = bean.dataList.map { ResourceUrlConfig.BASE_URL + it.url }
                cachedUrls = pendingUrls.map { PrefixedHashMapper(savePath).map(it) }
                // The grid is emptied until checkStateSuspend decides between remote and cached
                // pictures.
                downloadAdapter.updateStickers(emptyList(), false)
                recycleHandle = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    checkStateSuspend(pendingUrls)
                }
            }

            /**
             * The "state" payload path; like updateData it runs outside recycleHandle, so
             * recycling the page does not cancel it.
             */
            fun checkState() {
                lifecycleScope.launch(Dispatchers.Main) {
                    checkStateSuspend(pendingUrls)
                }
            }

            /**
             * Needs group and savePath to be set by bindData. States 0, 1, 2 and any unknown value
             * show the remote URLs with the button visible. State 0 and unknown values reset the
             * button, 1 zeroes its progress, and 2 starts the download again. State 3 hides the
             * button and shows the cached local paths.
             */
            suspend fun checkStateSuspend(paths: List<String>) {
                val state = withContext(Dispatchers.Default) {
                    StickerResourcePaths.fetchWithMapping(group!!.getGroup_name(), savePath, paths)
                }

                when (state) {
                    0 -> {
                        binding.downloadBtn.setVisibility(View.VISIBLE)
                        downloadAdapter.updateStickers(paths, false)
                        binding.downloadBtn.setState(0)
                    }

                    1 -> {
                        binding.downloadBtn.setVisibility(View.VISIBLE)
                        downloadAdapter.updateStickers(paths, false)
                        binding.downloadBtn.setProgress(0f)
                    }

                    2 -> {
                        binding.downloadBtn.setVisibility(View.VISIBLE)
                        downloadAdapter.updateStickers(paths, false)
                        startDownload()
                    }

                    3 -> {
                        binding.downloadBtn.setVisibility(View.GONE)
                        downloadAdapter.updateStickers(cachedUrls, true)
                    }

                    else -> {
                        binding.downloadBtn.setVisibility(View.VISIBLE)
                        downloadAdapter.updateStickers(paths, false)
                        binding.downloadBtn.setState(0)
                    }
                }
            }

            /**
             * Shows the fragment's shared downloadDialog labelled with the group name, then
             * downloads a copy of pendingUrls into savePath. Progress and the end of the download
             * go to a PhotoLibDownloadListener built for this fragment and holder.
             */
            fun startDownload() {
                binding.downloadBtn.setProgress(0f)
                val groupName = group!!.getGroup_name()
                val paths = ArrayList(pendingUrls)

                downloadDialog.show()
                downloadDialog.setDownloadUrl(group!!.getGroup_name())
                StickerResourcePaths.downloadListToFixed(groupName, paths, savePath, 0L, PhotoLibDownloadListener(this@MyStickerDialogFragment, this))
            }

            /**
             * Acts only while the button is in state 0, so taps during a download do nothing. With
             * no network a toast is shown and nothing starts. The activity must be a BaseActivity,
             * or the cast throws.
             */
            private fun onDownloadClick(holder: PhotoLibStickerHolder, fragment: MyStickerDialogFragment, view: View) {
                if (holder.binding.downloadBtn.getState() == 0) {
                    if (!NetworkUtils.isConnected((fragment.activity as BaseActivity).applicationContext)) {
                        ToastUtils.show(fragment.activity, R.string.p_network_request_exception, 500)
                        return
                    }
                    holder.startDownload()
                }
            }

            init {
                // Four-column grid, fixed in size, sharing historyPool with the other
                // resource-group pages.
                downloadAdapter = DownloadStickerAdapter(activity as BaseActivity)
                binding = LayoutStickerDownloadPagerBinding.bind(itemView)
                binding.stickerList.setRecycledViewPool(historyPool)
                binding.downloadBtn.setOnClickListener {
                    onDownloadClick(this, this@MyStickerDialogFragment, it)
                }
                binding.stickerList.setHasFixedSize(true)
                val layoutManager =
                    GridLayoutManager(activity, 4)
                binding.stickerList.layoutManager = layoutManager
                binding.stickerList.adapter = downloadAdapter
            }
        }

        /**
         * Base of every page holder. Each subclass's bindData cancels recycleHandle first and then
         * stores the job of its new load there.
         */
        abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var recycleHandle: Job? = null

            abstract fun bindData(position: Int)
        }
    }

    /**
     * The height is fixed by dp_240 whatever the configuration.
     */
    override fun getSheetHeight(configuration: Configuration): Int {

        return resources.getDimension(R.dimen.dp_240).toInt()
    }
    fun getTypeAdapter(): StickerTypeAdapter? {
        return this.stickerTypeAdapter
    }

    fun isTabSelectIgnored(): Boolean {
        return this.ignoreTabSelect
    }

    fun getMediator(): TabLayoutMediator? {
        return this.mediator
    }

    fun getSelectPhotoLauncher(): ActivityResultLauncher<Intent> {
        return this.selectPhotoLauncher
    }

    /**
     * With replay 1, a collector that subscribes late still receives the most recent emission.
     */
    fun getEventFlow(): MutableSharedFlow<Unit> {
        return this.eventFlow
    }

    fun getTabLayout(): TabLayout? {
        return this.mtabLayout
    }

    fun getSelectedGroupName(): String? {
        return this.selectedGroupName
    }

    /**
     * The view model is created on first use through createViewModel, so it needs the fragment to
     * be attached.
     */
    fun getViewModel(): StickerViewModel {
        return viewModelLazy.value
    }

    /**
     * Called from createContentView after downloadDialog is assigned. The store button's launcher
     * is registered later, in onViewCreated, so a tap is expected only after that, or the !!
     * throws.
     */
    protected fun initView(view: View) {
        val viewModel = getViewModel()
        val btnStore = view.findViewById<View>(R.id.btn_store)
        btnStore.setOnClickListener {
            stickerStoreLauncher!!.launch(Unit)
        }
        mtabLayout = view.findViewById(R.id.sticker_tab)
        val viewPager2 = view.findViewById<ViewPager2>(R.id.sticker_view_pager)
        stickerTypeAdapter = StickerTypeAdapter()
        viewPager2.adapter = stickerTypeAdapter
        // Collected for the lifetime of the view; each emission rebuilds every page and every tab.
        viewLifecycleOwner.lifecycleScope.launch {
            // One page and one tab per sticker type: history, gallery, then a group per sticker pack.
            viewModel.getIconsFlow().collect { (icons, types) ->
                stickerTypeAdapter!!.itemTypes = types
                stickerTypeAdapter!!.notifyDataSetChanged()
                // The old mediator is detached before a new one is attached, so the tabs are
                // rebuilt once for the new page list rather than linked twice.
                mediator?.detach()
                setMediator(TabLayoutMediator(mtabLayout!!, viewPager2) { tab, position ->
                    val icon = icons[position]
                    // An Int icon is a drawable resource. Any other icon is cast to String and
                    // loaded into a custom ImageView, so another type throws. icons needs at least
                    // as many entries as types.
                    if (icon is Int) {
                        tab.setIcon(icon)
                    } else {
                        tab.customView = ImageView(requireContext()).also { ImageLoader.loadImage(requireContext(), icon as String, it) }
                    }
                })
                mediator!!.attach()
                // Opened for a group (the sticker screen's group): its tab is shown.
                onStickerGroupSelected(selectedGroupName)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            this@MyStickerDialogFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            }
        }
        mtabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // While ignoreTabSelect is set, tab selections are skipped.
                if (isTabSelectIgnored()) {
                    return
                }
                val position = tab.position
                AnalyticsTracker.getDefault()
                lifecycleScope.launch {
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit

        })
        applyTabPadding(
            mtabLayout,
            DensityUtils.dp(
                context,
                12f
            )
        )
        // The shared download dialog closes on back or on a touch outside it.
        downloadDialog.setCancelable(true)
        downloadDialog.setCanceledOnTouchOutside(true)
    }

    override fun createBackground(): ColorDrawable {
        return ColorDrawable(getExtraFlags())
    }

    /**
     * downloadDialog must be assigned before initView, which configures it at its end. A null ad
     * dialog from the activity throws on the !!.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        downloadDialog = activity.getAdDialog()!!
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        downloadDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val rootView = inflater.inflate(R.layout.pop_add_sticker_layout, container, false)
        initView(rootView)
        return rootView
    }

    fun setMediator(tabLayoutMediator: TabLayoutMediator?) {
        this.mediator = tabLayoutMediator
    }

    fun setSelectedGroupName(groupName: String?) {
        this.selectedGroupName = groupName
    }

    /**
     * Centers the tab at once; the delay comes from the post in onStickerGroupSelected, which
     * waits for the next layout pass.
     */
    private fun scrollToTabDelayed(position: Int) {
        scrollTabToCenter(position)
    }

    private var stickerStoreLauncher: ActivityResultLauncher<Unit>? = null

    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * The store's result is a group name passed to onStickerGroupSelected, which refreshes every
     * page and selects that group's tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stickerStoreLauncher = registerForActivityResult(StickerStoreActivity.StickerStoreContact()) {
            onStickerGroupSelected(it)
        }
    }

    /**
     * Scrolls so the tab's center meets the strip's center. For example, left 600, strip width
     * 1000 and tab width 200 give scrollTo(200). HorizontalScrollView keeps the value within its
     * scroll range, and an index with no tab returns.
     */
    private fun scrollTabToCenter(position: Int) {
        val tab = mtabLayout!!.getTabAt(position) ?: return
        mtabLayout!!.scrollTo(tab.view.left - (mtabLayout!!.width - tab.view.width) / 2,0)
    }

    private fun applyTabPadding(tabLayout: TabLayout?, padding: Int) {

    }

    /**
     * Every page first gets a "state" refresh, for example after the store downloaded something. A
     * null name stops there. If more than one group has the name, each is selected in turn and the
     * last one stays selected.
     */
    private fun onStickerGroupSelected(groupName: String?) {
        stickerTypeAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount, "state") }
        if (groupName != null) {
            StickerGifManager.stickers.forEachIndexed { index, entity ->
                LogUtils.d(javaClass.simpleName, entity.getGroup_name())
                if (entity.getGroup_name().equals(groupName)) {
                    // the tab of a store group sits two places after its list index
                    val tabIndex = index + 2
                    // The tab is selected only once the mediator has built it; before the icons
                    // arrive the group is left unselected.
                    if (mtabLayout!!.tabCount > tabIndex) {
                        mtabLayout!!.getTabAt(tabIndex)?.select()
                        mtabLayout!!.post { scrollToTabDelayed(tabIndex) }
                    }
                }
            }
        }
    }

    /**
     * Exposed only through getEventFlow.
     */
    private val eventFlow = MutableSharedFlow<Unit>(replay = 1)

    /**
     * lazy makes the view model lookup run once, on the first getViewModel call.
     */
    private val viewModelLazy = lazy {
        createViewModel(this)
    }

    /**
     * Walks up the parent fragments to the nearest EditStickerFragment and shares that fragment's
     * StickerViewModel. With no such ancestor, the activity-scoped instance is used.
     */
    private fun createViewModel(viewModelOwner: MyStickerDialogFragment): StickerViewModel {
        var parentFragment = viewModelOwner.parentFragment
        while (parentFragment != null && parentFragment !is EditStickerFragment) {
            parentFragment = parentFragment.parentFragment
        }
        return if (parentFragment == null) {
            ViewModelProvider(viewModelOwner.requireActivity()).get(StickerViewModel::class.java)
        } else {
            ViewModelProvider(parentFragment).get(StickerViewModel::class.java)
        }
    }
}
