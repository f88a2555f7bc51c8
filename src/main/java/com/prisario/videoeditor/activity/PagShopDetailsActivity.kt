/*
 * Shows one GIF sticker group passed in through the launching intent and lets the user download it
 * or pick it for use. bindView reads the entity and hands off to initData, which fills the texts
 * and images, wires the download button and restores the button from the stored download status. A
 * click runs checkDownloaded, first through BillingViewHelper.checkReward for VIP groups while
 * BillingHelper.showAds is set. downloadSticker mirrors progress into both the button and a dialog
 * and unzips the archive on success. Once the button is in state 2, a click returns the group name
 * to the caller.
 */
package com.prisario.videoeditor.activity

import app.filecache.StickerResourcePaths
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import download.DownloadListener
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.ThemeNameResolver
import com.prisario.videoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import util.NetworkUtils
import toast.ToastUtils
import download.DownloadManager
import config.ResourceUrlConfig
import helper.ImageLoader
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R

class PagShopDetailsActivity : BaseActivity() {
    private var groupNameView: TextView? = null
    private var numberView: TextView? = null
    private var previewView: ImageView? = null
    private var downloadButton: ButtonProgressView? = null
    private var itemsPreviewView: AppCompatImageView? = null
    private var downloadDialog: DownloadADDialog? = null
    /**
     * Set only from the intent extra in bindView; every later method reads it, so none of them may
     * run before bindView has assigned it.
     */
    private lateinit var resource: StickerGifEntity

    override fun getLayoutId(): Int {
        return R.layout.activity_pag_shop_details
    }

    override fun setupExtras(extras: Bundle?) {
    }

    override fun onBackPressed() {
        // Backing out still reports RESULT_OK, but the intent carries no "key_use_group", so the
        // caller can tell this apart from choosing the group.
        super.setResult(RESULT_OK, Intent())
        super.onBackPressed()
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun bindView(rootView: View, savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setTitle(R.string.sticker)
        groupNameView = this.findViewById(R.id.tv_group_name)
        numberView = this.findViewById(R.id.tv_number)
        previewView = this.findViewById(R.id.iv_preview)
        downloadButton = this.findViewById(R.id.btn_download)
        itemsPreviewView = this.findViewById(R.id.items_preview)

        // Without the serialized entity there is nothing to show, so the screen closes before
        // initData can touch the uninitialized resource.
        val gifSticker = intent.getSerializableExtra("key_group_bean") as StickerGifEntity?
        if (gifSticker == null) {
            finish()
            return
        }
        resource = gifSticker
        initData()
        // Runs on the IO dispatcher because listFiles reads the file system.
        lifecycleScope.launch(Dispatchers.IO) {
            listFiles()
        }
    }


    private fun initData() {
        numberView!!.text = String.format(getString(R.string.p_sticker_amount), resource.count)
        val name = try {
            // getIdentifier returns 0 when displayName is not a string resource, and getString(0)
            // then throws, so the catch falls back to the raw displayName.
            val resId = resources.getIdentifier(resource.displayName, "string", MyApplication.instance.packageName)
            getString(resId)
        } catch (e: Exception) {
            resource.displayName
        }
        groupNameView!!.text = ThemeNameResolver.replaceYear(name!!)
        if (resource.isVip) {
            downloadButton!!.setVip(true)
        }
        // Built from the group name, like the items image and dialog icon below, so all three
        // images follow the same naming under BASE_URL_PATH.
        val preview = ResourceUrlConfig.BASE_URL_PATH + "/pag_sticker/${resource.group_name}" + "_preview4"
        // Posted so the width is read after layout, when it is no longer 0.
        previewView!!.post {
            val result = previewView!!.width
            val lp = previewView!!.layoutParams as LinearLayout.LayoutParams
            lp.width = result
            // Keeps a 1.33 width to height ratio, e.g. a width of 400 gives a height of 300.
            lp.height = (result / 1.33f).toInt()
            previewView!!.layoutParams = lp

            ImageLoader.load(this, preview, previewView!!, 8)
        }
        downloadButton!!.setOnClickListener {
            // The reward check runs only for a VIP group while the button is still in state 0 and
            // ads are enabled. Every other click goes straight to checkDownloaded.
            if (downloadButton!!.state == 0 && resource.isVip && BillingHelper.showAds) {
                lifecycleScope.launch {
                    val path = ResourceUrlConfig.BASE_URL_PATH + "/pag_sticker/${resource.group_name}" + "_items4"
                    // checkDownloaded is passed as a function reference, so the flow continues
                    // from there once the check calls it back.
                    BillingViewHelper.checkReward(this@PagShopDetailsActivity, resource.group_name, PreferenceStores.instance.cacheStore, path, ::checkDownloaded)
                }
            } else {
                checkDownloaded()
            }
        }
        // Restore the button from the stored download state of this group
        lifecycleScope.launch(Dispatchers.Main) {
            val state = withContext(Dispatchers.IO) {
                StickerResourcePaths.fetchDefault(resource.url)
            }
            // Stored status 2 restarts the download right away. Status 3 marks the button as done
            // (state 2), and any other value leaves the button as it is.
            when (state) {
                0 -> downloadButton!!.setState(0)
                1 -> downloadButton!!.setProgress(0f)
                2 -> downloadSticker()
                3 -> downloadButton!!.setState(2)
                else -> {}
            }
        }

        val items = ResourceUrlConfig.BASE_URL_PATH + "/pag_sticker/${resource.group_name}" + "_items4"
        Glide.with(this).load(items).into(itemsPreviewView!!)
    }

    fun checkDownloaded() {
        // State 0 starts a download if a network is available. State 2 returns the group, and any
        // other state, such as mid download, ignores the click.
        if (downloadButton!!.state == 0) {
            if (!NetworkUtils.isAvailable(this)) {
                ToastUtils.show(this, R.string.p_network_request_exception, 500)
                return
            }
            downloadSticker()
        } else if (downloadButton!!.state == 2) {
            val intent = Intent()
            intent.putExtra("key_use_group", resource.group_name)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun downloadSticker() {
        downloadButton!!.setProgress(0f)
        // The dialog is created once and reused, so repeated downloads update the same instance.
        if (downloadDialog == null) {
            downloadDialog = DownloadADDialog(this, resource.group_name)
        }
        downloadDialog!!.setDownloadUrl(resource.url)
        downloadDialog!!.updateImage(
            ResourceUrlConfig.BASE_URL_PATH + "/pag_sticker/${resource.group_name}" + "_icon",
            EditorMenuConfig.getErrorImage(true, true, false)
        )
        downloadDialog!!.show()
        StickerResourcePaths.downloadDefaultNamed(resource.url, object : DownloadListener {
            override fun onDownloadProgress(url: String, current: Long, total: Long) {
                downloadDialog?.onDownloadProgress(url, current, total)
                // Converts bytes to a percentage, e.g. 512 of 2048 bytes gives 25.
                val percent = current.toFloat() / total * 100
                downloadButton!!.setProgress(percent)
            }

            override fun onDownloadStart(url: String) {
                downloadDialog?.onDownloadStart(url)
            }

            // copyCode 0 means success: the archive cached under the hashed path is unzipped into
            // the gif folder under rootDir.
            override fun onDownloadEnd(url: String, copyCode: Int) {
                downloadDialog?.onDownloadEnd(url, copyCode)
                when (copyCode) {
                    0 -> {
                        try {
                            val dstPath = StickerResourcePaths.getHashedCachePath(resource.url)
                            ZipUtils.unzipFile(dstPath, StickerResourcePaths.rootDir + File.separator + "gif")
                            listFiles()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Set to 100 even when unzipping throws, because the catch only prints the
                        // stack trace.
                        downloadButton!!.setProgress(100f)
                    }
                    // On failure the button goes back to state 0, so the next click can start a
                    // new download.
                    1 -> {
                        ToastUtils.show(this@PagShopDetailsActivity, R.string.p_download_failed, 500)
                        downloadButton!!.setState(0)
                    }
                    // Code 2 also resets the button, and it asks StickerResourcePaths to show its
                    // update dialog.
                    2 -> {
                        downloadButton!!.setState(0)
                        StickerResourcePaths.showUpdateDialog(this@PagShopDetailsActivity)
                    }
                }
            }
        })
    }

    /**
     * Gathers the full path of each entry directly under localPath. If list() returns null, for
     * example when the folder does not exist, the list stays empty.
     */
    fun listFiles() {
        val arr = ArrayList<String>()
        val paths: String = resource.localPath
        File(paths).list()?.forEach {
            val path = paths + File.separator + it
            arr.add(path)
        }
    }

    companion object
}
