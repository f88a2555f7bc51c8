/*
 * Room calls fromTimestamp when reading and dateToTimestamp when writing, so the column holds
 * milliseconds since 1970 UTC. For example, new Date(0) is stored as 0.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room converter that stores a Date as its epoch milliseconds; null stays null both ways.
 */
public class DateConverters {
    @TypeConverter
    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
