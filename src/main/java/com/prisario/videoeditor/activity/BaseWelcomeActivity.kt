/*
 * Runs the splash-screen startup sequence for subclasses, which decide whether an ad is shown.
 * initApp preloads the ad, starts SDK, resource, theme and preference loading, assigns job to read
 * the guide-page flag and set up PermissionHelper, then calls loadMediaSet. loadMediaSet waits for
 * the flag, at least 1500 ms and job, then scheduleNavigation shows the ad, checks permissions and
 * opens the guide or main screen. guideViewFlow is read by both coroutines and yields one cached
 * value.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.AdController
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.MediaSetLoader
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.ThemeLoader
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import config.AppConfig
import ads2.AppContext
import common.FileUtil
import config.LoaderConfig
import data.DataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import loader.ResourceLoader
import provider.ResourceProvider
import app.filecache.StickerResourcePaths
import sdk.SdkConfig
import sdk.SdkManager
import stats.StatsManager
import storage.PathUtil

abstract class BaseWelcomeActivity : BaseActivity() {
    /**
     * Set in initApp before loadMediaSet runs; loadMediaSet joins it with job!!, so calling
     * loadMediaSet while this is still null throws.
     */
    var job : Job? = null
        private set
    private val handler = Handler(Looper.getMainLooper())
    private val tag = "WelcomeActivity"
    /**
     * Passed to showThen together with the 1500 value.
     */
    private val splashTimeout = 7000
    private val adController: AdController by lazy { createAdController(this) }
    val guideViewFlow: SharedFlow<Int> by lazy { createGuidePageFlow(this) }

    override fun isTransparentStatusBar(): Boolean {
        return BillingHelper.showAds
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
    }

    abstract override fun shouldShowAd(): Boolean

    override fun isSplashAdShown(): Boolean {
        return shouldShowAd()
    }

    /**
     * Stores the storage state in both holders and creates the Download directory off the main
     * thread; exceptions are only printed, so startup carries on.
     */
    protected open fun checkExternalStorage() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val storageState = FileUtil.getExternalStorageState()
                StickerResourcePaths.externalStorageState = storageState
                SdkConfig.externalStorageState = storageState
                PathUtil.createDirectory(this@BaseWelcomeActivity.applicationContext, "Download")
            } catch (exc: java.lang.Exception) {
                exc.printStackTrace()
            }
        }
    }
    fun scheduleNavigation(guidePage: Int) {
        AppContext.getInstance().setStarted(true)
        // navigateAfterSplash runs only once the ad controller calls back.
        adController.showThen({ navigateAfterSplash(guidePage) }, 1500, splashTimeout)
    }

    private fun navigateAfterSplash(guidePage: Int) {
        // The next screen opens only through PermissionHelper's callback.
        PermissionHelper.checkAndRun(this) { openNextScreen(guidePage) }
    }

    private fun openNextScreen(guidePage: Int) {
        BillingHelper.countAppOpen()
        AnalyticsTracker.instance.onAppLaunch()
        // A stored view_guide_page of 0, or no stored value (the flow maps it to 0), opens
        // FirstLaunchGuideActivity; any other value, e.g. 1, opens MainActivity.
        if (guidePage == 0) {
            openActivity(FirstLaunchGuideActivity::class.java)
        } else {
            openActivity(MainActivity::class.java)
        }
    }


    /**
     * Left empty without calling super, so the back key cannot leave the splash screen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initApp(){
        adController.preload()
        StatsManager.getInstance().init(AppConfig.DEFAULT)

        val instance = SdkManager.getInstance()
        instance.init(applicationContext)
        checkExternalStorage()
        GlobalScope.launch(Dispatchers.IO) {
            // ResourceLoader is set up before DataManager loads, and both before ThemeLoader,
            // since they run one after another in this coroutine.
            ResourceLoader.init(applicationContext, LoaderConfig().setCode(355).setProvider(ResourceProvider()).setEnabled(true))
            DataManager.getInstance().load()

            ThemeLoader.init()
            // Takes the first value and, when non-null, emits it back into mainPageFlow so it is
            // published again to that flow's collectors.
            val tmp = DownloadDataHelperKt.mainPageFlow.firstOrNull()
            if (tmp != null){
                DownloadDataHelperKt.mainPageFlow.emit(tmp)
            }
        }


        SharedPreferencesUtil.preload()

        // loadMediaSet joins this job before navigating, so permission setup finishes before any
        // screen opens.
        job = lifecycleScope.launch(Dispatchers.Main) {
            val guidePage = guideViewFlow.first()
            // Guard so initialize and prepare run once even if initApp is called again.
            if (!PermissionHelper.isInitialized()) {
                PermissionHelper.initialize(applicationContext, guidePage == 0)
                PermissionHelper.prepare(applicationContext)
            }
        }
        PathManager.importMusicInBackground()

        loadMediaSet()
    }
    fun loadMediaSet(){
        lifecycleScope.launch {

            // Started in GlobalScope, so it is not cancelled with the activity and navigation does
            // not wait for the merge.
            GlobalScope.launch {
                val mediaSet = MediaSetLoader.loadMediaSet()
                MediaSdkHolder.getInstance().mergeAllSets(mediaSet.first, mediaSet.second, mediaSet.third)
            }

            // 获取引导页状态(suspend调用)
            val guidePage = guideViewFlow.first()
            // 最小延迟
            delay(1500)

            // 等待异步任务完成
            job!!.join()

            // 启动页结束后跳转下一页
            scheduleNavigation(guidePage)
        }
    }

    companion object {
        /**
         * take(1) with shareIn Eagerly and replay 1 reads DataStore once when first accessed and
         * replays that value to every later first() call.
         */
        private fun createGuidePageFlow(activity: BaseWelcomeActivity): SharedFlow<Int> {
            return SharedPreferencesUtil.dataStore.data
                .map { prefs ->
                    prefs[intPreferencesKey("view_guide_page")] ?: 0
                }
                .take(1)
                .shareIn(activity.lifecycleScope, SharingStarted.Eagerly, 1)
        }

        private fun createAdController(activity: BaseWelcomeActivity): AdController {
            return AdController(activity)
        }
    }
}
