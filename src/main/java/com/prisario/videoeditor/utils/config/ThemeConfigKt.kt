package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.ThemeDataInfo
import configloader.ConfigLoader
import configparam.ConfigParam
import configparam.IntConfigParam

/**
 * Binds the "theme" key to its config and version config, with debug off.
 */
fun ConfigLoader.Builder<ConfigParam, ThemeDataInfo>.applyThemeConfig() =
    key(
        "theme"
    ).config(ThemeConfig)
        .versionConfig(ThemeVersionConfig)
        .param(IntConfigParam(355))
        .debug(false)
