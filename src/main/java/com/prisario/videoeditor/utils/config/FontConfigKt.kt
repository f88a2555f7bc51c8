package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.FontDataInfo
import configloader.ConfigLoader
import configparam.ConfigParam
import configparam.IntConfigParam

/**
 * Binds the "font" key to its config and version config, with debug off.
 */
fun ConfigLoader.Builder<ConfigParam, FontDataInfo>.applyFontConfig() =
    key(
        "font"
    ).config(FontConfig)
        .versionConfig(FontVersionConfig)
        .param(IntConfigParam(355))
        .debug(false)
