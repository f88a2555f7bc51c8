/*
 * Hosts the video merge screen: a play area on top and a two-tab pager below, with an edit page
 * and a quality page, all backed by VideoMergeViewModel. The current media item from the view
 * model decides what the play fragment shows. Tapping Save shows an interstitial first, then
 * releases the shared player, starts the merge and opens an export popup. Progress, output and
 * error flows from the view model are sent to that popup. A finished merge opens
 * ExportSuccessActivity with the output path, and dismissing the popup cancels the merge.
 */
package com.prisario.convert.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.prisario.adv.BannerAdsContainer
import com.prisario.convert.fragment.FragmentBottomVideoConvertInfo
import com.prisario.convert.fragment.FragmentMergeEdit
import com.prisario.convert.fragment.FragmentPlay
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoconvert.adapter.SimpleFragmentPagerAdapter
import com.prisario.videoconvert.model.entity.VideoConvertFormate
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.view.CustomToolbarLayout
import com.welmerix.common.view.translucent.TranslucentBarFrameLayout

import org.greenrobot.eventbus.Subscribe

import events.BillingUpdateEvent

import kotlinx.coroutines.launch

import media.moviestudio.video.maker.R

import toast.ToastUtils

import app.player.control.PlayerManager

import executor.ExecutorHolder.NamedTask

class VideoMergeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Scoped to this activity and shared with the pager fragments; it owns the current item, the
     * selected format and the merge job with its event flows.
     */
    val viewModel: VideoMergeViewModel by viewModels()

    private var toolbarLayout: CustomToolbarLayout? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var titles: MutableList<String>? = null
    private var fragments: MutableList<BaseFragment>? = null
    private var adapter: SimpleFragmentPagerAdapter? = null
    private var videoFormate: VideoConvertFormate? = null
    private var translucentLayout: TranslucentBarFrameLayout? = null
    private var playFragment: FragmentPlay? = null
    /**
     * Set only in showExportPop and cleared on output or error; each collector checks it for null,
     * so events that arrive while no popup exists are dropped.
     */
    var exportPop: BaseExportPop? = null

    /**
     * Set in the initializer, so the flag is already true before any lifecycle callback of the
     * base class runs.
     */
    init {
        edgeToEdge = true
    }

    override fun isBannerAdEnabled(): Boolean =
        EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds

    override fun getLayoutId(): Int = R.layout.activity_video_merge_layout

    /**
     * The pager must be built before the play fragment and collectors start; onVipChanged is
     * called last with a fresh event so the current billing state is applied once without waiting
     * for a real event.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        (contentView as? TranslucentBarFrameLayout)?.setAllowNavigationBarPadding(!isBannerAdEnabled())
        findViewById<BannerAdsContainer>(R.id.main_adv_banner_layout).setAdEnable(
            EditorMenuConfig.isSlideshowEnabled()
        )

        toolbarLayout = findViewById(R.id.custom_toolbar_layout)
        toolbarLayout!!.setTitleRes(this, R.string.vta_common_video_merge)

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)

        initViewPager()

        // If the view model already holds an item, the play fragment is attached right away;
        // otherwise the collector below creates it when the first non-null item arrives.
        val initialItem = viewModel.currentItem.value
        if (initialItem != null) {
            playFragment = FragmentPlay.newInstance(initialItem, true)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_play, playFragment!!, FragmentPlay::class.java.name)
                .commitAllowingStateLoss()
        }

        observeCurrentMediaItem()
        initExportObserver()
        onVipChanged(BillingUpdateEvent())
    }

    /**
     * An empty dataOperate list means there is nothing to merge, so the activity finishes and
     * reports true instead of building its views.
     */
    override fun finishIfDataMissing(savedInstanceState: Bundle?): Boolean {
        if (ListUtils.isEmpty(MediaDataRepository.dataOperate)) {
            finish()
            return true
        }
        return super.finishIfDataMissing(savedInstanceState)
    }

    private fun initViewPager() {
        titles = ArrayList()
        fragments = ArrayList()
        titles!!.add(resources.getString(R.string.edit))
        titles!!.add(resources.getString(R.string.vta_video_quality))
        fragments!!.add(FragmentMergeEdit())
        fragments!!.add(FragmentBottomVideoConvertInfo.newInstance())
        adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles, 1)
        viewPager!!.adapter = adapter
        // With two pages, this keeps both tab fragments alive when switching tabs, so their state
        // is not rebuilt.
        viewPager!!.offscreenPageLimit = 2
        tabLayout!!.setupWithViewPager(viewPager)
    }

    /**
     * Null items are ignored; an existing play fragment is updated in place, and only the first
     * item creates one, which replaces the content of fl_play under its class-name tag.
     */
    private fun observeCurrentMediaItem() {
        this.lifecycleScope.launch {
            viewModel.currentItem.collect { item ->
                if (item != null) {
                    if (playFragment != null) {
                        playFragment?.setMediaItem(item)
                    } else {
                        playFragment = FragmentPlay.newInstance(item, true)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fl_play, playFragment!!, FragmentPlay::class.java.name)
                            .commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * The export popup appears only from the interstitial's callback, so the merge does not start
     * until that step completes.
     */
    private fun doSaveOperation() {
        PermissionHelper.showFeaturesInterstitial(this) {
            showExportPop()
        }
    }

    /**
     * The merge runs in lifecycleScope, so it is tied to this activity's lifetime; the popup is
     * created right after launching it and shown over the content view.
     */
    private fun showExportPop() {
        PlayerManager.getInstance().release()
        lifecycleScope.launch {
            viewModel.merge()
        }
        exportPop = EditorMenuConfig.createExportPopup(this, null) { view: View? ->
            onExportPopDismissed(view)
        }
        exportPop!!.showAt(contentView)
    }

    /**
     * Marks the view model for a retry and cancels the running merge; the player is reset only
     * while the activity is still alive and the play fragment is attached, for example not after
     * finish() in the output handler.
     */
    private fun onExportPopDismissed(view: View?) {
        viewModel.pendingRetry = true
        viewModel.cancelMerge()
        if (!isDestroyed && !isFinishing) {
            if (playFragment != null && playFragment!!.isAdded) {
                playFragment?.resetPlayer()
            }
        }
    }

    /**
     * Three independent collectors, one per flow, each in its own coroutine on lifecycleScope.
     */
    private fun initExportObserver() {
        this.lifecycleScope.launch {
            viewModel.progressEvents.collect { progress ->
                if (exportPop != null) {
                    exportPop!!.onChanged(progress)
                }
            }
        }

        this.lifecycleScope.launch {
            viewModel.outputEvents.collect { outputPath ->
                if (exportPop != null) {
                    exportPop!!.dismiss()
                }
                exportPop = null
                // Clears the shared repository before the success screen starts, which receives
                // the path under the "murge_path" extra.
                MediaDataRepository.onDestory()

                val intent = Intent(this@VideoMergeActivity, ExportSuccessActivity::class.java)
                intent.putExtra("murge_path", outputPath)
                startActivity(intent)
                finish()
            }
        }

        this.lifecycleScope.launch {
            // On failure the user sees a short toast and the popup is closed, leaving the activity
            // open so Save can be tapped again.
            viewModel.errorEvents.collect {
                ToastUtils.show(
                    this@VideoMergeActivity,
                    getString(R.string.compress_merge_fail),
                    Toast.LENGTH_SHORT
                )
                if (exportPop != null) {
                    exportPop!!.dismiss()
                }
                exportPop = null
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_item, menu)
        // The menu item uses a custom action view; its tv_add text becomes Save, and clicks go to
        // onClick below.
        val actionView = menu.findItem(R.id.menu_add).actionView
        val textView = actionView!!.findViewById<TextView>(R.id.tv_add)
        textView.setText(R.string.vt_save)
        textView.setOnClickListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Accepts any value but acts only on a VideoConvertFormate; null or another type leaves the
     * previous format in place.
     */
    fun onFormatSelected(format: Any?) {
        if (format is VideoConvertFormate) {
            videoFormate = format
            viewModel.setFormat(format)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_add) {
            doSaveOperation()
        }
    }

    /**
     * While the export popup is showing, Back only dismisses it; otherwise normal back handling
     * runs.
     */
    override fun onBackPressed() {
        exportPop?.let {
            if (it.isShowing) {
                it.dismiss()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().release()
    }

    /**
     * Playback of the shared player stops whenever the screen leaves the foreground; onDestroy
     * releases it fully.
     */
    override fun onPause() {
        super.onPause()
        PlayerManager.getInstance().pause()
    }

    override fun onPostInitView(savedInstanceState: Bundle?) {
        super.onPostInitView(savedInstanceState)
        (contentView as? TranslucentBarFrameLayout)?.setAllowNavigationBarPadding(!isBannerAdEnabled())
    }

    @Subscribe
    fun onVipChanged(eventVipChanged: BillingUpdateEvent?) {
        if (translucentLayout != null) {
            runOnUiThread(object : NamedTask("refreshNavigation") {
                override fun run() {
                    translucentLayout!!.setAllowNavigationBarPadding(!BillingHelper.showAds)
                    translucentLayout!!.requestApplyInsets()
                }
            })
        }
    }
}
