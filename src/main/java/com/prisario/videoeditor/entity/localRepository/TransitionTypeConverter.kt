/*
 * Lets Room store a TransitionType column as its name string and read it back.
 */
package com.prisario.videoeditor.entity.localRepository

import androidx.room.TypeConverter

import com.prisario.mediasdk.module.opengl.transition.TransitionType

class TransitionTypeConverter {

    @TypeConverter
    fun convertToDatabaseValue(type: TransitionType?): String {
        return type?.name ?: "NONE"
    }

    @TypeConverter
    fun convertToEntityProperty(v: String?): TransitionType {
        // A null column gives NONE, while a string with no entry in getTypeMap() makes the !!
        // throw.
        return v?.let { TransitionType.getTypeMap()[v]!! } ?: TransitionType.NONE
    }
}
