package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.entity.ConfigVersion
import onlineconfig.ConfigOptions

/**
 * Binds the "theme" key to its config and version config.
 */
fun ConfigOptions.Builder<ConfigVersion, ThemeDataInfo>.applyThemeConfig() =
    setId(
        "theme"
    ).setConfigSource(ThemeConfig.INSTANCE)
        .setVersionSource(ThemeVersionConfig.INSTANCE)
        .setVersionOperator(ConfigVersionOperator(355))
