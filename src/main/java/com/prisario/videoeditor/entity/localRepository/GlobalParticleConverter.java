/*
 * Writes the effect's name and, when reading, looks it up in GlobalParticles.getParticleMap.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.room.TypeConverter;

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;

/**
 * Room converter that stores a project's GlobalParticles by name and looks the name up again when
 * reading; a null or unknown name reads as NONE, the project's default.
 */
public final class GlobalParticleConverter {
    @TypeConverter
    public String convertToDatabaseValue(GlobalParticles particles) {
        return particles == null ? null : particles.getName();
    }

    @TypeConverter
    public GlobalParticles convertToEntityProperty(String name) {
        GlobalParticles particles = name == null ? null : GlobalParticles.getParticleMap().get(name);
        // A read therefore never yields null: a null column or a name missing from the map both
        // give NONE.
        return particles == null ? GlobalParticles.NONE : particles;
    }
}
