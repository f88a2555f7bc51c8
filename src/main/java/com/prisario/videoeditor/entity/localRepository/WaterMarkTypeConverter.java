/*
 * The number stored is the constant's position in WaterMarkType's declaration, so the column
 * depends on that order.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.entity.WaterMarkType;

/**
 * Room converter that stores a WaterMarkType as its ordinal; null stays null both ways.
 */
public final class WaterMarkTypeConverter {
    @TypeConverter
    public Integer convertToDatabaseValue(WaterMarkType type) {
        return type == null ? null : type.ordinal();
    }

    @TypeConverter
    public WaterMarkType convertToEntityProperty(Integer value) {
        // A value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException when the
        // row is read.
        return value == null ? null : WaterMarkType.values()[value];
    }
}
