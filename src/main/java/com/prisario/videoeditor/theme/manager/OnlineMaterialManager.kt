package com.prisario.videoeditor.theme.manager

import com.prisario.videoeditor.entity.MaterialDataInfo
import com.prisario.videoeditor.entity.OnlineMaterial
import com.prisario.videoeditor.utils.config.ConfigBase
import com.prisario.videoeditor.utils.config.VersionedConfig
import com.prisario.videoeditor.utils.GsonHolder
import remoteconfig.ConfigResult
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigManager
import layout.LayoutHelper
import layout.SquareLayoutHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 在线素材配置管理：负责配置的初始化与素材 Flow。
 */
object OnlineMaterialManager {

    /**
     * 订阅此 Flow 以获取最新的素材数据。
     */
    val materialFlow =
        MutableSharedFlow<LinkedHashMap<String, List<OnlineMaterial>>>(replay = 1)

    /**
     * Runs on first access to this object and registers the loader with the global remote-config
     * dispatcher.
     */
    init {
        val builder = RemoteConfig.Builder<LayoutHelper, MaterialDataInfo>()
        configureLoader(builder)
            .setCallback { result -> onMaterialLoaded(result) }

        // 接入全局配置分发
        RemoteConfigManager.getInstance().register(builder.build())
    }

    private fun onMaterialLoaded(result: ConfigResult<MaterialDataInfo>) {
        // Only non-null data is emitted. Failed or empty results are still logged.
        result.data?.let { with(DownloadDataHelperKt) { materialFlow.emitWithRetry(it.data) } }
        with(DownloadDataHelperKt) { result.logConfigResult() }
    }

    /**
     * The name, local file, version file and a square layout of 355 describe this config. Because
     * forceUpdate is false, updates are not forced.
     */
    fun configureLoader(builder: RemoteConfig.Builder<LayoutHelper, MaterialDataInfo>): RemoteConfig.Builder<LayoutHelper, MaterialDataInfo> = builder
            .setName("online_material")
            .setLocalConfig(OnlineMaterialConfig)
            .setVersionConfig(OnlineMaterialVersionConfig)
            .setLayoutHelper(SquareLayoutHelper(355))
            .setForceUpdate(false)

    object OnlineMaterialConfig : ConfigBase<MaterialDataInfo>() {
        override fun getFileName(): String = "online_material.json"
        // Reads the bundled or downloaded JSON as UTF-8 into MaterialDataInfo.
        override fun parse(stream: InputStream?): MaterialDataInfo? {
            return GsonHolder.gson.fromJson(
                stream?.let { InputStreamReader(it, Charsets.UTF_8) },
                MaterialDataInfo::class.java
            )
        }
    }

    object OnlineMaterialVersionConfig : VersionedConfig() {
        override fun getVersionFileName(): String = "online_material_version.json"
    }
}
