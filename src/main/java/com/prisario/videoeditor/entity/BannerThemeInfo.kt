/*
 * Holds a banner's full and small image paths, its theme list and optional settings for picking
 * random groups of themes.
 */
package com.prisario.videoeditor.entity

/**
 * Description:
 * 轮播图对应的data 主题列表
 */
class BannerThemeInfo(
    var bannerPath: String,
    var bannerSmallPath: String,
    val themes: List<String>,
    val random: String? = null, //需要随机一组
    val randomGroup: Int = 1 //几组
) {

    companion object {
        val RANDOM_GROUP = "group"
    }
}
