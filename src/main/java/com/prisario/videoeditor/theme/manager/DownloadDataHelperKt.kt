/*
 * Starts one online-config request per material kind as soon as the object initializes, and each
 * callback stores the new data in its manager and signals arrival by emitting on a replaying
 * shared flow. Theme data is rebuilt by a combine over the theme, transition, particle and music
 * flows, which runs again whenever any of them emits. Callers ask for materials through bit flags:
 * startLoadsForFlags launches jobs that wait for the first value of each matching flow, and
 * assertResourceLoadAndJoin launches any job not yet started and then suspends until the pending
 * ones finish.
 */
package com.prisario.videoeditor.theme.manager

import android.util.Log
import com.google.gson.Gson
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.entity.FontDataInfo
import com.prisario.videoeditor.entity.InnerborderDataInfo
import com.prisario.videoeditor.entity.MainPageInfo
import com.prisario.videoeditor.entity.ParticleDataInfo
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.entity.TransitionDataInfo
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.MusicLibrary.OnlineMusicData
import com.prisario.videoeditor.model.StickerGifManager
import com.prisario.videoeditor.utils.GsonHolder
import com.prisario.videoeditor.utils.config.InnerborderConfig
import com.prisario.videoeditor.utils.config.InnerborderVersionConfig
import com.prisario.videoeditor.utils.config.MusicConfig
import com.prisario.videoeditor.utils.config.MusicVersionConfig
import com.prisario.videoeditor.utils.config.ParticleConfig
import com.prisario.videoeditor.utils.config.ParticleVersionConfig
import com.prisario.videoeditor.utils.config.StickerConfig
import com.prisario.videoeditor.utils.config.StickerVersionConfig
import com.prisario.videoeditor.utils.config.TransitionConfig
import com.prisario.videoeditor.utils.config.TransitionVersionConfig
import com.prisario.videoeditor.utils.config.applyFontConfig
import com.prisario.videoeditor.utils.config.applyMainPageConfig
import com.prisario.videoeditor.utils.config.applyThemeConfig

import com.prisario.videoeditor.entity.ConfigVersion
import com.prisario.videoeditor.utils.config.ConfigVersionOperator
import onlineconfig.ConfigOptions
import onlineconfig.ConfigResult
import onlineconfig.OnlineConfigManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn

import app.filecache.StickerResourcePaths

import util.Logger
import util.ExceptionUtils

object DownloadDataHelperKt {
    init {
        // Runs before any property below and before the second init block starts the loads, so
        // InnerBorder has its path provider before inner border data can arrive.
        InnerBorder.setPathProvider(StickerResourcePaths.provider)
    }

    private val gson: Gson = GsonHolder.gson
    /**
     * Fed only by onThemeConfigLoaded; replay = 1 keeps the latest theme config, so combine gets
     * it even if it arrived before combine subscribed.
     */
    private val themeDataFlow = MutableSharedFlow<ThemeDataInfo>(replay = 1)

    @Volatile
    private var themeResourceJob: Job? = null
    /**
     * Each Int flow carries the hashCode of the loaded data, so the value only signals that data
     * arrived; with replay = 1, first() returns at once once any value has been emitted.
     */
    private val _transitionFlow = MutableSharedFlow<Int>(replay = 1)
    val transitionFlow: MutableSharedFlow<Int>
        get() = _transitionFlow
    private val _particleFlow = MutableSharedFlow<Int>(replay = 1)
    val particleFlow: MutableSharedFlow<Int>
        get() = _particleFlow
    private val _innerBorderFlow = MutableSharedFlow<Int>(replay = 1)
    val innerBorderFlow: MutableSharedFlow<Int>
        get() = _innerBorderFlow
    private val _pagstickerFlow = MutableSharedFlow<Int>(replay = 1)
    val pagstickerFlow: MutableSharedFlow<Int>
        get() = _pagstickerFlow
    private val _musicFlow = MutableSharedFlow<Int>(replay = 1)
    val musicFlow: MutableSharedFlow<Int>
        get() = _musicFlow
    private val _fontFlow = MutableSharedFlow<FontDataInfo>(replay = 1)
    val fontFlow: MutableSharedFlow<FontDataInfo>
        get() = _fontFlow

    /**
     * Same rule as themeResourceJob for each job field below: null until the matching check or
     * load function first runs, then replaced on every later call.
     */
    @Volatile
    private var transitionResourceJob: Job? = null

    @Volatile
    private var innerBorderJob: Job? = null

    @Volatile
    private var particleJob: Job? = null

    @Volatile
    private var stickerGifJob: Job? = null

    @Volatile
    private var musicJob: Job? = null

    // 任一输入变化后更新主题数据并发送通知
    val themeData: SharedFlow<Int> =
        combine(themeDataFlow, transitionFlow, particleFlow, musicFlow) { data, _, _, _ ->
            ThemeRepository.loadThemeData(data)
            // combine emits nothing until all four inputs have emitted at least once; for example
            // theme, transition and particle arriving before music means the first rebuild happens
            // when music lands, and a later particle update reruns it with the same theme data.
            // Event code 1 matches the theme bit.
            AppBus.getInstance().post(MaterialUpdateEvent(1))
            AnalyticsTracker.track()
            data.hashCode()
        }.shareIn(GlobalScope, started = SharingStarted.Eagerly, 1)
    val mainPageFlow = MutableSharedFlow<MainPageInfo>(replay = 1)

    /**
     * Placed after every flow property, so callbacks that touch those flows find them initialized
     * even if a callback runs during startTask.
     */
    init {
        loadThemeConfig()
        loadTransitionConfig()
        loadParticleConfig()
        loadInnerBorder()
        loadPagstickerDataAsync()
        loadMusic()
        loadFontAsync()
        loadMainPageConfig()

    }

    /**
     * With no subscriber tryEmit on these replay flows succeeds; it can fail when a slow
     * subscriber such as combine keeps the buffer full, so after two tries runBlocking blocks the
     * calling thread until emit finds room.
     */
    fun <T> MutableSharedFlow<T>.emitWithRetry(
        value: T,
    ) {
        if (!tryEmit(value)) {
            if (!tryEmit(value)) {
                runBlocking {
                    this@emitWithRetry.emit(value)
                }
            }

        }
    }

    /**
     * A null config emits nothing, so coroutines waiting on musicFlow.first() keep waiting; the
     * result is logged either way.
     */
    private fun onMusicLoaded(flow: MutableSharedFlow<Int>, result: ConfigResult<OnlineMusicData>) {
        val data = result.config
        if (data != null) {
            // The library is loaded before the emit, so anything woken by the new value already
            // sees the updated music list.
            MusicLibrary.loadOnlineMusic(data)
            flow.emitWithRetry(data.hashCode())
        }
        result.logConfigResult()
    }

    private fun loadMusic() {
        // Request is keyed by the id "music" and reads data and version from the music config
        // sources.
        val musicRequest = ConfigOptions.Builder<ConfigVersion, OnlineMusicData>()
        musicRequest
            .setId("music")
            .setConfigSource(MusicConfig.INSTANCE)
            .setVersionSource(MusicVersionConfig.INSTANCE)
            .setVersionOperator(ConfigVersionOperator(355))
            .setKeepLocal(false)
            .setCallback {
                onMusicLoaded(musicFlow, it)
            }
        val request = musicRequest.build()
        OnlineConfigManager.getInstance().startTask(request)
    }

    /**
     * applyFontConfig supplies the id and sources here; font has no flag bit, so nothing below
     * waits on fontFlow.
     */
    private fun loadFontAsync() {
        val fontRequest = ConfigOptions.Builder<ConfigVersion, FontDataInfo>()
        fontRequest
            .applyFontConfig()
            .setCallback {
                onFontLoaded(fontFlow, it)
            }
        OnlineConfigManager.getInstance().startTask(fontRequest.build())
    }

    private fun onFontLoaded(flow: MutableSharedFlow<FontDataInfo>, result: ConfigResult<FontDataInfo>) {
        result.config?.let {
            flow.emitWithRetry(it)
        }
        result.logConfigResult()
    }

    /**
     * The emitted value is the hashCode of the whole sticker list, after StickerGifManager has
     * taken the new list.
     */
    private fun onPagstickerLoaded(flow: MutableSharedFlow<Int>, result: ConfigResult<List<StickerGifEntity>>) {
        result.config?.let {
            StickerGifManager.updateStickers(it)
            flow.emitWithRetry(it.hashCode())
        }
        result.logConfigResult()
    }

    private fun loadPagstickerDataAsync() {
        // Unlike the other requests built in this object, this one does not call setKeepLocal.
        val pagRequest = ConfigOptions.Builder<ConfigVersion, List<StickerGifEntity>>()
        pagRequest
            .setId("pagsticker")
            .setConfigSource(StickerConfig.INSTANCE)
            .setVersionSource(StickerVersionConfig.INSTANCE)
            .setVersionOperator(ConfigVersionOperator(355))
            .setCallback {
                onPagstickerLoaded(pagstickerFlow, it)
            }
        val request = pagRequest.build()
        OnlineConfigManager.getInstance().startTask(request)
    }

    /**
     * The parameter _innerBorderFlow shadows the property of the same name; the caller passes
     * innerBorderFlow, whose getter returns that same backing flow.
     */
    private fun onInnerBorderLoaded(
        _innerBorderFlow: MutableSharedFlow<Int>,
        result: ConfigResult<InnerborderDataInfo>,
    ) {
        val data = result.config
        if (data != null) {
            InnerBorderManager.updateData(data)
            // Event code 4 matches the inner border bit used by startLoadsForFlags.
            AppBus.getInstance().post(MaterialUpdateEvent(4))
            _innerBorderFlow.emitWithRetry(data.hashCode())
        }
        result.logConfigResult()
    }

    private fun loadInnerBorder() {
        val designRequest = ConfigOptions.Builder<ConfigVersion, InnerborderDataInfo>()
        designRequest
            .setId("innerborder_data")
            .setConfigSource(InnerborderConfig.INSTANCE)
            .setVersionSource(InnerborderVersionConfig.INSTANCE)
            .setVersionOperator(ConfigVersionOperator(355))
            .setKeepLocal(false)
            .setCallback {
                onInnerBorderLoaded(innerBorderFlow, it)
            }
        OnlineConfigManager.getInstance().startTask(designRequest.build())
    }

    private fun onParticleLoaded(flow: MutableSharedFlow<Int>, result: ConfigResult<ParticleDataInfo>) {
        val data = result.config
        if (data != null) {
            // The store is updated, then event code 8 (the particle bit) is posted, then the flow
            // emits, which also reruns the theme combine.
            GlobalParticlesManager.updateData(data)
            AppBus.getInstance().post(MaterialUpdateEvent(8))
            flow.emitWithRetry(data.hashCode())
        }
        result.logConfigResult()
    }

    private fun loadParticleConfig() {
        val designRequest = ConfigOptions.Builder<ConfigVersion, ParticleDataInfo>()
        designRequest
            .setId("particle_data")
            .setConfigSource(ParticleConfig.INSTANCE)
            .setVersionSource(ParticleVersionConfig.INSTANCE)
            .setVersionOperator(ConfigVersionOperator(355))
            .setKeepLocal(false)
            .setCallback {
                onParticleLoaded(particleFlow, it)
            }
        OnlineConfigManager.getInstance().startTask(designRequest.build())
    }

    /**
     * The transitionFlow parameter shadows the public property; the caller passes the property
     * itself.
     */
    private fun onTransitionLoaded(
        transitionFlow: MutableSharedFlow<Int>,
        result: ConfigResult<TransitionDataInfo>,
    ) {
        val data = result.config
        if (data != null) {
            // Transition data goes to ThemeTypeStrings, and the emit below also triggers a theme
            // rebuild through combine.
            ThemeTypeStrings.updateData(data)
            AppBus.getInstance().post(MaterialUpdateEvent(2))
            transitionFlow.emitWithRetry(data.hashCode())
        }
        result.logConfigResult()
    }

    private fun loadTransitionConfig() {
        val designRequest = ConfigOptions.Builder<ConfigVersion, TransitionDataInfo>()
        designRequest
            .setId("transition_data")
            .setConfigSource(TransitionConfig.INSTANCE)
            .setVersionSource(TransitionVersionConfig.INSTANCE)
            .setVersionOperator(ConfigVersionOperator(355))
            .setKeepLocal(false)
            .setCallback {
                onTransitionLoaded(transitionFlow, it)
            }
        OnlineConfigManager.getInstance().startTask(designRequest.build())
    }

    /**
     * Public, so callers can request the main page config again; each call starts a new task, and
     * each non-null result is emitted on mainPageFlow.
     */
    fun loadMainPageConfig() {
        val mediaEditorSdkConfigRequest = ConfigOptions.Builder<ConfigVersion, MainPageInfo>()
        mediaEditorSdkConfigRequest
            .applyMainPageConfig()
            .setCallback {
                onMainPageLoaded(it)
            }
        OnlineConfigManager.getInstance().startTask(mediaEditorSdkConfigRequest.build())
    }

    private fun onMainPageLoaded(result: ConfigResult<MainPageInfo>) {
        result.config?.let {
            mainPageFlow.emitWithRetry(it)
        }
        result.logConfigResult()
    }

    private fun loadThemeConfig() {
        val designRequest = ConfigOptions.Builder<ConfigVersion, ThemeDataInfo>()
        designRequest
            .applyThemeConfig()
            .setCallback {
                onThemeConfigLoaded(it)
            }
        OnlineConfigManager.getInstance().startTask(designRequest.build())
    }

    private fun onThemeConfigLoaded(result: ConfigResult<ThemeDataInfo>) {
        // Emitting here is the only way themeDataFlow gets a value, so no theme rebuild can happen
        // until this callback has delivered a non-null config.
        result.config?.let {
            themeDataFlow.emitWithRetry(it)
        }
        result.logConfigResult()
    }

    /**
     * This only logs when Logger.debug is set. The from codes 0, 1 and 2 map to asset, SD card
     * and online sources, and any other value is logged as UNKNOWN.
     */
    fun ConfigResult<*>.logConfigResult() {
        if (Logger.debug) {
            this.config?.let {
                // Logs only the simple class name of the config type; the full config is printed
                // further down.
                Log.e("DownloadDataHelperKt", "type:${it::class.java.simpleName}")
            }
            val fromName = when (this.loadType) {
                0 -> "FROM_ASSETS"
                1 -> "FROM_SDCARD"
                2 -> "FROM_ONLINE"
                else -> "UNKNOWN"
            }
            Log.e("DownloadDataHelperKt", "onConfigLoaded getFrom:$fromName")
            Log.e("DownloadDataHelperKt", "onConfigLoaded getResult:${this.state}")
            Log.e("DownloadDataHelperKt", "onConfigLoaded getData:${this.config}")
            // Runs on success too, so the error line is printed for every result.
            Log.e("DownloadDataHelperKt", "onConfigLoaded getConfigException:${ExceptionUtils.toMessage(this.error)}")
        }
    }

    // 任务类型原始值：1=theme, 2=transition, 4=inner_border, 8=particle, 16=sticker_gif, 32=music

    fun checkInnerBorderResource() {
        // The job does not load anything itself, since loading started at init; it finishes once
        // innerBorderFlow has any value, at once if one is already replayed.
        innerBorderJob = GlobalScope.launch {
            innerBorderFlow.first()
        }
    }

    fun checkParticleResources() {
        // Finishes when particleFlow holds a value; a failed particle load leaves this job
        // waiting.
        particleJob = GlobalScope.launch {
            particleFlow.first()
        }
    }

    private fun checkStickerGifResource() {
        // Private, so outside code can reach it only through startLoadsForFlags or
        // assertResourceLoadAndJoin with bit 16.
        stickerGifJob = GlobalScope.launch {
            pagstickerFlow.first()
        }
    }

    fun loadMusicData() {
        // Completes after the first music config has been loaded into MusicLibrary.
        musicJob = GlobalScope.launch {
            musicFlow.first()
        }
    }

    fun loadThemeResource() {
        themeResourceJob = GlobalScope.launch {
            // Waits on themeData, not themeDataFlow, so it completes only after all four combine
            // inputs have arrived and the first rebuild has run.
            themeData.first()
        }
    }

    fun loadTransitionResource() {
        // Only this wait job runs on Dispatchers.IO; the other wait jobs use GlobalScope's default
        // dispatcher.
        transitionResourceJob = GlobalScope.launch(Dispatchers.IO) {
            transitionFlow.first()
        }
    }

    /**
     * flags is a bit set using the values listed above; for example, flags = 6 starts inner border (4) and
     * transition (2). Each call relaunches and replaces the stored job even if an earlier one is
     * still pending.
     */
    fun startLoadsForFlags(flags: Int) {
        // The analytics call happens once per call, before any bit is checked, even when flags is
        // 0.
        AnalyticsTracker.track()
        if ((flags and 4) == 4) checkInnerBorderResource()
        if ((flags and 8) == 8) checkParticleResources()
        if ((flags and 2) == 2) loadTransitionResource()
        if ((flags and 16) == 16) checkStickerGifResource()
        if ((flags and 32) == 32) loadMusicData()
        if ((flags and 1) == 1) loadThemeResource()
    }

    /**
     * 启动尚未开始的加载任务，并等待仍未完成的任务
     */
    suspend fun assertResourceLoadAndJoin(targetFlags: Int) {
        // For each requested bit, a null job is launched now and must be waited on, while an
        // existing job is waited on only if it has not completed; a cancelled job also counts as
        // completed. For example targetFlags = 3 covers theme (1) and transition (2).
        var needWaitInterBorder = false
        if ((targetFlags and 4) == 4) {
            val job = innerBorderJob
            if (job == null) {
                checkInnerBorderResource()
                needWaitInterBorder = true
            } else {
                // A finished job is not relaunched, so a completed wait is never repeated here.
                needWaitInterBorder = !job.isCompleted
            }
        }
        var needWaitParticle = false
        if ((targetFlags and 8) == 8) {
            val job = particleJob
            if (job == null) {
                checkParticleResources()
                needWaitParticle = true
            } else {
                needWaitParticle = !job.isCompleted
            }
        }
        var needWaitTransition = false
        if ((targetFlags and 2) == 2) {
            val job = transitionResourceJob
            if (job == null) {
                loadTransitionResource()
                needWaitTransition = true
            } else {
                needWaitTransition = !job.isCompleted
            }
        }
        var needWaitStickerGif = false
        if ((targetFlags and 16) == 16) {
            val job = stickerGifJob
            if (job == null) {
                checkStickerGifResource()
                needWaitStickerGif = true
            } else {
                needWaitStickerGif = !job.isCompleted
            }
        }
        var needWaitTheme = false
        if ((targetFlags and 1) == 1) {
            val job = themeResourceJob
            if (job == null) {
                loadThemeResource()
                needWaitTheme = true
            } else {
                needWaitTheme = !job.isCompleted
            }
        }
        var needWaitMusic = false
        if ((targetFlags and 32) == 32) {
            val job = musicJob
            if (job == null) {
                loadMusicData()
                needWaitMusic = true
            } else {
                needWaitMusic = !job.isCompleted
            }
        }
        // Joins start only after every missing job has been launched, so the waits overlap and the
        // total time is about that of the slowest job. Each join reads the field again, so if
        // another caller replaced the job in the meantime, the newer job is the one joined.
        if (needWaitInterBorder) {
            innerBorderJob!!.join()
        }
        if (needWaitParticle) {
            particleJob!!.join()
        }
        if (needWaitTransition) {
            transitionResourceJob!!.join()
        }
        if (needWaitStickerGif) {
            stickerGifJob!!.join()
        }
        if (needWaitTheme) {
            themeResourceJob!!.join()
        }
        if (needWaitMusic) {
            // Music is joined last; since each join only waits, the order of these joins does not
            // change which loads finish.
            musicJob!!.join()
        }
    }
}
