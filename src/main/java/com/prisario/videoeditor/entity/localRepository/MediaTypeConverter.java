/*
 * The number stored is the constant's position in MediaType's declaration, so the column depends
 * on that order.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.entity.MediaType;

/**
 * Room converter that stores a MediaType as its ordinal; null stays null both ways.
 */
public final class MediaTypeConverter {
    @TypeConverter
    public Integer convertToDatabaseValue(MediaType type) {
        return type == null ? null : type.ordinal();
    }

    @TypeConverter
    public MediaType convertToEntityProperty(Integer value) {
        // A value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException when the
        // row is read.
        return value == null ? null : MediaType.values()[value];
    }
}
