/*
 * Shows one downloadable resource group with a cover image and a grid of item previews, and drives
 * that group's download. initView reads the resource type and group from the intent, then
 * bindGroupData fills the views, builds the grid and asks StickerResourcePaths for the group's
 * status to set the download button's starting state. A click goes through onDownloadClick, which
 * for VIP groups with ads on first runs a reward check. It then reaches checkDownloaded, which
 * either starts the download or, once the button is in state 2, returns the group name to the
 * caller and finishes. The download listener and the preview holders read savePath and groupBean,
 * which bindGroupData must set first.
 */
package com.prisario.videoeditor.activity

import app.filecache.PrefixedHashMapper
import app.filecache.StickerResourcePaths
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.PreferenceStores
import com.welmerix.common.view.recycler.decoration.LinearItemDecoration
import config.ResourceUrlConfig
import helper.ImageLoader
import com.prisario.videoeditor.utils.GroupNameUtils
import kotlinx.coroutines.launch
import download.DownloadListener
import media.moviestudio.video.maker.R
import com.prisario.videoeditor.utils.DensityUtils
import util.DeviceUtils
import util.NetworkUtils
import toast.ToastUtils
import config.AppConfig

class PhotoLibShopDetailsActivity : BaseActivity() {
    override fun isToolbarEnabled(): Boolean {
        return true
    }

    private lateinit var groupNameView: TextView
    private lateinit var numberView: TextView
    private lateinit var previewView: ImageView
    private lateinit var previewList: RecyclerView
    private var adapter: PreviewAdapter? = null
    private lateinit var downloadButton: ButtonProgressView
    /**
     * A value of 0 selects the background title, amount text, /Background/ save folder and zero
     * item padding; any other value takes the sticker amount text and /Sticker/ folder.
     */
    private var resourceType = 0
    private var groupBean: ResourceBean.GroupBean? = null
    /**
     * Folder under ResourceUrlConfig.SAVE_DIR named after the group; it is used for the status
     * lookup, the download target and each preview's local file path.
     */
    private var savePath: String? = null
    private var downloadDialog: DialogResourceDownload? = null
    override fun initView(view: View, bundle: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { v: View? -> onBackPressed() }
        groupNameView = findViewById(R.id.tv_group_name)
        numberView = findViewById(R.id.tv_number)
        previewView = findViewById(R.id.iv_preview)
        previewList = findViewById(R.id.recyclerView)
        downloadButton = findViewById(R.id.btn_download)
        // A missing extra defaults to 0, so the screen then behaves as a background group.
        resourceType = intent.getIntExtra("key_resource_type", 0)
        // Later code dereferences this with !!, so the screen requires the key_group_bean extra.
        groupBean = intent.getParcelableExtra("key_group_bean")
        // Any type outside 0..2 leaves the toolbar title unchanged.
        when (resourceType) {
            0 -> toolbar.setTitle(R.string.p_background)
            1 -> toolbar.setTitle(R.string.p_sticker)
            2 -> toolbar.setTitle(R.string.p_decorate)
        }
        // Runs last because it needs both the found views and the extras read above.
        bindGroupData()
    }

    override fun getLayoutId(): Int {
        return R.layout.vm_activity_shop_details
    }

    override fun initData(bundle: Bundle?) {}
    private fun bindGroupData() {
        // Only a StickerGifEntity group can switch the button into its VIP look here.
        if (groupBean is StickerGifEntity) {
            if ((groupBean as StickerGifEntity).isVip) {
                downloadButton!!.setVip(true)
            }
        }
        if (resourceType == 0) {
            val format = getString(R.string.p_background_amount)
            numberView.text = String.format(format, groupBean!!.dataList.size)
            savePath =
                ResourceUrlConfig.SAVE_DIR + "/Background/" + groupBean!!.group_name
        } else {
            val format = getString(R.string.p_sticker_amount)
            numberView.text = String.format(format, groupBean!!.dataList.size)
            savePath =
                ResourceUrlConfig.SAVE_DIR + "/Sticker/" + groupBean!!.group_name
        }
        groupNameView.text =
            GroupNameUtils.getDisplayName(this, groupBean!!.group_name)
        // A non-null preview_d_bg_url selects the wider cover shape: height is width / 1.33,
        // otherwise width / 2.4, so a width of 1080 gives 812 or 450 px.
        val isLand = groupBean!!.preview_d_bg_url != null
        val url =
            (if (isLand) groupBean!!.preview_d_bg_url else groupBean!!.preview_bg_url)
        // Posted so it runs after layout, when previewView.width has its measured value instead of
        // 0.
        previewView.post(Runnable {
            val width = previewView.width
            val height = (width / (if (isLand) 1.33f else 2.4f)).toInt()
            val layoutParams = previewView.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            previewView.layoutParams = layoutParams
            ImageLoader.loadImage(this, ResourceUrlConfig.BASE_URL + url, previewView, 8)
        })
        previewList.isNestedScrollingEnabled = false
        previewList.isFocusableInTouchMode = false
        previewList.setHasFixedSize(false)
        previewList.addItemDecoration(
            LinearItemDecoration(
                DensityUtils.dp2px(
                    this,
                    8f
                ), true, true
            )
        )
        // Tablets get 4 columns, other devices 3.
        val columnCount = if (DeviceUtils.isPad(this)) 4 else 3
        val gridLayoutManager = GridLayoutManager(this, columnCount)
        previewList.layoutManager = gridLayoutManager
        adapter = PreviewAdapter(groupBean!!.dataList)
        previewList.adapter = adapter
        downloadButton.setOnClickListener { view: View -> this.onDownloadClick(view) }
        // Every full URL is built as BASE_URL plus the item url, the same way startDownload and
        // bindPreview build it, so the status lookup sees the same URLs as the download.
        val urls: MutableList<String> = ArrayList()
        for (bean in groupBean!!.dataList) {
            urls.add(ResourceUrlConfig.BASE_URL + bean.url)
        }
        // Status 0 leaves the button idle, 1 shows zero progress, 2 starts the download at once, 3
        // puts it in the ready state 2; any other value changes nothing.
        val status = StickerResourcePaths.fetchWithMapping(groupBean!!.group_name, savePath, urls)
        when (status) {
            0 -> downloadButton.state = 0
            1 -> downloadButton.setProgress(0f)
            2 -> startDownload()
            3 -> downloadButton.state = 2
        }
    }

    private fun onDownloadClick(view: View) {
        // Only an idle button goes through the VIP gate; in every other state the click goes
        // straight to checkDownloaded.
        if (downloadButton.state == 0) {
            if (groupBean is StickerGifEntity && (groupBean as StickerGifEntity).isVip &&
                BillingHelper.showAds
            ) {
                // checkReward runs in the activity's lifecycle scope and reaches checkDownloaded
                // only through its callback; the return below keeps the click from also calling it
                // directly.
                lifecycleScope.launch {
                    BillingViewHelper.checkReward(this@PhotoLibShopDetailsActivity, groupBean!!.group_name,
                        PreferenceStores.instance.exportStore, ResourceUrlConfig.BASE_URL + groupBean!!.group_bg_url
                    ) { checkDownloaded() }
                }
                return
            }
        }
        checkDownloaded()
    }

    /**
     * Idle state 0 starts a download after a network check; ready state 2 sends the group name
     * back as key_use_group with RESULT_OK and closes; any other state does nothing.
     */
    fun checkDownloaded() {
        if (downloadButton.state == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.p_network_request_exception, 500)
                return
            }
            // The dialog is only shown here; the download starts whether or not it appears.
            if (AppConfig.showDownloadDialog) {
                downloadDialog = DialogResourceDownload.newInstance(
                    groupBean
                )
                downloadDialog!!.show(supportFragmentManager, downloadDialog!!.getTag())
            }
            startDownload()
        } else if (downloadButton.state == 2) {
            val intent = Intent()
            intent.putExtra("key_use_group", groupBean!!.group_name)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun startDownload() {
        // URLs follow dataList order, one per item.
        val urls: MutableList<String> = ArrayList()
        val size = groupBean!!.dataList.size
        for (i in 0 until size) {
            urls.add(ResourceUrlConfig.BASE_URL + groupBean!!.dataList[i].url)
        }
        StickerResourcePaths.downloadListToFixed(groupBean!!.group_name, urls, savePath, 0L,
            object : DownloadListener {
                override fun onDownloadStart(packageName: String) {}
                override fun onDownloadProgress(
                    packageName: String,
                    downloadedBytes: Long,
                    totalBytes: Long
                ) {
                    // Progress is a percentage of bytes; 512 of 2048 bytes gives 25f.
                    downloadButton.setProgress(downloadedBytes.toFloat() / totalBytes * 100)
                }

                override fun onDownloadEnd(packageName: String?, status: Int) {
                    // End status 0 fills the bar to 100; 1 shows a failure toast and resets the
                    // button to idle; 2 resets it to idle and shows the update dialog; other
                    // values leave it as is.
                    when (status) {
                        0 -> downloadButton.setProgress(
                            100f
                        )
                        1 -> {
                            ToastUtils.show(this@PhotoLibShopDetailsActivity, R.string.p_download_failed, 500)
                            downloadButton.state = 0
                        }
                        2 -> {
                            downloadButton.state = 0
                            StickerResourcePaths.showUpdateDialog(this@PhotoLibShopDetailsActivity)
                        }
                    }
                }
            })
        // Runs after the download request is handed off, putting the button into its progress
        // display at 0.
        downloadButton.setProgress(0f)
    }

    override fun onBackPressed() {
        // Back also returns RESULT_OK, so the result code alone does not mean a group was chosen;
        // only checkDownloaded adds key_use_group.
        setResult(RESULT_OK, Intent())
        super.onBackPressed()
    }

    /**
     * A null list gives zero items; the cached imageWidth is one measured cell width shared by all
     * holders.
     */
    private inner class PreviewAdapter(private val list: MutableList<ResourceBean.GroupBean.DataListBean>?) :
        RecyclerView.Adapter<PreviewHolder>() {
        private val inflater: LayoutInflater = layoutInflater
        /**
         * 0 means no cell has been measured yet.
         */
        private var imageWidth = 0
        fun getImageWidth(): Int {
            return imageWidth
        }

        fun setImageWidth(imageWidth: Int) {
            this.imageWidth = imageWidth
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
            return PreviewHolder(
                inflater.inflate(
                    R.layout.item_download_preview,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
            holder.bindPreview(ResourceUrlConfig.BASE_URL + list!![position].url, position)
        }

        override fun getItemCount(): Int {
            return if (list == null) 0 else list.size
        }
    }

    inner class PreviewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var localPath: String? = null
        private var imageUrl: String? = null
        fun bindPreview(url: String, index: Int) {
            // The local file path is derived from the URL under savePath; fetchToFile returning 3
            // makes the holder show that local file, any other result keeps the remote URL.
            localPath = PrefixedHashMapper(savePath).map(url)
            imageUrl = if (StickerResourcePaths.fetchToFile(url, localPath) == 3) localPath else url
            // A previewRatio of 0 loads at the view's own size; otherwise the height is width /
            // ratio, so width 300 and ratio 1.5 give 200.
            if (groupBean!!.previewRatio == 0f) {
                ImageLoader.loadImage(this@PhotoLibShopDetailsActivity, imageUrl, itemView as ImageView, 8)
            } else {
                // The first bind waits for layout to measure the cell and stores that width for
                // later binds; holders bound before the first post runs each take this branch and
                // each store their own width.
                if (adapter!!.getImageWidth() == 0) {
                    itemView.post(object : Runnable {
                        override fun run() {
                            adapter!!.setImageWidth(itemView.width)
                            ImageLoader.loadImageSized(
                                this@PhotoLibShopDetailsActivity, imageUrl, itemView as ImageView, 8,
                                groupBean!!.previewRatio,
                                (adapter!!.getImageWidth() / groupBean!!.previewRatio).toInt()
                            )
                        }
                    })
                } else {
                    ImageLoader.loadImageSized(
                        this@PhotoLibShopDetailsActivity, imageUrl, itemView as ImageView, 8,
                        groupBean!!.previewRatio,
                        (adapter!!.getImageWidth() / groupBean!!.previewRatio).toInt()
                    )
                }
            }
        }

        init {
            if (resourceType == 0) itemView.setPadding(0, 0, 0, 0) // 背景padding为0
            else {
                // Non-background items get 20dp padding on every side.
                val margin: Int = DensityUtils.dp2px(this@PhotoLibShopDetailsActivity, 20f)
                itemView.setPadding(margin, margin, margin, margin)
            }
            // Only light == 1 puts the sticker item drawable behind the cell; any other value
            // clears the background.
            itemView.background =
                if ((groupBean!!.light == 1)) ContextCompat.getDrawable(
                    this@PhotoLibShopDetailsActivity,
                    R.drawable.shape_sticker_item_bg
                ) else null
        }
    }
}
