/*
 * Holds two private state holders: a shared flow of Int and payload pairs with no replay buffer,
 * and a Boolean LiveData.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class VideoToAudioViewModel : ViewModel() {
    private val eventFlow = MutableSharedFlow<Pair<Int, Any>>()
    private val convertingState = MutableLiveData<Boolean>()

    companion object
}
