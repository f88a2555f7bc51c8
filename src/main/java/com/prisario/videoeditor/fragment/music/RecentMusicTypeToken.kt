/*
 * Captures the generic type List<MusicEntity> so Gson can read such a list back from JSON.
 */
package com.prisario.videoeditor.fragment.music

import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.entity.MusicEntity

class RecentMusicTypeToken : TypeToken<List<MusicEntity>>()
