package com.prisario.videoeditor.fragment.music

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.MediaUriParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Resolves the picked uri to a media entity and posts it as the result.
 * Content uris that are not found directly are parsed in the background.
 */
suspend fun loadUriEntity(uri: Uri?, fragment: MusicListFragment) {
    if (uri != null) {
        val mediaEntity = Ref.ObjectRef<MediaEntity>()
        // The direct lookup comes first; parsing is only tried when it finds nothing.
        mediaEntity.element = MediaUriParser.parse(fragment.context, uri)
        // Only content uris get the background parse. Other schemes keep whatever the direct
        // lookup returned.
        if (mediaEntity.element == null && "content" == uri.scheme) {
            // The filter is reset before parsing, and the list is refreshed once parsing is done.
            fragment.binding.etSearch.setText("")
            withContext(Dispatchers.IO) {
                mediaEntity.element = MediaUriParser.parse(fragment.context, uri)
            }
            fragment.binding.musicRecyclerview.adapter?.notifyDataSetChanged()
        }
        // On tab 0 the result is marked with type -1 before it is posted.
        if (fragment.type == 0) {
            mediaEntity.element?.type = -1
        }
        // Loading is set before posting, because postValue hands the result to observers later on
        // the main thread.
        fragment.pendingPlay = true
        fragment.musicViewModel.selectedMedia.postValue(mediaEntity.element)
    }
}
