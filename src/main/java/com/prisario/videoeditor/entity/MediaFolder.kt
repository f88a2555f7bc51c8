/*
 * Holds one gallery folder's media as the picker loads it a page at a time. Each view (all,
 * photos, videos) keeps a list of day keys for order, and a map from each key to that day's media.
 * The pager state in currentPage and pageMax is kept separately from the lists and maps.
 */
package com.prisario.videoeditor.entity

/**
 * One gallery folder (bucket) opened in the media picker: its media grouped by day (yyyy-MM-dd)
 * for all media, photos and videos, loaded one page at a time.
 */
class MediaFolder {
    var bucketId = 0

    /** The next page to load. */
    var currentPage = 0
    /**
     * Defaults to 1, so a fresh folder with currentPage 0 reads as having pages left.
     */
    private var pageMax = 1

    /**
     * Each dates list gives display order, and its keys index the matching map below.
     */
    val allDates: MutableList<String> = ArrayList()
    val photoDates: MutableList<String> = ArrayList()
    val videoDates: MutableList<String> = ArrayList()
    val allMap: MutableMap<String, MutableList<MediaEntity>> = HashMap()
    val photoMap: MutableMap<String, MutableList<MediaEntity>> = HashMap()
    val videoMap: MutableMap<String, MutableList<MediaEntity>> = HashMap()

    fun setPageMax(pageMax: Int) {
        this.pageMax = pageMax
    }

    /** True once a page came back empty: the folder has no more pages. */
    fun pageMax(): Boolean = currentPage == pageMax

    /**
     * Only the lists and maps are emptied; currentPage and pageMax stay, so a reload must reset
     * paging itself.
     */
    fun clear() {
        allDates.clear()
        photoDates.clear()
        videoDates.clear()
        allMap.clear()
        photoMap.clear()
        videoMap.clear()
    }
}
