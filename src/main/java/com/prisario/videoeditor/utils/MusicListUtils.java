/*
 * Hands back the default music list from EditorMenuConfig.INSTANCE as the editor's music list.
 */
package com.prisario.videoeditor.utils;

import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.model.EditorMenuConfig;

import java.util.List;

public class MusicListUtils {


    public static List<MusicEntity> loadMusicList() {
        return EditorMenuConfig.INSTANCE.getDefaultMusicList();
    }

}
