package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.MainPageInfo
import com.prisario.videoeditor.entity.ConfigVersion
import onlineconfig.ConfigOptions

/**
 * Binds the "main_page" key to its config and version config.
 */
fun ConfigOptions.Builder<ConfigVersion, MainPageInfo>.applyMainPageConfig() =
    setId(
        "main_page"
    ).setConfigSource(MainPageConfig.INSTANCE)
        .setVersionSource(MainPageVersionConfig.INSTANCE)
        .setVersionOperator(ConfigVersionOperator(355))
