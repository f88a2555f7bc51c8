/*
 * Stores an OpenCreditsType in a greenDAO text column as its constant name and maps the name back
 * when reading.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ThemeOpenCreditsConverter implements PropertyConverter<OpenCreditsType, String> {



    @Override
    public String convertToDatabaseValue(OpenCreditsType entityProperty) {

        return entityProperty.name();
    }

    @Override
    public OpenCreditsType convertToEntityProperty(String databaseValue) {
        // valueOf needs an exact constant name, so a stored name with no matching constant throws
        // IllegalArgumentException on load.
        return OpenCreditsType.valueOf(databaseValue);
    }


}
