/*
 * Room type converter that stores an InnerBorder as its integer id. To read a row back, it looks
 * the id up in the map returned by InnerBorder.load() and logs an error when the lookup yields
 * null.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.util.Log;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.opengl.InnerBorder;

public final class InnerBorderConverter {
    @TypeConverter
    public final Integer convertToDatabaseValue(InnerBorder clip) {
        if (clip != null) {
            return clip.getId();
        }else{
            return null;
        }
    }

    @TypeConverter
    public final InnerBorder convertToEntityProperty(Integer id) {
        InnerBorder re = InnerBorder.load().get(id);
        if (re == null) {
            Log.e("InnerBorderConverter", "InnerBorder convert failed, idMap is null");
        }

        return re;
    }
}
