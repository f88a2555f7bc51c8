package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.ThemeTagInfo
import configloader.ConfigLoader
import configparam.ConfigParam
import configparam.IntConfigParam

/**
 * Binds the "theme_tag" key to its config and version config, with debug off.
 */
fun ConfigLoader.Builder<ConfigParam, ThemeTagInfo>.applyThemeTagConfig() =
    key(
        "theme_tag"
    ).config(ThemeTagConfig)
        .versionConfig(ThemeTagVersionConfig)
        .param(IntConfigParam(355))
        .debug(false)
