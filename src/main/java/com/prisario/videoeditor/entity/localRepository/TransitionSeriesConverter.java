/*
 * Room converter that stores a TransitionType2 as its name and restores it by looking that name up
 * in TransitionType2's group map.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

public class TransitionSeriesConverter {
    @TypeConverter
    public String convertToDatabaseValue(TransitionType2 transitionType2) {
        return transitionType2.getName();
    }

    @TypeConverter
    public TransitionType2 convertToEntityProperty(String name) {
        return TransitionType2.getGroupMap().get(name);
    }
}
