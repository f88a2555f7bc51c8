/*
 * Defines a Room database over SQLite with ten tables for project, media item, audio, doodle,
 * interval, matrix, video and sticker records, and hands out one data access object per table.
 * Room calls createOpenDelegate to get the object that creates every table on a new file, drops
 * them on request, runs before and after migrations, and checks on open that each live table
 * matches the expected columns, keys and indices. The DAO getters share this database instance:
 * each DAO is built on its first request from its Impl class, receives the database as its
 * constructor argument, and is reused after that. The table DDL, the drop list, the validation
 * blocks, clearAllTables, the invalidation tracker, the lazy holders, the getters and the
 * converter map each list the same ten tables or DAOs. Adding or renaming an entity therefore
 * means editing all of these places together, and the identity hash must change with it.
 */
package com.prisario.videoeditor.entity

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.prisario.videoeditor.entity.room.AudioDurationDataDao
import com.prisario.videoeditor.entity.room.AudioDurationDataDao_Impl
import com.prisario.videoeditor.entity.room.AudioMediaItemDataDao
import com.prisario.videoeditor.entity.room.AudioMediaItemDataDao_Impl
import com.prisario.videoeditor.entity.room.DoodleItemDataDao
import com.prisario.videoeditor.entity.room.DoodleItemDataDao_Impl
import com.prisario.videoeditor.entity.room.DurationIntervalDataDao
import com.prisario.videoeditor.entity.room.DurationIntervalDataDao_Impl
import com.prisario.videoeditor.entity.room.MediaItemDataDao
import com.prisario.videoeditor.entity.room.MediaItemDataDao_Impl
import com.prisario.videoeditor.entity.room.MediaMatrixDataDao
import com.prisario.videoeditor.entity.room.MediaMatrixDataDao_Impl
import com.prisario.videoeditor.entity.room.OutPutAudioDao
import com.prisario.videoeditor.entity.room.OutPutAudioDao_Impl
import com.prisario.videoeditor.entity.room.ProjectDao
import com.prisario.videoeditor.entity.room.ProjectDao_Impl
import com.prisario.videoeditor.entity.room.ProjectVideoDao
import com.prisario.videoeditor.entity.room.ProjectVideoDao_Impl
import com.prisario.videoeditor.entity.room.StickerGalleryDataDao
import com.prisario.videoeditor.entity.room.StickerGalleryDataDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete database class whose only stored state is the ten lazy DAO holders; every other method
 * builds new objects on each call and hands them to Room.
 */
@Suppress("ClassName", "unused")
public class DaoSession_Impl : DaoSession() {
    /**
     * Kotlin's default lazy is synchronized, so if several threads ask for this DAO at the same
     * moment, only one ProjectDao_Impl is created. Passing this ties the DAO to this database, so
     * its queries run on this database's connections.
     */
    private val _projectDao: Lazy<ProjectDao> = lazy { ProjectDao_Impl(this) }

    private val _outPutAudioDao: Lazy<OutPutAudioDao> = lazy { OutPutAudioDao_Impl(this) }

    private val _projectVideoDao: Lazy<ProjectVideoDao> = lazy { ProjectVideoDao_Impl(this) }

    private val _audioDurationDataDao: Lazy<AudioDurationDataDao> = lazy { AudioDurationDataDao_Impl(this) }

    private val _audioMediaItemDataDao: Lazy<AudioMediaItemDataDao> = lazy { AudioMediaItemDataDao_Impl(this) }

    private val _doodleItemDataDao: Lazy<DoodleItemDataDao> = lazy { DoodleItemDataDao_Impl(this) }

    private val _durationIntervalDataDao: Lazy<DurationIntervalDataDao> = lazy { DurationIntervalDataDao_Impl(this) }

    private val _mediaItemDataDao: Lazy<MediaItemDataDao> = lazy { MediaItemDataDao_Impl(this) }

    private val _mediaMatrixDataDao: Lazy<MediaMatrixDataDao> = lazy { MediaMatrixDataDao_Impl(this) }

    /**
     * Last of the ten holders. Each getter at the end of the class reads exactly one of these, and
     * each DAO also has an entry in getRequiredTypeConverterClasses, so all three lists have to
     * stay in step.
     */
    private val _stickerGalleryDataDao: Lazy<StickerGalleryDataDao> = lazy { StickerGalleryDataDao_Impl(this) }

    /**
     * Builds a new anonymous delegate on each call; it keeps no fields of its own. Room drives it
     * through table creation, migration hooks, schema validation and opening.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The arguments are the schema version 320, the identity hash, and a second hash that the
        // constructor accepts as the legacy form. Room compares the hash stored in
        // room_master_table with these. If the tables change while the version stays the same, the
        // stored hash no longer matches and opening fails. The version, this constructor's hash
        // and the value inserted at the end of createAllTables must therefore change together.
        val _openDelegate = object : RoomOpenDelegate(320, "39b6d4631aaf6ac1bfe2a801f23b9282", "fef84b64d019067c46dad68f68fead11") {
            // Runs on a database file that has no schema yet. Every statement uses IF NOT EXISTS,
            // so a table that already exists is left alone instead of raising an error. No table
            // declares a foreign key, so the order in which tables are created does not matter.
            override fun createAllTables(connection: SQLiteConnection) {
                // _id is an INTEGER PRIMARY KEY, which makes it the rowid alias, and AUTOINCREMENT
                // keeps SQLite from handing out an id again after its row is deleted. DURATION is
                // the only NOT NULL column here, and the validation below mirrors that by setting
                // notNull to true for DURATION alone.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `OUT_PUT_AUDIO` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `CREATE_TIME` INTEGER, `UPDATE_TIME` INTEGER, `DURATION` INTEGER NOT NULL, `PATH` TEXT, `NAME` TEXT)")
                // Descending index on CREATE_TIME. onValidateSchema expects exactly this index
                // name, column and DESC order, so changing any of them here without changing the
                // matching Index entry makes validation fail.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `IDX_OUT_PUT_AUDIO_CREATE_TIME_DESC` ON `OUT_PUT_AUDIO` (`CREATE_TIME` DESC)")
                // Keyed by the text PROJECT_ID. ADAPTER_W and ADAPTER_H are the only columns with
                // DEFAULT 0, matching the "0" default values given for them in validation; any
                // default added here needs the same value there.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PROJECT` (`PROJECT_ID` TEXT NOT NULL, `COPY_ID` TEXT, `CREATE_TIME` INTEGER, `UPDATE_TIME` INTEGER, `DURATION` INTEGER NOT NULL, `COVER_PATH` TEXT, `PROJECT_NAME` TEXT, `PATH_NAME` TEXT, `TRAN_GROUP` INTEGER NOT NULL, `THEME_TAB` INTEGER NOT NULL, `DEFAULT_MUSIC_VOL` REAL NOT NULL, `REMOVE_VIDEO_SOUND` INTEGER NOT NULL, `THEME_ENUM` TEXT, `OPEN_CREDITS_TYPE` TEXT, `GLOBAL_PARTICLES` TEXT, `TRANSITION_SERIES` TEXT, `INNER_BORDER` INTEGER, `THEME_MUSIC_PATH` TEXT, `THEME_ZIP_PATH` TEXT, `RENAMED` INTEGER NOT NULL, `ADAPTER_W` INTEGER NOT NULL DEFAULT 0, `ADAPTER_H` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`PROJECT_ID`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `IDX_PROJECT_CREATE_TIME_DESC` ON `PROJECT` (`CREATE_TIME` DESC)")
                // Composite key: there can be only one row for each (PROJECT_ID, MEDIA_ID) pair.
                // The same MEDIA_ID may appear under different projects, but inserting the same
                // pair twice hits the primary key conflict.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `AUDIO_DURATION_DATA` (`PROJECT_ID` TEXT NOT NULL, `MEDIA_ID` TEXT NOT NULL, `START` INTEGER NOT NULL, `END` INTEGER NOT NULL, `VOLUME` REAL NOT NULL, PRIMARY KEY(`PROJECT_ID`, `MEDIA_ID`))")
                // Keyed by AUDIO_ID alone, so an AUDIO_ID cannot be reused across projects.
                // PROJECT_ID is nullable and has no index on it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `AUDIO_MEDIA_ITEM_DATA` (`AUDIO_ID` TEXT NOT NULL, `PROJECT_ID` TEXT, `PATH` TEXT, `ORIGIN_PATH` TEXT, `ORIGIN_DURATION` INTEGER NOT NULL, `CUT_START` INTEGER NOT NULL, `CUAT_END` INTEGER NOT NULL, `CUT_END` INTEGER NOT NULL, `DURATION` INTEGER NOT NULL, `SIZE` INTEGER NOT NULL, `TITLE` TEXT, `MURGE_PATH` TEXT, `MURGE_OFFSET_PATH` TEXT, `VOLUME_PATH` TEXT, `VOLUME` REAL NOT NULL, `IS_RECORD` INTEGER NOT NULL, `TYPE` INTEGER NOT NULL, PRIMARY KEY(`AUDIO_ID`))")
                // Keyed by DOODLE_ID alone, so a doodle id must be unique across the whole table,
                // not only within one PROJECT_ID. Most geometry columns are REAL NOT NULL, so
                // every insert must supply a number for each of them.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DOODLE_ITEM_DATA` (`PROJECT_ID` TEXT, `DOODLE_ID` TEXT NOT NULL, `WATER_MARK_TYPE` INTEGER, `PRIORITY` INTEGER NOT NULL, `PATH` TEXT, `DOODLE_SRC_PATH` TEXT, `WIDTH` INTEGER NOT NULL, `HEIGHT` INTEGER NOT NULL, `BASEW` REAL NOT NULL, `BASE_H` REAL NOT NULL, `TRANX` REAL NOT NULL, `TRANY` REAL NOT NULL, `ANGLE` REAL NOT NULL, `GIF` INTEGER NOT NULL, `FLIP_STATE` INTEGER NOT NULL, `RESOURCE_ID` INTEGER NOT NULL, PRIMARY KEY(`DOODLE_ID`))")
                // One row per PARENT_ID. A second interval with the same PARENT_ID conflicts with
                // the first rather than being added beside it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DURATION_INTERVAL_DATA` (`PROJECT_ID` TEXT, `PARENT_ID` TEXT NOT NULL, `START_DURATION` INTEGER NOT NULL, `END_DURATION` INTEGER NOT NULL, PRIMARY KEY(`PARENT_ID`))")
                // The primary key is the text MEDIA_ID, not the integer ID column. ID is NOT NULL
                // but has no uniqueness rule, and validation gives it primary key position 0.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `MEDIA_ITEM_DATA` (`ID` INTEGER NOT NULL, `SEQ` INTEGER NOT NULL, `PROJECT_ID` TEXT, `MEDIA_ID` TEXT NOT NULL, `NAME` TEXT, `PATH` TEXT, `CROP_PATH` TEXT, `MEDIA_TYPE` INTEGER, `WIDTH` INTEGER NOT NULL, `HEIGHT` INTEGER NOT NULL, `ROTATION` INTEGER NOT NULL, `AFTER_ROTATION` INTEGER NOT NULL, `DURATION` INTEGER NOT NULL, `TEMP_DURATION` INTEGER NOT NULL, `VIDEO_ORIGIN_DURATION` INTEGER NOT NULL, `VIDEO_TRIM_AUDIO_PATH` TEXT, `EXTRAC_AUDIO_PATH` TEXT, `VOLUME_PATH` TEXT, `TITLE` TEXT, `VOLUME` REAL NOT NULL, `MATRIX_VALUE` TEXT, `FILTER_PROGRESS` INTEGER NOT NULL, `VMT_TRIM_DURATION` INTEGER NOT NULL, `TRANSITION_TYPE` TEXT, `FILTER_TYPE` TEXT, `ADJUST_FILTERS` TEXT, `CURRENT_SEEK` INTEGER NOT NULL, `TRIM_PATH` TEXT, `SIZE` INTEGER NOT NULL, `BIT_RATE` INTEGER NOT NULL, `SPEED` REAL NOT NULL, `REVERSE_PATH` TEXT, PRIMARY KEY(`MEDIA_ID`))")
                // Descending index on SEQ. It is the only index on this table, and validation
                // lists exactly this one.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `IDX_MEDIA_ITEM_DATA_SEQ_DESC` ON `MEDIA_ITEM_DATA` (`SEQ` DESC)")
                // One matrix row per PARENTID. Unlike the other tables, the key column name has no
                // underscore, and validation uses the same spelling.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `MEDIA_MATRIX_DATA` (`PARENTID` TEXT NOT NULL, `PROJECT_ID` TEXT, `ANGLE` INTEGER NOT NULL, `SCALE` REAL NOT NULL, `OFFSET_X` INTEGER NOT NULL, `OFFSET_Y` INTEGER NOT NULL, `MIRROR` INTEGER NOT NULL, PRIMARY KEY(`PARENTID`))")
                // Same layout as OUT_PUT_AUDIO plus a NOT NULL RENAMED column, again with an
                // AUTOINCREMENT rowid alias and a descending CREATE_TIME index.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PROJECT_VIDEO` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `CREATE_TIME` INTEGER, `UPDATE_TIME` INTEGER, `DURATION` INTEGER NOT NULL, `PATH` TEXT, `NAME` TEXT, `RENAMED` INTEGER NOT NULL)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `IDX_PROJECT_VIDEO_CREATE_TIME_DESC` ON `PROJECT_VIDEO` (`CREATE_TIME` DESC)")
                // The key order comes from the PRIMARY KEY clause, not from the column order.
                // RESOURCE_ID gets key position 1 and PATH gets position 2, even though PATH is
                // declared first.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `STICKER_GALLERY_DATA` (`PATH` TEXT NOT NULL DEFAULT '', `IS_GIF` INTEGER NOT NULL, `RESOURCE_ID` INTEGER NOT NULL, `IS_GALLERY` INTEGER NOT NULL, `UPDATE_TIME` INTEGER, PRIMARY KEY(`RESOURCE_ID`, `PATH`))")
                // Bookkeeping table that Room reads on later opens to compare the stored identity
                // hash. It is created after the entity tables, so a failure partway through leaves
                // no hash behind.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE overwrites the row with this fixed id when the statement runs
                // again, so the table never holds more than one hash row. The quoted hash must
                // equal the second constructor argument.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39b6d4631aaf6ac1bfe2a801f23b9282')")
            }

            // Drops the ten entity tables; their indices go with them. room_master_table is not in
            // this list and stays in place. IF EXISTS lets the drop run over a file that has only
            // some of the tables.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `OUT_PUT_AUDIO`")
                connection.execSQL("DROP TABLE IF EXISTS `PROJECT`")
                connection.execSQL("DROP TABLE IF EXISTS `AUDIO_DURATION_DATA`")
                connection.execSQL("DROP TABLE IF EXISTS `AUDIO_MEDIA_ITEM_DATA`")
                connection.execSQL("DROP TABLE IF EXISTS `DOODLE_ITEM_DATA`")
                connection.execSQL("DROP TABLE IF EXISTS `DURATION_INTERVAL_DATA`")
                connection.execSQL("DROP TABLE IF EXISTS `MEDIA_ITEM_DATA`")
                connection.execSQL("DROP TABLE IF EXISTS `MEDIA_MATRIX_DATA`")
                connection.execSQL("DROP TABLE IF EXISTS `PROJECT_VIDEO`")
                connection.execSQL("DROP TABLE IF EXISTS `STICKER_GALLERY_DATA`")
            }

            // Creation needs no extra step here: no seed rows are inserted after createAllTables.
            override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs after creation or migration has finished, once the schema is in its final
            // shape.
            override fun onOpen(connection: SQLiteConnection) {
                // Sets up change tracking on this connection, so writes to the tables named in
                // createInvalidationTracker can be reported to observers.
                internalInitInvalidationTracker(connection)
            }

            // Runs before any migration step touches the tables.
            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes the full-text-search sync triggers Room created, so they cannot fire
                // during table changes. None of the ten tables is a full-text table (the shadow
                // table map below is empty), but the call is made anyway.
                dropFtsSyncTriggers(connection)
            }

            // No work is needed after migrations; validation has already run by this point.
            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // For each table in creation order, builds the expected TableInfo, reads the live one
            // from the connection and compares the two. It returns a failing result at the first
            // mismatch, so later tables are not checked. It returns success only after all ten
            // tables have matched.
            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                // Each Column gives the name, declared type, notNull, primary key position,
                // default value as SQL text and where the column came from. Position 0 means the
                // column is not part of the key; 1, 2 and so on give its place in the key.
                val _columnsOutPutAudio = mutableMapOf<String, TableInfo.Column>()
                // notNull is false because the DDL writes no NOT NULL on this INTEGER PRIMARY KEY
                // AUTOINCREMENT column. The column is the only key column, so its position is 1.
                _columnsOutPutAudio.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutPutAudio.put("CREATE_TIME", TableInfo.Column("CREATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutPutAudio.put("UPDATE_TIME", TableInfo.Column("UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutPutAudio.put("DURATION", TableInfo.Column("DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutPutAudio.put("PATH", TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutPutAudio.put("NAME", TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The set stays empty, so the live table must declare no foreign keys either, or
                // equality fails.
                val _foreignKeysOutPutAudio = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesOutPutAudio = mutableSetOf<TableInfo.Index>()
                // The Index arguments are the name, unique set to false, the column list and the
                // order list. A live index that is UNIQUE or ascending would not match.
                _indicesOutPutAudio.add(TableInfo.Index("IDX_OUT_PUT_AUDIO_CREATE_TIME_DESC", false, listOf("CREATE_TIME"), listOf("DESC")))
                val _infoOutPutAudio = TableInfo("OUT_PUT_AUDIO", _columnsOutPutAudio, _foreignKeysOutPutAudio, _indicesOutPutAudio)
                // Reads the live table's columns, foreign keys and indices through this
                // connection. A table that is missing comes back without the expected columns and
                // fails the comparison.
                val _existingOutPutAudio = read(connection, "OUT_PUT_AUDIO")
                // The comparison covers the name, the column map, the foreign keys and the
                // indices. A difference in any one of them, such as a column's notNull flag or its
                // default, fails the check.
                if (!_infoOutPutAudio.equals(_existingOutPutAudio)) {
                    // The message names the table, then the entity class in parentheses, then both
                    // table descriptions, so the mismatched column or index can be read straight
                    // from the error that Room raises.
                    return ValidationResult(false, "OUT_PUT_AUDIO(com.prisario.videoeditor.entity.OutPutAudio).\n" +
                            " Expected:\n" + _infoOutPutAudio + "\n" +
                            " Found:\n" + _existingOutPutAudio)
                }
                // Expected PROJECT layout: 22 columns in total, with PROJECT_ID the only key
                // column.
                val _columnsProject = mutableMapOf<String, TableInfo.Column>()
                // PROJECT_ID is TEXT NOT NULL with key position 1, matching PRIMARY
                // KEY(`PROJECT_ID`) in the DDL.
                _columnsProject.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("COPY_ID", TableInfo.Column("COPY_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("CREATE_TIME", TableInfo.Column("CREATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("UPDATE_TIME", TableInfo.Column("UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("DURATION", TableInfo.Column("DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("COVER_PATH", TableInfo.Column("COVER_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("PROJECT_NAME", TableInfo.Column("PROJECT_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("PATH_NAME", TableInfo.Column("PATH_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("TRAN_GROUP", TableInfo.Column("TRAN_GROUP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("THEME_TAB", TableInfo.Column("THEME_TAB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // REAL NOT NULL here must match the DDL's declared type exactly. Declaring the
                // column as a different type in a migration would fail this check.
                _columnsProject.put("DEFAULT_MUSIC_VOL", TableInfo.Column("DEFAULT_MUSIC_VOL", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("REMOVE_VIDEO_SOUND", TableInfo.Column("REMOVE_VIDEO_SOUND", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("THEME_ENUM", TableInfo.Column("THEME_ENUM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("OPEN_CREDITS_TYPE", TableInfo.Column("OPEN_CREDITS_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("GLOBAL_PARTICLES", TableInfo.Column("GLOBAL_PARTICLES", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("TRANSITION_SERIES", TableInfo.Column("TRANSITION_SERIES", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("INNER_BORDER", TableInfo.Column("INNER_BORDER", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("THEME_MUSIC_PATH", TableInfo.Column("THEME_MUSIC_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("THEME_ZIP_PATH", TableInfo.Column("THEME_ZIP_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("RENAMED", TableInfo.Column("RENAMED", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The "0" default must match the DDL's DEFAULT 0 for ADAPTER_W; an existing
                // database whose column was added without that default would fail validation.
                _columnsProject.put("ADAPTER_W", TableInfo.Column("ADAPTER_W", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                _columnsProject.put("ADAPTER_H", TableInfo.Column("ADAPTER_H", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysProject = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesProject = mutableSetOf<TableInfo.Index>()
                // Same name and DESC order as the CREATE INDEX statement for PROJECT.
                _indicesProject.add(TableInfo.Index("IDX_PROJECT_CREATE_TIME_DESC", false, listOf("CREATE_TIME"), listOf("DESC")))
                val _infoProject = TableInfo("PROJECT", _columnsProject, _foreignKeysProject, _indicesProject)
                val _existingProject = read(connection, "PROJECT")
                if (!_infoProject.equals(_existingProject)) {
                    return ValidationResult(false, "PROJECT(com.prisario.videoeditor.entity.Project).\n" +
                            " Expected:\n" + _infoProject + "\n" +
                            " Found:\n" + _existingProject)
                }
                // Example of a composite key: PRIMARY KEY(`PROJECT_ID`, `MEDIA_ID`) gives
                // PROJECT_ID position 1 and MEDIA_ID position 2. Swapping the order in either the
                // DDL or here breaks equality.
                val _columnsAudioDurationData = mutableMapOf<String, TableInfo.Column>()
                _columnsAudioDurationData.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioDurationData.put("MEDIA_ID", TableInfo.Column("MEDIA_ID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioDurationData.put("START", TableInfo.Column("START", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioDurationData.put("END", TableInfo.Column("END", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioDurationData.put("VOLUME", TableInfo.Column("VOLUME", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAudioDurationData = mutableSetOf<TableInfo.ForeignKey>()
                // No index is expected on this table. An index added to the live table by other
                // code would make the comparison fail unless it is also listed here.
                val _indicesAudioDurationData = mutableSetOf<TableInfo.Index>()
                val _infoAudioDurationData = TableInfo("AUDIO_DURATION_DATA", _columnsAudioDurationData, _foreignKeysAudioDurationData, _indicesAudioDurationData)
                val _existingAudioDurationData = read(connection, "AUDIO_DURATION_DATA")
                if (!_infoAudioDurationData.equals(_existingAudioDurationData)) {
                    return ValidationResult(false, "AUDIO_DURATION_DATA(com.prisario.videoeditor.entity.localRepository.AudioDurationData).\n" +
                            " Expected:\n" + _infoAudioDurationData + "\n" +
                            " Found:\n" + _existingAudioDurationData)
                }
                // Seventeen columns, the same count and names as the CREATE TABLE statement. The
                // map is keyed by name, so the order of the put calls does not matter.
                val _columnsAudioMediaItemData = mutableMapOf<String, TableInfo.Column>()
                // AUDIO_ID alone forms the key, with position 1.
                _columnsAudioMediaItemData.put("AUDIO_ID", TableInfo.Column("AUDIO_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("PATH", TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("ORIGIN_PATH", TableInfo.Column("ORIGIN_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("ORIGIN_DURATION", TableInfo.Column("ORIGIN_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("CUT_START", TableInfo.Column("CUT_START", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("CUAT_END", TableInfo.Column("CUAT_END", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("CUT_END", TableInfo.Column("CUT_END", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("DURATION", TableInfo.Column("DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("SIZE", TableInfo.Column("SIZE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("TITLE", TableInfo.Column("TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("MURGE_PATH", TableInfo.Column("MURGE_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("MURGE_OFFSET_PATH", TableInfo.Column("MURGE_OFFSET_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("VOLUME_PATH", TableInfo.Column("VOLUME_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // VOLUME is REAL NOT NULL, while the path columns around it are nullable TEXT.
                _columnsAudioMediaItemData.put("VOLUME", TableInfo.Column("VOLUME", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("IS_RECORD", TableInfo.Column("IS_RECORD", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioMediaItemData.put("TYPE", TableInfo.Column("TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAudioMediaItemData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesAudioMediaItemData = mutableSetOf<TableInfo.Index>()
                val _infoAudioMediaItemData = TableInfo("AUDIO_MEDIA_ITEM_DATA", _columnsAudioMediaItemData, _foreignKeysAudioMediaItemData, _indicesAudioMediaItemData)
                val _existingAudioMediaItemData = read(connection, "AUDIO_MEDIA_ITEM_DATA")
                if (!_infoAudioMediaItemData.equals(_existingAudioMediaItemData)) {
                    return ValidationResult(false, "AUDIO_MEDIA_ITEM_DATA(com.prisario.videoeditor.entity.localRepository.AudioMediaItemData).\n" +
                            " Expected:\n" + _infoAudioMediaItemData + "\n" +
                            " Found:\n" + _existingAudioMediaItemData)
                }
                // PROJECT_ID is added before DOODLE_ID here, just as in the DDL. Only the key
                // position, not the insertion order, decides which column is the key.
                val _columnsDoodleItemData = mutableMapOf<String, TableInfo.Column>()
                _columnsDoodleItemData.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("DOODLE_ID", TableInfo.Column("DOODLE_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                // WATER_MARK_TYPE is the only nullable INTEGER in this table; each other INTEGER
                // column has notNull set to true.
                _columnsDoodleItemData.put("WATER_MARK_TYPE", TableInfo.Column("WATER_MARK_TYPE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("PRIORITY", TableInfo.Column("PRIORITY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("PATH", TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("DOODLE_SRC_PATH", TableInfo.Column("DOODLE_SRC_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("WIDTH", TableInfo.Column("WIDTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("HEIGHT", TableInfo.Column("HEIGHT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("BASEW", TableInfo.Column("BASEW", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("BASE_H", TableInfo.Column("BASE_H", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("TRANX", TableInfo.Column("TRANX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("TRANY", TableInfo.Column("TRANY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("ANGLE", TableInfo.Column("ANGLE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("GIF", TableInfo.Column("GIF", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("FLIP_STATE", TableInfo.Column("FLIP_STATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDoodleItemData.put("RESOURCE_ID", TableInfo.Column("RESOURCE_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDoodleItemData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesDoodleItemData = mutableSetOf<TableInfo.Index>()
                val _infoDoodleItemData = TableInfo("DOODLE_ITEM_DATA", _columnsDoodleItemData, _foreignKeysDoodleItemData, _indicesDoodleItemData)
                val _existingDoodleItemData = read(connection, "DOODLE_ITEM_DATA")
                if (!_infoDoodleItemData.equals(_existingDoodleItemData)) {
                    return ValidationResult(false, "DOODLE_ITEM_DATA(com.prisario.videoeditor.entity.localRepository.DoodleItemData).\n" +
                            " Expected:\n" + _infoDoodleItemData + "\n" +
                            " Found:\n" + _existingDoodleItemData)
                }
                // Four columns, with PARENT_ID as the single key column. START_DURATION and
                // END_DURATION must be non-null in the live table.
                val _columnsDurationIntervalData = mutableMapOf<String, TableInfo.Column>()
                _columnsDurationIntervalData.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDurationIntervalData.put("PARENT_ID", TableInfo.Column("PARENT_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDurationIntervalData.put("START_DURATION", TableInfo.Column("START_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDurationIntervalData.put("END_DURATION", TableInfo.Column("END_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDurationIntervalData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesDurationIntervalData = mutableSetOf<TableInfo.Index>()
                val _infoDurationIntervalData = TableInfo("DURATION_INTERVAL_DATA", _columnsDurationIntervalData, _foreignKeysDurationIntervalData, _indicesDurationIntervalData)
                val _existingDurationIntervalData = read(connection, "DURATION_INTERVAL_DATA")
                if (!_infoDurationIntervalData.equals(_existingDurationIntervalData)) {
                    return ValidationResult(false, "DURATION_INTERVAL_DATA(com.prisario.videoeditor.entity.localRepository.DurationIntervalData).\n" +
                            " Expected:\n" + _infoDurationIntervalData + "\n" +
                            " Found:\n" + _existingDurationIntervalData)
                }
                // The largest table, with 32 columns. Each of them must appear both here and in
                // the CREATE TABLE statement with the same type and nullability.
                val _columnsMediaItemData = mutableMapOf<String, TableInfo.Column>()
                // ID is NOT NULL but has key position 0, because the key is MEDIA_ID.
                _columnsMediaItemData.put("ID", TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("SEQ", TableInfo.Column("SEQ", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // MEDIA_ID has key position 1, matching PRIMARY KEY(`MEDIA_ID`).
                _columnsMediaItemData.put("MEDIA_ID", TableInfo.Column("MEDIA_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("NAME", TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("PATH", TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("CROP_PATH", TableInfo.Column("CROP_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("MEDIA_TYPE", TableInfo.Column("MEDIA_TYPE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("WIDTH", TableInfo.Column("WIDTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("HEIGHT", TableInfo.Column("HEIGHT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("ROTATION", TableInfo.Column("ROTATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("AFTER_ROTATION", TableInfo.Column("AFTER_ROTATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("DURATION", TableInfo.Column("DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("TEMP_DURATION", TableInfo.Column("TEMP_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("VIDEO_ORIGIN_DURATION", TableInfo.Column("VIDEO_ORIGIN_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("VIDEO_TRIM_AUDIO_PATH", TableInfo.Column("VIDEO_TRIM_AUDIO_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("EXTRAC_AUDIO_PATH", TableInfo.Column("EXTRAC_AUDIO_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("VOLUME_PATH", TableInfo.Column("VOLUME_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("TITLE", TableInfo.Column("TITLE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("VOLUME", TableInfo.Column("VOLUME", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("MATRIX_VALUE", TableInfo.Column("MATRIX_VALUE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("FILTER_PROGRESS", TableInfo.Column("FILTER_PROGRESS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("VMT_TRIM_DURATION", TableInfo.Column("VMT_TRIM_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("TRANSITION_TYPE", TableInfo.Column("TRANSITION_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("FILTER_TYPE", TableInfo.Column("FILTER_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("ADJUST_FILTERS", TableInfo.Column("ADJUST_FILTERS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("CURRENT_SEEK", TableInfo.Column("CURRENT_SEEK", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("TRIM_PATH", TableInfo.Column("TRIM_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("SIZE", TableInfo.Column("SIZE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("BIT_RATE", TableInfo.Column("BIT_RATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("SPEED", TableInfo.Column("SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaItemData.put("REVERSE_PATH", TableInfo.Column("REVERSE_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMediaItemData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesMediaItemData = mutableSetOf<TableInfo.Index>()
                // Expects the descending SEQ index that is created right after the table.
                _indicesMediaItemData.add(TableInfo.Index("IDX_MEDIA_ITEM_DATA_SEQ_DESC", false, listOf("SEQ"), listOf("DESC")))
                val _infoMediaItemData = TableInfo("MEDIA_ITEM_DATA", _columnsMediaItemData, _foreignKeysMediaItemData, _indicesMediaItemData)
                val _existingMediaItemData = read(connection, "MEDIA_ITEM_DATA")
                if (!_infoMediaItemData.equals(_existingMediaItemData)) {
                    return ValidationResult(false, "MEDIA_ITEM_DATA(com.prisario.videoeditor.entity.localRepository.MediaItemData).\n" +
                            " Expected:\n" + _infoMediaItemData + "\n" +
                            " Found:\n" + _existingMediaItemData)
                }
                // Seven columns keyed by PARENTID alone.
                val _columnsMediaMatrixData = mutableMapOf<String, TableInfo.Column>()
                _columnsMediaMatrixData.put("PARENTID", TableInfo.Column("PARENTID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaMatrixData.put("PROJECT_ID", TableInfo.Column("PROJECT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // ANGLE is INTEGER here but REAL in DOODLE_ITEM_DATA. Declared types are checked
                // table by table, so each table's type has to match its own DDL.
                _columnsMediaMatrixData.put("ANGLE", TableInfo.Column("ANGLE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaMatrixData.put("SCALE", TableInfo.Column("SCALE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaMatrixData.put("OFFSET_X", TableInfo.Column("OFFSET_X", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaMatrixData.put("OFFSET_Y", TableInfo.Column("OFFSET_Y", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMediaMatrixData.put("MIRROR", TableInfo.Column("MIRROR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMediaMatrixData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesMediaMatrixData = mutableSetOf<TableInfo.Index>()
                val _infoMediaMatrixData = TableInfo("MEDIA_MATRIX_DATA", _columnsMediaMatrixData, _foreignKeysMediaMatrixData, _indicesMediaMatrixData)
                val _existingMediaMatrixData = read(connection, "MEDIA_MATRIX_DATA")
                if (!_infoMediaMatrixData.equals(_existingMediaMatrixData)) {
                    return ValidationResult(false, "MEDIA_MATRIX_DATA(com.prisario.videoeditor.entity.localRepository.MediaMatrixData).\n" +
                            " Expected:\n" + _infoMediaMatrixData + "\n" +
                            " Found:\n" + _existingMediaMatrixData)
                }
                // Same check as OUT_PUT_AUDIO plus RENAMED. _id again has notNull set to false and
                // key position 1.
                val _columnsProjectVideo = mutableMapOf<String, TableInfo.Column>()
                _columnsProjectVideo.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProjectVideo.put("CREATE_TIME", TableInfo.Column("CREATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProjectVideo.put("UPDATE_TIME", TableInfo.Column("UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProjectVideo.put("DURATION", TableInfo.Column("DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProjectVideo.put("PATH", TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProjectVideo.put("NAME", TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsProjectVideo.put("RENAMED", TableInfo.Column("RENAMED", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysProjectVideo = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesProjectVideo = mutableSetOf<TableInfo.Index>()
                // Same index shape as for the other CREATE_TIME indices, under this table's own
                // index name.
                _indicesProjectVideo.add(TableInfo.Index("IDX_PROJECT_VIDEO_CREATE_TIME_DESC", false, listOf("CREATE_TIME"), listOf("DESC")))
                val _infoProjectVideo = TableInfo("PROJECT_VIDEO", _columnsProjectVideo, _foreignKeysProjectVideo, _indicesProjectVideo)
                val _existingProjectVideo = read(connection, "PROJECT_VIDEO")
                if (!_infoProjectVideo.equals(_existingProjectVideo)) {
                    return ValidationResult(false, "PROJECT_VIDEO(com.prisario.videoeditor.entity.ProjectVideo).\n" +
                            " Expected:\n" + _infoProjectVideo + "\n" +
                            " Found:\n" + _existingProjectVideo)
                }
                // Composite key where column order and key order differ: PATH is declared first
                // but has key position 2.
                val _columnsStickerGalleryData = mutableMapOf<String, TableInfo.Column>()
                // PATH is TEXT NOT NULL, and its default text must match the DEFAULT in the DDL as
                // well as its key position.
                _columnsStickerGalleryData.put("PATH", TableInfo.Column("PATH", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsStickerGalleryData.put("IS_GIF", TableInfo.Column("IS_GIF", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // RESOURCE_ID has key position 1 because it comes first in PRIMARY
                // KEY(`RESOURCE_ID`, `PATH`).
                _columnsStickerGalleryData.put("RESOURCE_ID", TableInfo.Column("RESOURCE_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStickerGalleryData.put("IS_GALLERY", TableInfo.Column("IS_GALLERY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStickerGalleryData.put("UPDATE_TIME", TableInfo.Column("UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysStickerGalleryData = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesStickerGalleryData = mutableSetOf<TableInfo.Index>()
                val _infoStickerGalleryData = TableInfo("STICKER_GALLERY_DATA", _columnsStickerGalleryData, _foreignKeysStickerGalleryData, _indicesStickerGalleryData)
                val _existingStickerGalleryData = read(connection, "STICKER_GALLERY_DATA")
                if (!_infoStickerGalleryData.equals(_existingStickerGalleryData)) {
                    return ValidationResult(false, "STICKER_GALLERY_DATA(com.prisario.videoeditor.entity.localRepository.StickerGalleryData).\n" +
                            " Expected:\n" + _infoStickerGalleryData + "\n" +
                            " Found:\n" + _existingStickerGalleryData)
                }
                // Reached only when all ten tables have matched; the null message marks success.
                return ValidationResult(true, null)
            }
        }
        // Returned to Room, which then calls the hooks above in the order that opening, creation
        // or migration needs.
        return _openDelegate
    }

    /**
     * Deletes all rows from the ten tables but keeps the tables, indices and room_master_table.
     * Any table left out of this list would keep its rows.
     */
    override fun clearAllTables() {
        // The false flag tells performClear that no foreign key handling is needed, which fits the
        // empty foreign key sets in validation. Adding a foreign key to an entity would mean
        // changing this flag too.
        super.performClear(false, "OUT_PUT_AUDIO", "PROJECT", "AUDIO_DURATION_DATA", "AUDIO_MEDIA_ITEM_DATA", "DOODLE_ITEM_DATA", "DURATION_INTERVAL_DATA", "MEDIA_ITEM_DATA", "MEDIA_MATRIX_DATA", "PROJECT_VIDEO", "STICKER_GALLERY_DATA")
    }

    /**
     * Builds the tracker once for this database. Only the tables named here can report changes to
     * observers, so a table left off the list would never notify them.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table is a full-text-search table with a shadow content table.
        val _shadowTablesMap = mutableMapOf<String, String>()
        // Empty because the database defines no views, so no view has to map changes back to its
        // underlying tables.
        val _viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "OUT_PUT_AUDIO", "PROJECT", "AUDIO_DURATION_DATA", "AUDIO_MEDIA_ITEM_DATA", "DOODLE_ITEM_DATA", "DURATION_INTERVAL_DATA", "MEDIA_ITEM_DATA", "MEDIA_MATRIX_DATA", "PROJECT_VIDEO", "STICKER_GALLERY_DATA")
    }

    /**
     * Returns an empty set: no auto-migration spec class has to be provided when the database is
     * built.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    /**
     * No automatic migrations are generated, so moving past version 320 needs migrations supplied
     * some other way.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    /**
     * Returns the lazily built DAO; the first call creates it and every later call returns that
     * same instance. The other getters below follow the same pattern.
     */
    override fun getProjectDao(): ProjectDao = _projectDao.value

    override fun getOutPutAudioDao(): OutPutAudioDao = _outPutAudioDao.value

    override fun getProjectVideoDao(): ProjectVideoDao = _projectVideoDao.value

    override fun getAudioDurationDataDao(): AudioDurationDataDao = _audioDurationDataDao.value

    override fun getAudioMediaItemDataDao(): AudioMediaItemDataDao = _audioMediaItemDataDao.value

    override fun getDoodleItemDataDao(): DoodleItemDataDao = _doodleItemDataDao.value

    override fun getDurationIntervalDataDao(): DurationIntervalDataDao = _durationIntervalDataDao.value

    override fun getMediaItemDataDao(): MediaItemDataDao = _mediaItemDataDao.value

    override fun getMediaMatrixDataDao(): MediaMatrixDataDao = _mediaMatrixDataDao.value

    override fun getStickerGalleryDataDao(): StickerGalleryDataDao = _stickerGalleryDataDao.value

    /**
     * Maps each DAO interface to the converter classes its Impl reports through
     * getRequiredConverters. Room checks this map when the database is built, so converters a DAO
     * needs must be supplied. A DAO added without an entry here escapes that check.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap.put(ProjectDao::class, ProjectDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(OutPutAudioDao::class, OutPutAudioDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ProjectVideoDao::class, ProjectVideoDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AudioDurationDataDao::class, AudioDurationDataDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AudioMediaItemDataDao::class, AudioMediaItemDataDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(DoodleItemDataDao::class, DoodleItemDataDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(DurationIntervalDataDao::class, DurationIntervalDataDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(MediaItemDataDao::class, MediaItemDataDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(MediaMatrixDataDao::class, MediaMatrixDataDao_Impl.getRequiredConverters())
        // Tenth entry, completing one entry for each DAO held in the lazy fields above.
        _typeConvertersMap.put(StickerGalleryDataDao::class, StickerGalleryDataDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }
}
