package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.FontDataInfo
import com.prisario.videoeditor.entity.ConfigVersion
import onlineconfig.ConfigOptions

/**
 * Binds the "font" key to its config and version config.
 */
fun ConfigOptions.Builder<ConfigVersion, FontDataInfo>.applyFontConfig() =
    setId(
        "font"
    ).setConfigSource(FontConfig.INSTANCE)
        .setVersionSource(FontVersionConfig.INSTANCE)
        .setVersionOperator(ConfigVersionOperator(355))
