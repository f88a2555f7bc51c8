/*
 * Defines the Room database for the video editor. It holds ten entity tables at schema version
 * 320, one abstract DAO getter per table, and a chain of nested Migration classes that upgrade an
 * older on-device database step by step from version 163. Each migration opens a transaction, runs
 * its SQL, reports the step through AnalyticsTracker.onMigration, marks the transaction successful
 * and ends it in a finally block, so a failing statement leaves that step uncommitted. Reshaping a
 * table follows SQLite's rebuild pattern: create a "_2" copy with the new layout, copy the rows,
 * drop the old table, rename the copy and recreate any index. Because each version's end matches
 * the next one's start (163, 180, 200 … 311, 320), Room can walk from any of these start versions
 * to 320 when the classes are registered with its builder.
 */
package com.prisario.videoeditor.entity

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.entity.localRepository.AudioDurationData
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.entity.room.AudioDurationDataDao
import com.prisario.videoeditor.entity.room.AudioMediaItemDataDao
import com.prisario.videoeditor.entity.room.DoodleItemDataDao
import com.prisario.videoeditor.entity.room.DurationIntervalDataDao
import com.prisario.videoeditor.entity.room.MediaItemDataDao
import com.prisario.videoeditor.entity.room.MediaMatrixDataDao
import com.prisario.videoeditor.entity.room.OutPutAudioDao
import com.prisario.videoeditor.entity.room.ProjectDao
import com.prisario.videoeditor.entity.room.ProjectVideoDao
import com.prisario.videoeditor.entity.room.StickerGalleryDataDao

/**
 * Room creates these ten tables from the entity classes on a fresh install and, after an upgrade,
 * checks the migrated tables against those classes. Raising the version beyond 320 needs a new
 * Migration whose start version is 320, or Room finds no upgrade path for existing databases.
 */
@Database(entities = [OutPutAudio::class, Project::class, AudioDurationData::class, AudioMediaItemData::class, DoodleItemData::class, DurationIntervalData::class, MediaItemData::class, MediaMatrixData::class, ProjectVideo::class, StickerGalleryData::class], version = 320)
abstract class DaoSession : RoomDatabase() {

    /**
     * Room generates the implementation of each abstract getter below, returning the DAO for the
     * matching entity table.
     */
    abstract fun getOutPutAudioDao(): OutPutAudioDao

    abstract fun getProjectDao(): ProjectDao

    abstract fun getAudioDurationDataDao(): AudioDurationDataDao

    abstract fun getAudioMediaItemDataDao(): AudioMediaItemDataDao

    abstract fun getDoodleItemDataDao(): DoodleItemDataDao

    abstract fun getDurationIntervalDataDao(): DurationIntervalDataDao

    abstract fun getMediaItemDataDao(): MediaItemDataDao

    abstract fun getMediaMatrixDataDao(): MediaMatrixDataDao

    abstract fun getProjectVideoDao(): ProjectVideoDao

    abstract fun getStickerGalleryDataDao(): StickerGalleryDataDao

    /**
     * 180版本转
     */
    class Migration_163_TO_180 : Migration(163, 180) {
        /**
         * Replaces the media item column PRE_ROTATION with AFTER_ROTATION by rebuilding the table;
         * the copy maps the old column onto the new name, and every other column keeps its name
         * and values.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every migrate below follows this shape: if any execSQL throws,
            // setTransactionSuccessful is never reached and endTransaction in the finally block
            // rolls back the step's statements.
            database.beginTransaction()
            try {
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "MEDIA_ITEM_DATA_2" (
 "ID" INTEGER NOT NULL,
 "SEQ" INTEGER NOT NULL,
 "PROJECT_ID" TEXT,
 "MEDIA_ID" TEXT NOT NULL,
 "NAME" TEXT,
 "PATH" TEXT,
 "CROP_PATH" TEXT,
 "MEDIA_TYPE" INTEGER,
 "WIDTH" INTEGER NOT NULL,
 "HEIGHT" INTEGER NOT NULL,
 "ROTATION" INTEGER NOT NULL,
 "AFTER_ROTATION" INTEGER NOT NULL,
 "DURATION" INTEGER NOT NULL,
 "TEMP_DURATION" INTEGER NOT NULL,
 "VIDEO_ORIGIN_DURATION" INTEGER NOT NULL,
 "VIDEO_TRIM_AUDIO_PATH" TEXT,
 "EXTRAC_AUDIO_PATH" TEXT,
 "VOLUME_PATH" TEXT,
 "TITLE" TEXT,
 "VOLUME" REAL NOT NULL,
 "MATRIX_VALUE" TEXT,
 "FILTER_PROGRESS" INTEGER NOT NULL,
 "TRANSITION_TYPE" TEXT,
 "FILTER_TYPE" TEXT,
 "CURRENT_SEEK" INTEGER NOT NULL,
 "TRIM_PATH" TEXT,
 "SIZE" INTEGER NOT NULL,
 "BIT_RATE" INTEGER NOT NULL,
 "SPEED" REAL NOT NULL,
 "REVERSE_PATH" TEXT,
 PRIMARY KEY("MEDIA_ID")
);""".trimIndent()
                )
                // The target side is positional: the 30 SELECT expressions must line up one for
                // one with the columns of MEDIA_ITEM_DATA_2, so adding a column means editing both
                // lists in the same order. A repeated MEDIA_ID, or a NULL in a NOT NULL column,
                // makes this insert fail and rolls the step back.
                database.execSQL("INSERT INTO \"MEDIA_ITEM_DATA_2\" SELECT \"ID\", \"SEQ\", \"PROJECT_ID\", \"MEDIA_ID\", \"NAME\", \"PATH\", \"CROP_PATH\", \"MEDIA_TYPE\", \"WIDTH\", \"HEIGHT\", \"ROTATION\", \"PRE_ROTATION\" AS AFTER_ROTATION, \"DURATION\", \"TEMP_DURATION\", \"VIDEO_ORIGIN_DURATION\", \"VIDEO_TRIM_AUDIO_PATH\", \"EXTRAC_AUDIO_PATH\", \"VOLUME_PATH\", \"TITLE\", \"VOLUME\", \"MATRIX_VALUE\", \"FILTER_PROGRESS\", \"TRANSITION_TYPE\", \"FILTER_TYPE\", \"CURRENT_SEEK\", \"TRIM_PATH\", \"SIZE\", \"BIT_RATE\", \"SPEED\", \"REVERSE_PATH\" FROM \"MEDIA_ITEM_DATA\";")
                // The old table is dropped only after its rows are copied; the rename then gives
                // the rebuilt table the name the entity expects.
                database.execSQL("DROP TABLE \"MEDIA_ITEM_DATA\"")
                database.execSQL("ALTER TABLE \"MEDIA_ITEM_DATA_2\" RENAME TO \"MEDIA_ITEM_DATA\"")
                // Dropping MEDIA_ITEM_DATA also dropped its indexes, so the descending SEQ index
                // is recreated on the renamed table.
                database.execSQL("CREATE INDEX IF NOT EXISTS \"IDX_MEDIA_ITEM_DATA_SEQ_DESC\" ON \"MEDIA_ITEM_DATA\" (\n\t\"SEQ\"\tDESC\n);")
                // Runs inside the transaction before it is marked successful, so an exception
                // thrown here would also abort the step.
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 200版本转
     */
    class Migration_180_TO_200 : Migration(180, 200) {
        /**
         * Adds the OUT_PUT_AUDIO table with an autoincrement _id and a descending CREATE_TIME
         * index, and changes no existing table. Because both statements use IF NOT EXISTS, a table
         * or index already present under these names is left as it is.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "OUT_PUT_AUDIO" (
	"_id"	INTEGER,
	"CREATE_TIME"	INTEGER,
	"UPDATE_TIME"	INTEGER,
	"DURATION"	INTEGER NOT NULL,
	"PATH"	TEXT,
	"NAME"	TEXT,
	PRIMARY KEY("_id" AUTOINCREMENT)
);""".trimIndent()
                )
                database.execSQL(
                        "CREATE INDEX IF NOT EXISTS \"IDX_OUT_PUT_AUDIO_CREATE_TIME_DESC\" ON \"OUT_PUT_AUDIO\" (\n" +
                                "\t\"CREATE_TIME\"\tDESC\n" +
                                ");"
                )
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 221版本转
     */
    class Migration_200_TO_221 : Migration(200, 221) {
        /**
         * Adds a TYPE column to audio media items and two columns to PROJECT, then rebuilds both
         * tables.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // ADD COLUMN with DEFAULT 0 fills every existing row with 0. The rebuilt table
                // below declares TYPE NOT NULL with no default, so the copied rows keep their 0
                // while the final column has no DEFAULT clause.
                database.execSQL(
                        """ ALTER TABLE "AUDIO_MEDIA_ITEM_DATA" ADD COLUMN "TYPE" INTEGER NOT NULL DEFAULT 0"""
                )
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "AUDIO_MEDIA_ITEM_DATA_2" (
	"AUDIO_ID"	TEXT NOT NULL,
	"PROJECT_ID"	TEXT,
	"PATH"	TEXT,
	"ORIGIN_PATH"	TEXT,
	"ORIGIN_DURATION"	INTEGER NOT NULL,
	"CUT_START"	INTEGER NOT NULL,
	"CUAT_END"	INTEGER NOT NULL,
	"CUT_END"	INTEGER NOT NULL,
	"DURATION"	INTEGER NOT NULL,
	"SIZE"	INTEGER NOT NULL,
	"TITLE"	TEXT,
	"MURGE_PATH"	TEXT,
	"MURGE_OFFSET_PATH"	TEXT,
	"VOLUME_PATH"	TEXT,
	"VOLUME"	REAL NOT NULL,
	"IS_RECORD"	INTEGER NOT NULL,
	"TYPE"	INTEGER NOT NULL,
	PRIMARY KEY("AUDIO_ID")
);""".trimIndent()
                )
                // SELECT * copies by position. It needs the old table's 17 columns in exactly the
                // order declared for AUDIO_MEDIA_ITEM_DATA_2, including both CUAT_END and CUT_END.
                // TYPE lines up only because ADD COLUMN appended it last.
                database.execSQL("INSERT INTO \"AUDIO_MEDIA_ITEM_DATA_2\" SELECT * FROM \"AUDIO_MEDIA_ITEM_DATA\";")
                database.execSQL("DROP TABLE \"AUDIO_MEDIA_ITEM_DATA\"")
                database.execSQL("ALTER TABLE \"AUDIO_MEDIA_ITEM_DATA_2\" RENAME TO \"AUDIO_MEDIA_ITEM_DATA\"")
                // Both new PROJECT columns get defaults, so each existing project receives a music
                // volume of 1.0 and a THEME_TAB of 0 before the rebuild copies it.
                database.execSQL("ALTER TABLE PROJECT ADD \"DEFAULT_MUSIC_VOL\" REAL NOT NULL DEFAULT 1.0;")
                database.execSQL("ALTER TABLE PROJECT ADD \"THEME_TAB\" INTEGER NOT NULL DEFAULT 0;")
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "PROJECT_2" (
	"PROJECT_ID"	TEXT NOT NULL,
	"COPY_ID"	TEXT,
	"CREATE_TIME"	INTEGER,
	"UPDATE_TIME"	INTEGER,
	"DURATION"	INTEGER NOT NULL,
	"COVER_PATH"	TEXT,
	"PROJECT_NAME"	TEXT,
	"PATH_NAME"	TEXT,
	"TRAN_GROUP"	INTEGER NOT NULL,
	"THEME_TAB"	INTEGER NOT NULL,
	"DEFAULT_MUSIC_VOL"	REAL NOT NULL,
	"THEME_ENUM"	TEXT,
	"GLOBAL_PARTICLES"	TEXT,
	"INNER_BORDER"	INTEGER,
	"THEME_MUSIC_PATH"	TEXT,
	"THEME_ZIP_PATH"	TEXT,
	PRIMARY KEY("PROJECT_ID")
);""".trimIndent()
                )
                // The SELECT names its source columns, so the old PROJECT table's column order
                // does not matter. The 16 names must still follow PROJECT_2's declared order,
                // because the target is filled by position, and each name must exist in the old
                // table or the statement fails.
                database.execSQL("INSERT INTO \"PROJECT_2\" SELECT \"PROJECT_ID\", \"COPY_ID\", \"CREATE_TIME\", \"UPDATE_TIME\", \"DURATION\", \"COVER_PATH\", \"PROJECT_NAME\", \"PATH_NAME\", \"TRAN_GROUP\", \"THEME_TAB\", \"DEFAULT_MUSIC_VOL\", \"THEME_ENUM\", \"GLOBAL_PARTICLES\", \"INNER_BORDER\", \"THEME_MUSIC_PATH\", \"THEME_ZIP_PATH\"  FROM \"PROJECT\";")
                database.execSQL("DROP TABLE \"PROJECT\"")
                database.execSQL("ALTER TABLE \"PROJECT_2\" RENAME TO \"PROJECT\"")
                // The drop removed the CREATE_TIME index along with the table, so it is rebuilt on
                // the renamed table.
                database.execSQL("CREATE INDEX IF NOT EXISTS \"IDX_PROJECT_CREATE_TIME_DESC\" ON \"PROJECT\" (\n" +
                        "\t\"CREATE_TIME\"\tDESC\n" +
                        ");")
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 223版本转
     */
    class Migration_221_TO_223 : Migration(221, 223) {
        /**
         * Adds two nullable TEXT columns to PROJECT in place; existing projects get NULL in both,
         * and no rebuild is done.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(
                        """ALTER TABLE "PROJECT" ADD "OPEN_CREDITS_TYPE" TEXT;"""
                )
                database.execSQL(
                        """ALTER TABLE "PROJECT" ADD "TRANSITION_SERIES" TEXT;"""
                )
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 225版本转
     */
    class Migration_223_TO_225 : Migration(223, 225) {
        /**
         * Makes no schema change; it gives Room a 223-to-225 step in the chain and only reports
         * the migration.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 230版本转
     */
    class Migration_225_TO_230 : Migration(225, 230) {
        /**
         * Adds ADJUST_FILTERS to media items in place and REMOVE_VIDEO_SOUND to PROJECT, then
         * rebuilds PROJECT.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Nullable with no default, so existing media items read NULL for ADJUST_FILTERS;
                // this table is not rebuilt in this step.
                database.execSQL(
                        """ALTER TABLE "MEDIA_ITEM_DATA" ADD "ADJUST_FILTERS" TEXT;"""
                )
                // Existing projects get 0 for REMOVE_VIDEO_SOUND from this DEFAULT before the
                // rebuild copies them into a column that has none.
                database.execSQL(
                        """ALTER TABLE "PROJECT" ADD "REMOVE_VIDEO_SOUND" INTEGER NOT NULL DEFAULT 0;"""
                )
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "PROJECT_2" (
	"PROJECT_ID"	TEXT NOT NULL,
	"COPY_ID"	TEXT,
	"CREATE_TIME"	INTEGER,
	"UPDATE_TIME"	INTEGER,
	"DURATION"	INTEGER NOT NULL,
	"COVER_PATH"	TEXT,
	"PROJECT_NAME"	TEXT,
	"PATH_NAME"	TEXT,
	"TRAN_GROUP"	INTEGER NOT NULL,
	"THEME_TAB"	INTEGER NOT NULL,
	"DEFAULT_MUSIC_VOL"	REAL NOT NULL,
	"REMOVE_VIDEO_SOUND"	INTEGER NOT NULL,
	"THEME_ENUM"	TEXT,
	"OPEN_CREDITS_TYPE"	TEXT,
	"GLOBAL_PARTICLES"	TEXT,
	"TRANSITION_SERIES"	TEXT,
	"INNER_BORDER"	INTEGER,
	"THEME_MUSIC_PATH"	TEXT,
	"THEME_ZIP_PATH"	TEXT,
	PRIMARY KEY("PROJECT_ID")
);""".trimIndent()
                )
                // The 19 SELECT names must stay in PROJECT_2's order, since the target is filled
                // by position. OPEN_CREDITS_TYPE and TRANSITION_SERIES, appended at the end by the
                // 221-to-223 step, move here to their declared places.
                database.execSQL("INSERT INTO \"PROJECT_2\" SELECT \"PROJECT_ID\", \"COPY_ID\", \"CREATE_TIME\", \"UPDATE_TIME\", \"DURATION\", \"COVER_PATH\", \"PROJECT_NAME\", \"PATH_NAME\", \"TRAN_GROUP\", \"THEME_TAB\", \"DEFAULT_MUSIC_VOL\", \"REMOVE_VIDEO_SOUND\", \"THEME_ENUM\", \"OPEN_CREDITS_TYPE\",  \"GLOBAL_PARTICLES\", \"TRANSITION_SERIES\", \"INNER_BORDER\", \"THEME_MUSIC_PATH\", \"THEME_ZIP_PATH\"  FROM \"PROJECT\";")
                database.execSQL("DROP TABLE \"PROJECT\"")
                database.execSQL("ALTER TABLE \"PROJECT_2\" RENAME TO \"PROJECT\"")
                database.execSQL("CREATE INDEX IF NOT EXISTS \"IDX_PROJECT_CREATE_TIME_DESC\" ON \"PROJECT\" (\n" +
                        "\t\"CREATE_TIME\"\tDESC\n" +
                        ");")
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 231版本转
     */
    class Migration_230_TO_231 : Migration(230, 231) {
        /**
         * Adds VMT_TRIM_DURATION to media items and rebuilds the table, which also moves
         * ADJUST_FILTERS from the end to follow FILTER_TYPE.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Existing media items get 0 for VMT_TRIM_DURATION from this DEFAULT, which the
                // rebuilt table does not keep.
                database.execSQL(
                        """ALTER TABLE "MEDIA_ITEM_DATA" ADD "VMT_TRIM_DURATION" INTEGER NOT NULL DEFAULT 0;"""
                )
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "MEDIA_ITEM_DATA_2" (
	"ID"	INTEGER NOT NULL,
	"SEQ"	INTEGER NOT NULL,
	"PROJECT_ID"	TEXT,
	"MEDIA_ID"	TEXT NOT NULL,
	"NAME"	TEXT,
	"PATH"	TEXT,
	"CROP_PATH"	TEXT,
	"MEDIA_TYPE"	INTEGER,
	"WIDTH"	INTEGER NOT NULL,
	"HEIGHT"	INTEGER NOT NULL,
	"ROTATION"	INTEGER NOT NULL,
	"AFTER_ROTATION"	INTEGER NOT NULL,
	"DURATION"	INTEGER NOT NULL,
	"TEMP_DURATION"	INTEGER NOT NULL,
	"VIDEO_ORIGIN_DURATION"	INTEGER NOT NULL,
	"VIDEO_TRIM_AUDIO_PATH"	TEXT,
	"EXTRAC_AUDIO_PATH"	TEXT,
	"VOLUME_PATH"	TEXT,
	"TITLE"	TEXT,
	"VOLUME"	REAL NOT NULL,
	"MATRIX_VALUE"	TEXT,
	"FILTER_PROGRESS"	INTEGER NOT NULL,
	"VMT_TRIM_DURATION"	INTEGER NOT NULL,
	"TRANSITION_TYPE"	TEXT,
	"FILTER_TYPE"	TEXT,
	"ADJUST_FILTERS"	TEXT,
	"CURRENT_SEEK"	INTEGER NOT NULL,
	"TRIM_PATH"	TEXT,
	"SIZE"	INTEGER NOT NULL,
	"BIT_RATE"	INTEGER NOT NULL,
	"SPEED"	REAL NOT NULL,
	"REVERSE_PATH"	TEXT,
	PRIMARY KEY("MEDIA_ID")
);""".trimIndent()
                )
                // 32 names in MEDIA_ITEM_DATA_2's declared order, 30 from the 163-to-180 layout
                // plus two. VMT_TRIM_DURATION follows FILTER_PROGRESS, and ADJUST_FILTERS follows
                // FILTER_TYPE.
                database.execSQL("INSERT INTO \"MEDIA_ITEM_DATA_2\" SELECT \"ID\", \"SEQ\", \"PROJECT_ID\", \"MEDIA_ID\", \"NAME\", \"PATH\", \"CROP_PATH\", \"MEDIA_TYPE\", \"WIDTH\", \"HEIGHT\", \"ROTATION\", \"AFTER_ROTATION\", \"DURATION\", \"TEMP_DURATION\", \"VIDEO_ORIGIN_DURATION\", \"VIDEO_TRIM_AUDIO_PATH\", \"EXTRAC_AUDIO_PATH\", \"VOLUME_PATH\", \"TITLE\", \"VOLUME\", \"MATRIX_VALUE\", \"FILTER_PROGRESS\", \"VMT_TRIM_DURATION\", \"TRANSITION_TYPE\", \"FILTER_TYPE\", \"ADJUST_FILTERS\", \"CURRENT_SEEK\", \"TRIM_PATH\", \"SIZE\", \"BIT_RATE\", \"SPEED\", \"REVERSE_PATH\" FROM \"MEDIA_ITEM_DATA\";")
                database.execSQL("DROP TABLE \"MEDIA_ITEM_DATA\"")
                database.execSQL("ALTER TABLE \"MEDIA_ITEM_DATA_2\" RENAME TO \"MEDIA_ITEM_DATA\"")
                database.execSQL("CREATE INDEX IF NOT EXISTS \"IDX_MEDIA_ITEM_DATA_SEQ_DESC\" ON \"MEDIA_ITEM_DATA\" (\n" +
                        "\t\"SEQ\"\tDESC\n" +
                        ");")
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 261版本转
     */
    class Migration_231_TO_261 : Migration(231, 261) {
        /**
         * Adds FLIP_STATE to doodle items and rebuilds the table; unlike the other rebuilds, no
         * index is created afterwards.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(
                        """ALTER TABLE "DOODLE_ITEM_DATA" ADD "FLIP_STATE" INTEGER NOT NULL DEFAULT 0;"""
                )
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "DOODLE_ITEM_DATA_2" (
	"PROJECT_ID"	TEXT,
	"DOODLE_ID"	TEXT NOT NULL,
	"WATER_MARK_TYPE"	INTEGER,
	"PRIORITY"	INTEGER NOT NULL,
	"PATH"	TEXT,
	"DOODLE_SRC_PATH"	TEXT,
	"WIDTH"	INTEGER NOT NULL,
	"HEIGHT"	INTEGER NOT NULL,
	"BASEW"	REAL NOT NULL,
	"BASE_H"	REAL NOT NULL,
	"TRANX"	REAL NOT NULL,
	"TRANY"	REAL NOT NULL,
	"ANGLE"	REAL NOT NULL,
	"GIF"	INTEGER NOT NULL,
	"RESOURCE_ID"	INTEGER NOT NULL,
	"FLIP_STATE"	INTEGER NOT NULL,
	PRIMARY KEY("DOODLE_ID")
);""".trimIndent()
                )
                // SELECT * copies by position, so the old DOODLE_ITEM_DATA must hold the same 16
                // columns in the order declared above, with FLIP_STATE last where ADD COLUMN
                // placed it.
                database.execSQL("INSERT INTO \"DOODLE_ITEM_DATA_2\" SELECT * FROM \"DOODLE_ITEM_DATA\";")
                database.execSQL("DROP TABLE \"DOODLE_ITEM_DATA\"")
                database.execSQL("ALTER TABLE \"DOODLE_ITEM_DATA_2\" RENAME TO \"DOODLE_ITEM_DATA\"")
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 262版本转
     */
    class Migration_261_TO_262 : Migration(261, 262) {
        /**
         * Rebuilds the sticker gallery table with an autoincrement _id key and an UPDATE_TIME
         * column.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                database.execSQL(
                        """CREATE TABLE IF NOT EXISTS "STICKER_GALLERY_DATA_2" (
	"_id"	INTEGER,
	"PATH"	TEXT,
	"IS_GIF"	INTEGER NOT NULL,
	"RESOURCE_ID"	INTEGER NOT NULL,
	"IS_GALLERY"	INTEGER NOT NULL,
	"UPDATE_TIME"	INTEGER,
	PRIMARY KEY("_id" AUTOINCREMENT)
);""".trimIndent()
                )
                // The target list omits _id, so SQLite numbers the copied rows itself and no
                // earlier row identity carries over. Each copied sticker gets UPDATE_TIME 0.
                database.execSQL("INSERT INTO \"STICKER_GALLERY_DATA_2\" (\"PATH\", \"IS_GIF\", \"RESOURCE_ID\", \"IS_GALLERY\", \"UPDATE_TIME\") SELECT \"PATH\", \"IS_GIF\", \"RESOURCE_ID\", \"IS_GALLERY\", 0 AS \"UPDATE_TIME\" FROM STICKER_GALLERY_DATA")
                database.execSQL("DROP TABLE \"STICKER_GALLERY_DATA\"")
                database.execSQL("ALTER TABLE \"STICKER_GALLERY_DATA_2\" RENAME TO \"STICKER_GALLERY_DATA\"")
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 311版本转
     */
    class Migration_262_TO_311 : Migration(262, 311) {
        /**
         * Adds RENAMED to PROJECT and PROJECT_VIDEO, rebuilding both tables and recreating their
         * CREATE_TIME indexes.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // The DEFAULT of 1 marks every existing project as renamed; the rebuilt table
                // declares RENAMED with no default.
                database.execSQL(
                        """ALTER TABLE "PROJECT" ADD "RENAMED" INTEGER NOT NULL DEFAULT 1;"""
                )
                database.execSQL("""CREATE TABLE IF NOT EXISTS "PROJECT_2" (
	"PROJECT_ID"	TEXT NOT NULL,
	"COPY_ID"	TEXT,
	"CREATE_TIME"	INTEGER,
	"UPDATE_TIME"	INTEGER,
	"DURATION"	INTEGER NOT NULL,
	"COVER_PATH"	TEXT,
	"PROJECT_NAME"	TEXT,
	"PATH_NAME"	TEXT,
	"TRAN_GROUP"	INTEGER NOT NULL,
	"THEME_TAB"	INTEGER NOT NULL,
	"DEFAULT_MUSIC_VOL"	REAL NOT NULL,
	"REMOVE_VIDEO_SOUND"	INTEGER NOT NULL,
	"THEME_ENUM"	TEXT,
	"OPEN_CREDITS_TYPE"	TEXT,
	"GLOBAL_PARTICLES"	TEXT,
	"TRANSITION_SERIES"	TEXT,
	"INNER_BORDER"	INTEGER,
	"THEME_MUSIC_PATH"	TEXT,
	"THEME_ZIP_PATH"	TEXT,
	"RENAMED"	INTEGER NOT NULL,
	PRIMARY KEY("PROJECT_ID")
);""")
                // SELECT * is positional. It depends on PROJECT holding 19 columns in the order
                // the 225-to-230 rebuild gave them, with RENAMED appended last by the ALTER above,
                // 20 in all.
                database.execSQL("INSERT INTO \"PROJECT_2\" SELECT * FROM \"PROJECT\";")
                database.execSQL("DROP TABLE \"PROJECT\"")
                database.execSQL("ALTER TABLE \"PROJECT_2\" RENAME TO \"PROJECT\"")
                database.execSQL(
                        "CREATE INDEX IF NOT EXISTS \"IDX_PROJECT_CREATE_TIME_DESC\" ON \"PROJECT\" (\n" +
                                "\t\"CREATE_TIME\"\tDESC\n" + ");")
                // As for PROJECT, existing project videos get RENAMED 1 before the rebuild.
                database.execSQL(
                        """ALTER TABLE "PROJECT_VIDEO" ADD "RENAMED" INTEGER NOT NULL DEFAULT 1;"""
                )
                database.execSQL("""CREATE TABLE IF NOT EXISTS "PROJECT_VIDEO_2" (
	"_id"	INTEGER,
	"CREATE_TIME"	INTEGER,
	"UPDATE_TIME"	INTEGER,
	"DURATION"	INTEGER NOT NULL,
	"PATH"	TEXT,
	"NAME"	TEXT,
	"RENAMED"	INTEGER NOT NULL,
	PRIMARY KEY("_id" AUTOINCREMENT)
);""")
                // Positional copy of 7 columns; unlike the sticker rebuild, _id is copied with the
                // rest, so existing video ids are kept.
                database.execSQL("INSERT INTO \"PROJECT_VIDEO_2\" SELECT * FROM \"PROJECT_VIDEO\";")
                database.execSQL("DROP TABLE \"PROJECT_VIDEO\"")
                database.execSQL("ALTER TABLE \"PROJECT_VIDEO_2\" RENAME TO \"PROJECT_VIDEO\"")
                database.execSQL(
                        "CREATE INDEX IF NOT EXISTS \"IDX_PROJECT_VIDEO_CREATE_TIME_DESC\" ON \"PROJECT_VIDEO\" (\n" +
                                "\t\"CREATE_TIME\"\tDESC\n" + ");")
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * 320版本转
     */
    class Migration_311_TO_320 : Migration(311, 320) {
        /**
         * Gives AUDIO_DURATION_DATA and STICKER_GALLERY_DATA composite primary keys and adds
         * ADAPTER_W and ADAPTER_H to PROJECT in place.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // Without IF NOT EXISTS, this CREATE fails if a table named AUDIO_DURATION_DATA_2
                // is already present, which aborts the step.
                database.execSQL(
                        """CREATE TABLE "AUDIO_DURATION_DATA_2" (
 "PROJECT_ID" TEXT NOT NULL,
 "MEDIA_ID" TEXT NOT NULL,
 "START" INTEGER NOT NULL,
 "END" INTEGER NOT NULL,
 "VOLUME" REAL NOT NULL,
 PRIMARY KEY("PROJECT_ID","MEDIA_ID")
)""".trimIndent()
                )
                // Positional copy of five columns. A row with NULL PROJECT_ID or MEDIA_ID, or two
                // rows with the same pair, breaks the new NOT NULL or key constraint and rolls the
                // whole step back.
                database.execSQL(
                        """INSERT INTO "AUDIO_DURATION_DATA_2" SELECT * FROM "AUDIO_DURATION_DATA";"""
                )
                database.execSQL(
                        """DROP TABLE "AUDIO_DURATION_DATA""""
                )
                database.execSQL(
                        """ALTER TABLE "AUDIO_DURATION_DATA_2" RENAME TO "AUDIO_DURATION_DATA""""
                )
                // The autoincrement _id from the 261-to-262 rebuild is dropped here, and the key
                // becomes RESOURCE_ID plus PATH.
                database.execSQL(
                        """CREATE TABLE "STICKER_GALLERY_DATA_2" (
 "PATH" TEXT NOT NULL DEFAULT '',
 "IS_GIF" INTEGER NOT NULL,
 "RESOURCE_ID" INTEGER NOT NULL,
 "IS_GALLERY" INTEGER NOT NULL,
 "UPDATE_TIME" INTEGER,
 PRIMARY KEY("RESOURCE_ID","PATH")
)""".trimIndent()
                )
                // The new primary key is RESOURCE_ID plus PATH, so two old rows sharing both
                // values make this insert fail on the unique constraint, which rolls back the
                // whole migration; a null PATH is copied as an empty string, because PATH is now
                // NOT NULL and the DEFAULT only applies when the column is omitted.
                database.execSQL(
                        """INSERT INTO "STICKER_GALLERY_DATA_2" SELECT IFNULL("PATH", '') AS "PATH", "IS_GIF", "RESOURCE_ID", "IS_GALLERY", "UPDATE_TIME" FROM "STICKER_GALLERY_DATA";"""
                )
                database.execSQL(
                        """DROP TABLE "STICKER_GALLERY_DATA""""
                )
                database.execSQL(
                        """ALTER TABLE "STICKER_GALLERY_DATA_2" RENAME TO "STICKER_GALLERY_DATA""""
                )
                // Both adapter columns start at 0 for existing projects; PROJECT is not rebuilt,
                // so the DEFAULT 0 stays in its schema.
                database.execSQL(
                        """ALTER TABLE PROJECT ADD "ADAPTER_W" INTEGER NOT NULL DEFAULT 0;"""
                )
                database.execSQL(
                        """ALTER TABLE PROJECT ADD "ADAPTER_H" INTEGER NOT NULL DEFAULT 0;"""
                )
                AnalyticsTracker.onMigration()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
}
