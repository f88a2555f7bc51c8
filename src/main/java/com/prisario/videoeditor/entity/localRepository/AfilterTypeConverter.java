/*
 * Room stores the filter type in a text column as the enum constant's name.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/**
 * Room converter that stores a clip's MagicFilterType as its constant name; null stays null both
 * ways.
 */
public final class AfilterTypeConverter {
    @TypeConverter
    public String convertToDatabaseValue(MagicFilterType type) {
        return type == null ? null : type.name();
    }

    @TypeConverter
    public MagicFilterType convertToEntityProperty(String name) {
        // valueOf throws IllegalArgumentException for a name no constant has, and the row then
        // fails to load.
        return name == null ? null : MagicFilterType.valueOf(name);
    }
}
