package com.prisario.videoeditor.behavior

import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.entity.MusicEntity

/**
 * A [TypeToken] for [MusicEntity] list
 */
class MusicEntityListTypeToken : TypeToken<List<MusicEntity>>()
