package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.MainPageInfo
import configloader.ConfigLoader
import configparam.ConfigParam
import configparam.IntConfigParam

/**
 * Binds the "main_page" key to its config and version config, with debug off.
 */
fun ConfigLoader.Builder<ConfigParam, MainPageInfo>.applyMainPageConfig() =
    key(
        "main_page"
    ).config(MainPageConfig)
        .versionConfig(MainPageVersionConfig)
        .param(IntConfigParam(355))
        .debug(false)
