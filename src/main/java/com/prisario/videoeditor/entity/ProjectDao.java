/*
 * Maps the Project entity to rows of the PROJECT table for greenDAO's AbstractDao, which drives
 * every method here. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity's fields into statement parameters 1 to 19. The two readEntity overloads read
 * cursor columns offset+0 to offset+18 back into a Project. Property ordinals, CREATE TABLE column
 * order, bind positions (ordinal plus one) and cursor offsets must all stay aligned. Five
 * converter fields turn the theme, credits, particle, transition-series and inner-border values
 * into TEXT or INTEGER columns and back, and the string projectId serves as the key.
 */
package com.prisario.videoeditor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.mediasdk.module.opengl.transition.c_2;
import com.prisario.videoeditor.entity.localRepository.GlobalParticleConverter;
import com.prisario.videoeditor.entity.localRepository.InnerBorderConverter;
import com.prisario.videoeditor.entity.localRepository.ThemeOpenCreditsConverter;
import com.prisario.videoeditor.entity.localRepository.ThemeTypeConverter;
import com.prisario.videoeditor.entity.localRepository.TransitionSeriesConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT".
*/
public class ProjectDao extends AbstractDao<Project, String> {

    /**
     * The SQL in createTable and dropTable spells this name out instead of using the constant, so
     * renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position, used as the cursor offset in
         * readEntity; bindValues binds it at ordinal plus one. Only this property has the
         * primary-key flag set, matching PROJECT_ID TEXT PRIMARY KEY.
         */
        public final static Property ProjectId = new Property(0, String.class, "projectId", true, "PROJECT_ID");
        public final static Property CopyId = new Property(1, String.class, "copyId", false, "COPY_ID");
        /**
         * Date properties are stored as INTEGER epoch milliseconds: bindValues writes getTime()
         * and readEntity wraps the long in a new Date.
         */
        public final static Property CreateTime = new Property(2, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Primitive-typed properties such as this one map to NOT NULL columns and are always
         * bound, with no null check.
         */
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property CoverPath = new Property(5, String.class, "coverPath", false, "COVER_PATH");
        public final static Property ProjectName = new Property(6, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property PathName = new Property(7, String.class, "pathName", false, "PATH_NAME");
        public final static Property TranGroup = new Property(8, int.class, "tranGroup", false, "TRAN_GROUP");
        public final static Property ThemeTab = new Property(9, int.class, "themeTab", false, "THEME_TAB");
        public final static Property DefaultMusicVol = new Property(10, float.class, "defaultMusicVol", false, "DEFAULT_MUSIC_VOL");
        public final static Property RemoveVideoSound = new Property(11, boolean.class, "removeVideoSound", false, "REMOVE_VIDEO_SOUND");
        /**
         * Declared as String because the column holds the text produced by themeEnumConverter, not
         * the enum itself; the next three properties follow the same pattern.
         */
        public final static Property ThemeEnum = new Property(12, String.class, "themeEnum", false, "THEME_ENUM");
        public final static Property OpenCreditsType = new Property(13, String.class, "openCreditsType", false, "OPEN_CREDITS_TYPE");
        public final static Property GlobalParticles = new Property(14, String.class, "globalParticles", false, "GLOBAL_PARTICLES");
        public final static Property TransitionSeries = new Property(15, String.class, "transitionSeries", false, "TRANSITION_SERIES");
        /**
         * Integer rather than int, so the column is nullable and holds the number produced by
         * innerBorderConverter.
         */
        public final static Property InnerBorder = new Property(16, Integer.class, "innerBorder", false, "INNER_BORDER");
        public final static Property ThemeMusicPath = new Property(17, String.class, "themeMusicPath", false, "THEME_MUSIC_PATH");
        public final static Property ThemeZipPath = new Property(18, String.class, "themeZipPath", false, "THEME_ZIP_PATH");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then hands null to
     * each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per custom column, held as final instance fields and shared by both
     * bindValues overloads and both readEntity overloads, so writes and reads go through the same
     * mapping.
     */
    private final ThemeTypeConverter themeEnumConverter = new ThemeTypeConverter();
    private final ThemeOpenCreditsConverter openCreditsTypeConverter = new ThemeOpenCreditsConverter();
    private final GlobalParticleConverter globalParticlesConverter = new GlobalParticleConverter();
    private final TransitionSeriesConverter transitionSeriesConverter = new TransitionSeriesConverter();
    private final InnerBorderConverter innerBorderConverter = new InnerBorderConverter();

    public ProjectDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so attachEntity can pass it on to entities.
     */
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists true a repeat
        // call leaves an existing schema alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"PROJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: projectId
                "\"COPY_ID\" TEXT," + // 1: copyId
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER," + // 3: updateTime
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"COVER_PATH\" TEXT," + // 5: coverPath
                "\"PROJECT_NAME\" TEXT," + // 6: projectName
                "\"PATH_NAME\" TEXT," + // 7: pathName
                "\"TRAN_GROUP\" INTEGER NOT NULL ," + // 8: tranGroup
                "\"THEME_TAB\" INTEGER NOT NULL ," + // 9: themeTab
                "\"DEFAULT_MUSIC_VOL\" REAL NOT NULL ," + // 10: defaultMusicVol
                "\"REMOVE_VIDEO_SOUND\" INTEGER NOT NULL ," + // 11: removeVideoSound
                "\"THEME_ENUM\" TEXT," + // 12: themeEnum
                "\"OPEN_CREDITS_TYPE\" TEXT," + // 13: openCreditsType
                "\"GLOBAL_PARTICLES\" TEXT," + // 14: globalParticles
                "\"TRANSITION_SERIES\" TEXT," + // 15: transitionSeries
                "\"INNER_BORDER\" INTEGER," + // 16: innerBorder
                "\"THEME_MUSIC_PATH\" TEXT," + // 17: themeMusicPath
                "\"THEME_ZIP_PATH\" TEXT);"); // 18: themeZipPath
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PROJECT_CREATE_TIME_DESC ON \"PROJECT\"" +
                " (\"CREATE_TIME\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Clearing first matters because statements are reused across entities. A null field is
        // simply left unbound and stored as SQL NULL; for example, a null coverPath leaves
        // parameter 6 NULL instead of keeping the previous entity's path.
        stmt.clearBindings();
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            // For an insert, a null projectId leaves the primary key unbound, which the NOT NULL
            // constraint on PROJECT_ID rejects.
            stmt.bindString(1, projectId);
        }
 
        String copyId = entity.getCopyId();
        if (copyId != null) {
            stmt.bindString(2, copyId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // A Date at 1000 ms past the epoch is stored as the integer 1000.
            stmt.bindLong(3, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime.getTime());
        }
        stmt.bindLong(5, entity.getDuration());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(6, coverPath);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(7, projectName);
        }
 
        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(8, pathName);
        }
        stmt.bindLong(9, entity.getTranGroup());
        stmt.bindLong(10, entity.getThemeTab());
        stmt.bindDouble(11, entity.getDefaultMusicVol());
        // The boolean is stored as 1 or 0; readEntity turns it back with getShort(...) != 0, so
        // any nonzero value reads as true.
        stmt.bindLong(12, entity.getRemoveVideoSound() ? 1L: 0L);
 
        ThemeEnum themeEnum = entity.getThemeEnum();
        if (themeEnum != null) {
            // Only the converter's output reaches the database; the enum is never bound directly.
            stmt.bindString(13, themeEnumConverter.convertToDatabaseValue(themeEnum));
        }
 
        OpenCreditsType openCreditsType = entity.getOpenCreditsType();
        if (openCreditsType != null) {
            stmt.bindString(14, openCreditsTypeConverter.convertToDatabaseValue(openCreditsType));
        }
 
        GlobalParticles globalParticles = entity.getGlobalParticles();
        if (globalParticles != null) {
            stmt.bindString(15, globalParticlesConverter.convertToDatabaseValue(globalParticles));
        }
 
        // The value is a c_2, stored as the text returned by transitionSeriesConverter.
        c_2 transitionSeries = entity.getTransitionSeries();
        if (transitionSeries != null) {
            stmt.bindString(16, transitionSeriesConverter.convertToDatabaseValue(transitionSeries));
        }
 
        InnerBorder innerBorder = entity.getInnerBorder();
        if (innerBorder != null) {
            // The converter's int result is bound as a long to the INTEGER column and read back
            // with getInt.
            stmt.bindLong(17, innerBorderConverter.convertToDatabaseValue(innerBorder));
        }
 
        String themeMusicPath = entity.getThemeMusicPath();
        if (themeMusicPath != null) {
            stmt.bindString(18, themeMusicPath);
        }
 
        String themeZipPath = entity.getThemeZipPath();
        if (themeZipPath != null) {
            // Position 19 is the last parameter, matching the 19th column, THEME_ZIP_PATH.
            stmt.bindString(19, themeZipPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        stmt.clearBindings();
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }
 
        String copyId = entity.getCopyId();
        if (copyId != null) {
            stmt.bindString(2, copyId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime.getTime());
        }
        stmt.bindLong(5, entity.getDuration());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(6, coverPath);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(7, projectName);
        }
 
        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(8, pathName);
        }
        stmt.bindLong(9, entity.getTranGroup());
        stmt.bindLong(10, entity.getThemeTab());
        stmt.bindDouble(11, entity.getDefaultMusicVol());
        stmt.bindLong(12, entity.getRemoveVideoSound() ? 1L: 0L);
 
        ThemeEnum themeEnum = entity.getThemeEnum();
        if (themeEnum != null) {
            stmt.bindString(13, themeEnumConverter.convertToDatabaseValue(themeEnum));
        }
 
        OpenCreditsType openCreditsType = entity.getOpenCreditsType();
        if (openCreditsType != null) {
            stmt.bindString(14, openCreditsTypeConverter.convertToDatabaseValue(openCreditsType));
        }
 
        GlobalParticles globalParticles = entity.getGlobalParticles();
        if (globalParticles != null) {
            stmt.bindString(15, globalParticlesConverter.convertToDatabaseValue(globalParticles));
        }
 
        c_2 transitionSeries = entity.getTransitionSeries();
        if (transitionSeries != null) {
            stmt.bindString(16, transitionSeriesConverter.convertToDatabaseValue(transitionSeries));
        }
 
        InnerBorder innerBorder = entity.getInnerBorder();
        if (innerBorder != null) {
            stmt.bindLong(17, innerBorderConverter.convertToDatabaseValue(innerBorder));
        }
 
        String themeMusicPath = entity.getThemeMusicPath();
        if (themeMusicPath != null) {
            stmt.bindString(18, themeMusicPath);
        }
 
        String themeZipPath = entity.getThemeZipPath();
        if (themeZipPath != null) {
            stmt.bindString(19, themeZipPath);
        }
    }

    @Override
    protected final void attachEntity(Project entity) {
        // The base class does its own attach work first; the entity then gets this DAO's session,
        // which stays null if the single-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first PROJECT column at offset; a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // offset is where PROJECT's first column sits in the cursor row. With offset 3, projectId
        // is read from column 3 and themeZipPath from column 21. Arguments are passed positionally
        // to the Project constructor, so their order must match its parameter list.
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // copyId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // createTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updateTime
            cursor.getLong(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // projectName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pathName
            cursor.getInt(offset + 8), // tranGroup
            cursor.getInt(offset + 9), // themeTab
            cursor.getFloat(offset + 10), // defaultMusicVol
            cursor.getShort(offset + 11) != 0, // removeVideoSound
            cursor.isNull(offset + 12) ? null : themeEnumConverter.convertToEntityProperty(cursor.getString(offset + 12)), // themeEnum
            cursor.isNull(offset + 13) ? null : openCreditsTypeConverter.convertToEntityProperty(cursor.getString(offset + 13)), // openCreditsType
            cursor.isNull(offset + 14) ? null : globalParticlesConverter.convertToEntityProperty(cursor.getString(offset + 14)), // globalParticles
            cursor.isNull(offset + 15) ? null : transitionSeriesConverter.convertToEntityProperty(cursor.getString(offset + 15)), // transitionSeries
            cursor.isNull(offset + 16) ? null : innerBorderConverter.convertToEntityProperty(cursor.getInt(offset + 16)), // innerBorder
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // themeMusicPath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // themeZipPath
        );
        // Nullable columns become null through the isNull checks; the NOT NULL columns (duration,
        // tranGroup, themeTab, defaultMusicVol, removeVideoSound) are read directly with no such
        // check.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Overwrites every field of an existing entity in place from the cursor, using the same
        // offsets and converters as the constructing overload, so the two must be changed
        // together.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCopyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setCoverPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProjectName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPathName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTranGroup(cursor.getInt(offset + 8));
        entity.setThemeTab(cursor.getInt(offset + 9));
        entity.setDefaultMusicVol(cursor.getFloat(offset + 10));
        // Uses the same nonzero-means-true rule as the other readEntity overload.
        entity.setRemoveVideoSound(cursor.getShort(offset + 11) != 0);
        entity.setThemeEnum(cursor.isNull(offset + 12) ? null : themeEnumConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setOpenCreditsType(cursor.isNull(offset + 13) ? null : openCreditsTypeConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setGlobalParticles(cursor.isNull(offset + 14) ? null : globalParticlesConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setTransitionSeries(cursor.isNull(offset + 15) ? null : transitionSeriesConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        // Reads the INTEGER with getInt before conversion, the reverse of the bindLong in
        // bindValues.
        entity.setInnerBorder(cursor.isNull(offset + 16) ? null : innerBorderConverter.convertToEntityProperty(cursor.getInt(offset + 16)));
        entity.setThemeMusicPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setThemeZipPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Project entity, long rowId) {
        // The key is the caller-supplied projectId text, so the SQLite rowId from the insert is
        // ignored and the entity's key stays unchanged.
        return entity.getProjectId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Project entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Project entity) {
        // Needs a non-null entity; the result is true only when projectId is set.
        return entity.getProjectId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing Project rows through this
        // DAO.
        return true;
    }
    
}
