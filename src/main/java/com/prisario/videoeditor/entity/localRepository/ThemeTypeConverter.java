/*
 * Room converter that stores a ThemeEnum as its enum name and reads a stored name back. Both
 * directions fall back to ThemeEnum.NONE, so reading never returns null.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import themes.ThemeNames;

public final class ThemeTypeConverter {
    @TypeConverter
    public final String convertToDatabaseValue(ThemeEnum themeEnum) {
        String enumName;
        if (themeEnum != null) {
            enumName = themeEnum.getEnumName();
            if (enumName != null) {
                return enumName;
            }
        }

        // A null theme and a theme with a null name are both stored as NONE's name.
        enumName = ThemeEnum.NONE.getEnumName();
        return enumName;
    }

    @TypeConverter
    public final ThemeEnum convertToEntityProperty(String name) {
        ThemeEnum theme = ThemeEnum.getEnumMap().get(name);
        ThemeEnum result = theme;
        if (theme == null) {
            // Not a known enum name: translate it through the name map and try again
            theme = ThemeEnum.getEnumMap().get(ThemeNames.Companion.getNameMap().get(name));
            result = theme;
            if (theme == null) {
                // The name matched neither the enum map directly nor after translation through
                // ThemeNames.
                result = ThemeEnum.NONE;
            }
        }

        return result;
    }
}
