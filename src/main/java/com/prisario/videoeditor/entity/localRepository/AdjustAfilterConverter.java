/*
 * Room calls convertToDatabaseValue when writing the column and convertToEntityProperty when
 * reading it. Both share one Gson instance and one list type.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import filter.AdjustFilter;

/**
 * Room converter that stores a clip's adjustment filters as one JSON array; null stays null both
 * ways.
 */
public final class AdjustAfilterConverter {
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the element type, so reading gives AdjustFilter objects rather than
     * Gson's generic maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<AdjustFilter>>() {}.getType();

    @TypeConverter
    public String convertToDatabaseValue(List<AdjustFilter> filters) {
        return filters == null ? null : GSON.toJson(filters, LIST_TYPE);
    }

    @TypeConverter
    public List<AdjustFilter> convertToEntityProperty(String json) {
        return json == null ? null : GSON.fromJson(json, LIST_TYPE);
    }
}
