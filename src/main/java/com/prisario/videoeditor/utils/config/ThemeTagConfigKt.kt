package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.ThemeTagInfo
import com.prisario.videoeditor.entity.ConfigVersion
import onlineconfig.ConfigOptions

/**
 * Binds the "theme_tag" key to its config and version config.
 */
fun ConfigOptions.Builder<ConfigVersion, ThemeTagInfo>.applyThemeTagConfig() =
    setId(
        "theme_tag"
    ).setConfigSource(ThemeTagConfig.INSTANCE)
        .setVersionSource(ThemeTagVersionConfig.INSTANCE)
        .setVersionOperator(ConfigVersionOperator(355))
