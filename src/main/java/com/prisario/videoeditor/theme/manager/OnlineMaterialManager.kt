/*
 * Sets up loading of the online material config and republishes each loaded result on a shared
 * flow. On first use of the object, init builds loader options through configureLoader, attaches
 * onMaterialLoaded as the callback and starts the task with OnlineConfigManager. The two nested
 * config objects name the local data and version files, and the data file is parsed with the
 * shared Gson instance.
 */
package com.prisario.videoeditor.theme.manager

import com.prisario.videoeditor.entity.MaterialDataInfo
import com.prisario.videoeditor.entity.OnlineMaterial
import com.prisario.videoeditor.utils.config.ConfigBase
import com.prisario.videoeditor.utils.config.VersionedConfig
import com.prisario.videoeditor.utils.GsonHolder
import com.prisario.videoeditor.entity.ConfigVersion
import com.prisario.videoeditor.utils.config.ConfigVersionOperator
import onlineconfig.ConfigOptions
import onlineconfig.ConfigResult
import onlineconfig.OnlineConfigManager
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

    init {
        val builder = ConfigOptions.Builder<ConfigVersion, MaterialDataInfo>()
        configureLoader(builder)
            .setCallback { result -> onMaterialLoaded(result) }

        // 接入全局配置分发
        OnlineConfigManager.getInstance().startTask(builder.build())
    }

    private fun onMaterialLoaded(result: ConfigResult<MaterialDataInfo>) {
        // Only a non-null config is emitted, copied into a new LinkedHashMap that keeps key order;
        // the result is logged whether or not a config arrived. Because the flow has replay = 1,
        // later subscribers receive the latest map.
        result.config?.let { with(DownloadDataHelperKt) { materialFlow.emitWithRetry(LinkedHashMap<String, List<OnlineMaterial>>(it.data)) } }
        with(DownloadDataHelperKt) { result.logConfigResult() }
    }

    /**
     * The name, local file, version file and the version rules (app version 355) describe this
     * config.
     */
    fun configureLoader(builder: ConfigOptions.Builder<ConfigVersion, MaterialDataInfo>): ConfigOptions.Builder<ConfigVersion, MaterialDataInfo> = builder
            .setId("online_material")
            .setConfigSource(OnlineMaterialConfig)
            .setVersionSource(OnlineMaterialVersionConfig)
            .setVersionOperator(ConfigVersionOperator(355))

    object OnlineMaterialConfig : ConfigBase<MaterialDataInfo>() {
        override fun getFileName(): String = "online_material.json"
        override fun parseStream(stream: InputStream?): MaterialDataInfo? {
            // The stream is read as UTF-8 before Gson maps the JSON onto MaterialDataInfo.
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
