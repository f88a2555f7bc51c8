/*
 * Implements ProjectDao with Room: it writes Project rows into the PROJECT table, reads them back
 * as Project objects, and for one project builds a ProjectExtra that carries its media, doodle and
 * audio child rows. The write, count and list methods run a block through performBlocking on the
 * shared __db. observeAll instead builds a Flow that runs the query again whenever PROJECT
 * changes. Column values pass through converter instances created once in init, so the bind bodies
 * and the four row readers must stay in step with the column lists in the SQL. Child rows load
 * through batched IN queries keyed by the parent id, with two passes over each statement.
 */
package com.prisario.videoeditor.entity.room

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.localRepository.AdjustAfilterConverter
import com.prisario.videoeditor.entity.localRepository.AfilterTypeConverter
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DateConverters
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.GlobalParticleConverter
import com.prisario.videoeditor.entity.localRepository.InnerBorderConverter
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData
import com.prisario.videoeditor.entity.localRepository.MediaTypeConverter
import com.prisario.videoeditor.entity.localRepository.ThemeTypeConverter
import com.prisario.videoeditor.entity.localRepository.TransitionSeriesConverter
import com.prisario.videoeditor.entity.localRepository.TransitionTypeConverter
import com.prisario.videoeditor.entity.localRepository.WaterMarkTypeConverter

import kotlin.reflect.KClass

import java.util.Date

import kotlinx.coroutines.flow.Flow

@Suppress(
    "UnnecessaryVariable",
    "UNCHECKED_CAST",
)
/**
 * Holds one RoomDatabase plus a fixed set of converters and statement adapters, all assigned once
 * in init as vals. Apart from those references, instances keep no state between calls. Any state a
 * call needs lives in its own block or in the ArrayMaps it passes to the private fetch helpers.
 */
public class ProjectDao_Impl(
    __db: RoomDatabase,
) : ProjectDao {
    /**
     * Database that the DAO methods run against. performBlocking and createFlow get connections
     * from it and release them, so the methods here prepare and close statements but never open or
     * close a connection themselves.
     */
    private val __db: RoomDatabase

    /**
     * Turns Date into the Long stored in CREATE_TIME and UPDATE_TIME, and turns that Long back
     * into a Date. When dateToTimestamp returns null, the bind step writes SQL NULL. A NULL column
     * is passed to fromTimestamp as null rather than being skipped.
     */
    private val __dateConverters: DateConverters

    /**
     * Maps ThemeEnum to the text kept in THEME_ENUM and back. On read, a NULL column reaches
     * convertToEntityProperty as null, so the converter alone decides what a missing theme
     * becomes.
     */
    private val __themeTypeConverter: ThemeTypeConverter

    /**
     * Converts GlobalParticles to and from the text in the GLOBAL_PARTICLES column. Nulls flow
     * through it in both directions as described for the theme converter.
     */
    private val __globalParticleConverter: GlobalParticleConverter

    /**
     * Converts the TransitionType2 held in transitionSeries to and from the TRANSITION_SERIES text
     * column.
     */
    private val __transitionSeriesConverter: TransitionSeriesConverter

    /**
     * Converts InnerBorder to and from an Int, so INNER_BORDER is written with bindLong and read
     * with getLong(...).toInt() rather than as text.
     */
    private val __innerBorderConverter: InnerBorderConverter

    /**
     * Used only when reading MEDIA_ITEM_DATA rows: it turns the nullable MEDIA_TYPE integer into
     * the mediaType property. No write path in this DAO uses it.
     */
    private val __mediaTypeConverter: MediaTypeConverter

    /**
     * Used only when reading MEDIA_ITEM_DATA: it converts the nullable TRANSITION_TYPE text into
     * the transitionType property of each media item.
     */
    private val __transitionTypeConverter: TransitionTypeConverter

    /**
     * Used only when reading MEDIA_ITEM_DATA: it converts the nullable FILTER_TYPE text into the
     * filterType property.
     */
    private val __afilterTypeConverter: AfilterTypeConverter

    /**
     * Used only when reading MEDIA_ITEM_DATA: it converts the nullable ADJUST_FILTERS text into
     * the adjustFilters property.
     */
    private val __adjustAfilterConverter: AdjustAfilterConverter

    /**
     * Used only when reading DOODLE_ITEM_DATA: it converts the nullable WATER_MARK_TYPE integer
     * into the waterMarkType property.
     */
    private val __waterMarkTypeConverter: WaterMarkTypeConverter

    /**
     * Holds the INSERT statement text and the binding of all 22 PROJECT columns. insert() reuses
     * this adapter for every call instead of rebuilding the SQL.
     */
    private val __insertAdapterOfProject: EntityInsertAdapter<Project>

    /**
     * Deletes by primary-key match only. Its bind fills a single placeholder from projectId, so
     * every other field of the passed Project is ignored.
     */
    private val __deleteAdapterOfProject: EntityDeleteOrUpdateAdapter<Project>

    /**
     * Rewrites all 22 columns of the row whose PROJECT_ID equals the entity's projectId. Its bind
     * mirrors the insert bind and adds one trailing key parameter.
     */
    private val __updateAdapterOfProject: EntityDeleteOrUpdateAdapter<Project>

    /**
     * Assigns every val field. The converters are assigned before the adapters, although the
     * adapters only reach them through this@ProjectDao_Impl when a statement is actually bound,
     * not while they are being constructed.
     */
    init {
        this.__db = __db
        this.__dateConverters = DateConverters()
        this.__themeTypeConverter = ThemeTypeConverter()
        this.__globalParticleConverter = GlobalParticleConverter()
        this.__transitionSeriesConverter = TransitionSeriesConverter()
        this.__innerBorderConverter = InnerBorderConverter()
        this.__mediaTypeConverter = MediaTypeConverter()
        this.__transitionTypeConverter = TransitionTypeConverter()
        this.__afilterTypeConverter = AfilterTypeConverter()
        this.__adjustAfilterConverter = AdjustAfilterConverter()
        this.__waterMarkTypeConverter = WaterMarkTypeConverter()
        this.__insertAdapterOfProject =
            object : EntityInsertAdapter<Project>() {
                // Lists 22 columns and 22 placeholders, so bind must fill indexes 1 through 22 in
                // exactly this column order; swapping two names here without swapping the binds
                // stores values in the wrong columns. OR ABORT means a constraint failure stops
                // this statement with an error, which surfaces out of insert().
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `PROJECT` (`PROJECT_ID`,`COPY_ID`,`CREATE_TIME`,`UPDATE_TIME`,`DURATION`,`COVER_PATH`,`PROJECT_NAME`,`PATH_NAME`,`TRAN_GROUP`,`THEME_TAB`,`DEFAULT_MUSIC_VOL`,`REMOVE_VIDEO_SOUND`,`THEME_ENUM`,`OPEN_CREDITS_TYPE`,`GLOBAL_PARTICLES`,`TRANSITION_SERIES`,`INNER_BORDER`,`THEME_MUSIC_PATH`,`THEME_ZIP_PATH`,`RENAMED`,`ADAPTER_W`,`ADAPTER_H`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Fills the placeholders by 1-based index, following the column list. Nullable
                // fields are checked first and bound as NULL when absent or when their converter
                // returns null. Non-null primitives are bound directly, widened to Long or Double.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: Project,
                ) {
                    // projectId is bound without a null check because it is read as a non-null
                    // String. The same value keys delete, update and every child-table lookup.
                    statement.bindText(1, entity.projectId)
                    val _tmpCopyId: String? = entity.copyId
                    if (_tmpCopyId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpCopyId)
                    }
                    val _tmp: Date? = entity.createTime
                    // The timestamp comes from the shared date converter. A null Date, or a null
                    // result from the converter, leaves CREATE_TIME as SQL NULL instead of some
                    // numeric default.
                    val _tmp_1: Long? = this@ProjectDao_Impl.__dateConverters.dateToTimestamp(_tmp)
                    if (_tmp_1 == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindLong(3, _tmp_1)
                    }
                    val _tmp_2: Date? = entity.updateTime
                    // UPDATE_TIME follows the same null rule as CREATE_TIME at index 3, but it is
                    // bound at index 4.
                    val _tmp_3: Long? = this@ProjectDao_Impl.__dateConverters.dateToTimestamp(_tmp_2)
                    if (_tmp_3 == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmp_3)
                    }
                    // duration is a non-null Long and is bound as is, with no conversion or range
                    // check.
                    statement.bindLong(5, entity.duration)
                    val _tmpCoverPath: String? = entity.coverPath
                    if (_tmpCoverPath == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpCoverPath)
                    }
                    val _tmpProjectName: String? = entity.projectName
                    if (_tmpProjectName == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpProjectName)
                    }
                    val _tmpPathName: String? = entity.pathName
                    if (_tmpPathName == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpPathName)
                    }
                    // tranGroup and themeTab are Ints widened to Long, so no value is lost on
                    // write; the readers narrow them back with toInt().
                    statement.bindLong(9, entity.tranGroup.toLong())
                    statement.bindLong(10, entity.themeTab.toLong())
                    // The Float is widened to Double for storage. For example, 0.7f is stored as
                    // 0.699999988079071 and comes back as exactly 0.7f through toFloat() on read,
                    // so the value survives a full write and read.
                    statement.bindDouble(11, entity.defaultMusicVol.toDouble())
                    // SQLite has no boolean column type, so the flag is stored as 1 or 0. The
                    // readers treat any non-zero value as true.
                    val _tmp_4: Int = if (entity.isRemoveVideoSound) 1 else 0
                    statement.bindLong(12, _tmp_4.toLong())
                    val _tmpThemeEnum: ThemeEnum? = entity.themeEnum
                    // The theme converter chooses the stored text. A null theme, or a null result
                    // from the converter, binds NULL at index 13.
                    val _tmp_5: String? =
                        this@ProjectDao_Impl.__themeTypeConverter.convertToDatabaseValue(
                            _tmpThemeEnum,
                        )
                    if (_tmp_5 == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindText(13, _tmp_5)
                    }
                    val _tmpOpenCreditsType: OpenCreditsType? = entity.openCreditsType
                    // OpenCreditsType bypasses the converter fields and uses
                    // openCreditsTypeToString, so the column holds the constant name. For example,
                    // CREDIT2 is stored as the text "CREDIT2", and openCreditsTypeFromString must
                    // accept exactly that text.
                    if (_tmpOpenCreditsType == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindText(
                            14,
                            openCreditsTypeToString(_tmpOpenCreditsType),
                        )
                    }
                    val _tmpGlobalParticles: GlobalParticles? = entity.globalParticles
                    // The particle converter's String result goes to index 15. A null entity field
                    // and a null converter result both end up as SQL NULL.
                    val _tmp_6: String? =
                        this@ProjectDao_Impl.__globalParticleConverter.convertToDatabaseValue(
                            _tmpGlobalParticles,
                        )
                    if (_tmp_6 == null) {
                        statement.bindNull(15)
                    } else {
                        statement.bindText(15, _tmp_6)
                    }
                    val _tmpTransitionSeries: TransitionType2? = entity.transitionSeries
                    // transitionSeries is stored in TRANSITION_SERIES as the text its converter
                    // returns, or as NULL.
                    val _tmp_7: String? =
                        this@ProjectDao_Impl.__transitionSeriesConverter.convertToDatabaseValue(
                            _tmpTransitionSeries,
                        )
                    if (_tmp_7 == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmp_7)
                    }
                    val _tmpInnerBorder: InnerBorder? = entity.innerBorder
                    // The inner border is stored as an integer, so the Int from the converter is
                    // widened to Long before binding at index 17.
                    val _tmp_8: Int? =
                        this@ProjectDao_Impl.__innerBorderConverter.convertToDatabaseValue(
                            _tmpInnerBorder,
                        )
                    if (_tmp_8 == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindLong(17, _tmp_8.toLong())
                    }
                    val _tmpThemeMusicPath: String? = entity.themeMusicPath
                    if (_tmpThemeMusicPath == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmpThemeMusicPath)
                    }
                    val _tmpThemeZipPath: String? = entity.themeZipPath
                    if (_tmpThemeZipPath == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmpThemeZipPath)
                    }
                    // RENAMED uses the same 1-or-0 encoding as REMOVE_VIDEO_SOUND at index 12.
                    val _tmp_9: Int = if (entity.isRenamed) 1 else 0
                    statement.bindLong(20, _tmp_9.toLong())
                    // ADAPTER_W and ADAPTER_H are the last two columns, at indexes 21 and 22.
                    // Adding a column after them means extending both the SQL text and this bind.
                    statement.bindLong(21, entity.adapterW.toLong())
                    statement.bindLong(22, entity.adapterH.toLong())
                }
            }
        this.__deleteAdapterOfProject =
            object : EntityDeleteOrUpdateAdapter<Project>() {
                // Matches on PROJECT_ID only. If no row has that id, the statement changes
                // nothing.
                protected override fun createQuery(): String = "DELETE FROM `PROJECT` WHERE `PROJECT_ID` = ?"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: Project,
                ) {
                    statement.bindText(1, entity.projectId)
                }
            }
        this.__updateAdapterOfProject =
            object : EntityDeleteOrUpdateAdapter<Project>() {
                // Uses 22 SET placeholders plus one in WHERE, for 23 in all. PROJECT_ID is both
                // set and matched from the same entity field, so the statement rewrites the key to
                // itself; it cannot move a row to a new id.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `PROJECT` SET `PROJECT_ID` = ?,`COPY_ID` = ?,`CREATE_TIME` = ?,`UPDATE_TIME` = ?,`DURATION` = ?,`COVER_PATH` = ?,`PROJECT_NAME` = ?,`PATH_NAME` = ?,`TRAN_GROUP` = ?,`THEME_TAB` = ?,`DEFAULT_MUSIC_VOL` = ?,`REMOVE_VIDEO_SOUND` = ?,`THEME_ENUM` = ?,`OPEN_CREDITS_TYPE` = ?,`GLOBAL_PARTICLES` = ?,`TRANSITION_SERIES` = ?,`INNER_BORDER` = ?,`THEME_MUSIC_PATH` = ?,`THEME_ZIP_PATH` = ?,`RENAMED` = ?,`ADAPTER_W` = ?,`ADAPTER_H` = ? WHERE `PROJECT_ID` = ?"

                // Indexes 1 to 22 repeat the insert binding line for line. Any change to one bind
                // body must be made in the other, or updates and inserts will store fields in
                // different columns.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: Project,
                ) {
                    statement.bindText(1, entity.projectId)
                    val _tmpCopyId: String? = entity.copyId
                    if (_tmpCopyId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpCopyId)
                    }
                    val _tmp: Date? = entity.createTime
                    val _tmp_1: Long? = this@ProjectDao_Impl.__dateConverters.dateToTimestamp(_tmp)
                    if (_tmp_1 == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindLong(3, _tmp_1)
                    }
                    val _tmp_2: Date? = entity.updateTime
                    val _tmp_3: Long? = this@ProjectDao_Impl.__dateConverters.dateToTimestamp(_tmp_2)
                    if (_tmp_3 == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmp_3)
                    }
                    statement.bindLong(5, entity.duration)
                    val _tmpCoverPath: String? = entity.coverPath
                    if (_tmpCoverPath == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpCoverPath)
                    }
                    val _tmpProjectName: String? = entity.projectName
                    if (_tmpProjectName == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpProjectName)
                    }
                    val _tmpPathName: String? = entity.pathName
                    if (_tmpPathName == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpPathName)
                    }
                    statement.bindLong(9, entity.tranGroup.toLong())
                    statement.bindLong(10, entity.themeTab.toLong())
                    statement.bindDouble(11, entity.defaultMusicVol.toDouble())
                    val _tmp_4: Int = if (entity.isRemoveVideoSound) 1 else 0
                    statement.bindLong(12, _tmp_4.toLong())
                    val _tmpThemeEnum: ThemeEnum? = entity.themeEnum
                    val _tmp_5: String? =
                        this@ProjectDao_Impl.__themeTypeConverter.convertToDatabaseValue(
                            _tmpThemeEnum,
                        )
                    if (_tmp_5 == null) {
                        statement.bindNull(13)
                    } else {
                        statement.bindText(13, _tmp_5)
                    }
                    val _tmpOpenCreditsType: OpenCreditsType? = entity.openCreditsType
                    if (_tmpOpenCreditsType == null) {
                        statement.bindNull(14)
                    } else {
                        statement.bindText(
                            14,
                            openCreditsTypeToString(_tmpOpenCreditsType),
                        )
                    }
                    val _tmpGlobalParticles: GlobalParticles? = entity.globalParticles
                    val _tmp_6: String? =
                        this@ProjectDao_Impl.__globalParticleConverter.convertToDatabaseValue(
                            _tmpGlobalParticles,
                        )
                    if (_tmp_6 == null) {
                        statement.bindNull(15)
                    } else {
                        statement.bindText(15, _tmp_6)
                    }
                    val _tmpTransitionSeries: TransitionType2? = entity.transitionSeries
                    val _tmp_7: String? =
                        this@ProjectDao_Impl.__transitionSeriesConverter.convertToDatabaseValue(
                            _tmpTransitionSeries,
                        )
                    if (_tmp_7 == null) {
                        statement.bindNull(16)
                    } else {
                        statement.bindText(16, _tmp_7)
                    }
                    val _tmpInnerBorder: InnerBorder? = entity.innerBorder
                    val _tmp_8: Int? =
                        this@ProjectDao_Impl.__innerBorderConverter.convertToDatabaseValue(
                            _tmpInnerBorder,
                        )
                    if (_tmp_8 == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindLong(17, _tmp_8.toLong())
                    }
                    val _tmpThemeMusicPath: String? = entity.themeMusicPath
                    if (_tmpThemeMusicPath == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmpThemeMusicPath)
                    }
                    val _tmpThemeZipPath: String? = entity.themeZipPath
                    if (_tmpThemeZipPath == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmpThemeZipPath)
                    }
                    val _tmp_9: Int = if (entity.isRenamed) 1 else 0
                    statement.bindLong(20, _tmp_9.toLong())
                    statement.bindLong(21, entity.adapterW.toLong())
                    statement.bindLong(22, entity.adapterH.toLong())
                    // The 23rd parameter feeds the WHERE clause. It takes the same projectId that
                    // index 1 wrote into the SET list.
                    statement.bindText(23, entity.projectId)
                }
            }
    }

    /**
     * Runs the delete adapter inside a write transaction on a pooled connection. The affected-row
     * count from handle is dropped, so a Project that matches no row returns normally.
     */
    public override fun delete(entity: Project) {
        performBlocking(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection: SQLiteConnection ->
                this.__deleteAdapterOfProject.handle(_connection, entity)
            },
        )
    }

    /**
     * Runs the insert inside a write transaction. A constraint failure under OR ABORT raises out
     * of this call instead of being ignored.
     */
    public override fun insert(entity: Project) {
        performBlocking(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection: SQLiteConnection ->
                this.__insertAdapterOfProject.insert(_connection, entity)
            },
        )
    }

    /**
     * Runs the full-row UPDATE inside a write transaction. The row count from handle is discarded,
     * so the caller cannot tell whether any row matched the projectId.
     */
    public override fun update(entity: Project) {
        performBlocking(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection: SQLiteConnection ->
                this.__updateAdapterOfProject.handle(_connection, entity)
            },
        )
    }

    /**
     * Deletes by id without needing a Project instance. It runs the same kind of match as delete()
     * but prepares its own statement inside a write transaction.
     */
    public override fun deleteByKey(key: String) {
        performBlocking(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { _connection: SQLiteConnection ->
                val _sql: String = "DELETE FROM PROJECT WHERE PROJECT_ID == ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // The single placeholder is filled with the raw key. A key that matches no row
                    // makes the DELETE a no-op.
                    _stmt.bindText(_argIndex, key)
                    // One step runs the DELETE. Its Boolean result is ignored because a DELETE
                    // returns no rows.
                    _stmt.step()
                } finally {
                    // Closing in finally releases the prepared statement even when binding or
                    // stepping throws.
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Reads the number of PROJECT rows on a read-only connection outside a transaction. The result
     * is a Long, so large tables do not overflow.
     */
    public override fun count(): Long =
        performBlocking(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection: SQLiteConnection ->
                val _sql: String = "SELECT count(*) FROM PROJECT"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Long
                    // count(*) yields one row even for an empty table, giving 0. The else branch
                    // returns 0 if stepping yields no row at all.
                    if (_stmt.step()) {
                        val _tmp: Long
                        _tmp = _stmt.getLong(0)
                        _result = _tmp
                    } else {
                        _result = 0L
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )

    /**
     * Counts rows whose PROJECT_ID equals key. The result is 0 when none match, so callers can use
     * it as an existence test without loading the row.
     */
    public override fun countByKey(key: String): Long =
        performBlocking(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection: SQLiteConnection ->
                val _sql: String = "SELECT count(*) FROM PROJECT WHERE PROJECT_ID == ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, key)
                    val _result: Long
                    if (_stmt.step()) {
                        val _tmp: Long
                        _tmp = _stmt.getLong(0)
                        _result = _tmp
                    } else {
                        _result = 0L
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )

    /**
     * Returns every project, newest CREATE_TIME first. SQLite orders NULL below any number, so
     * rows with a NULL CREATE_TIME come last under DESC. The list is built fresh on each call and
     * is empty for an empty table.
     */
    public override fun loadAll(): MutableList<Project> =
        performBlocking(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection: SQLiteConnection ->
                val _sql: String = "SELECT * FROM PROJECT ORDER BY CREATE_TIME DESC"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Because the query is SELECT *, column positions are looked up by name.
                    // getColumnIndexOrThrow fails before any row is read if a table lacks one of
                    // the 22 expected columns.
                    val _columnIndexOfProjectId: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_ID")
                    val _columnIndexOfCopyId: Int =
                        getColumnIndexOrThrow(_stmt, "COPY_ID")
                    val _columnIndexOfCreateTime: Int =
                        getColumnIndexOrThrow(_stmt, "CREATE_TIME")
                    val _columnIndexOfUpdateTime: Int =
                        getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
                    val _columnIndexOfDuration: Int =
                        getColumnIndexOrThrow(_stmt, "DURATION")
                    val _columnIndexOfCoverPath: Int =
                        getColumnIndexOrThrow(_stmt, "COVER_PATH")
                    val _columnIndexOfProjectName: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_NAME")
                    val _columnIndexOfPathName: Int =
                        getColumnIndexOrThrow(_stmt, "PATH_NAME")
                    val _columnIndexOfTranGroup: Int =
                        getColumnIndexOrThrow(_stmt, "TRAN_GROUP")
                    val _columnIndexOfThemeTab: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_TAB")
                    val _columnIndexOfDefaultMusicVol: Int =
                        getColumnIndexOrThrow(_stmt, "DEFAULT_MUSIC_VOL")
                    val _columnIndexOfIsRemoveVideoSound: Int =
                        getColumnIndexOrThrow(_stmt, "REMOVE_VIDEO_SOUND")
                    val _columnIndexOfThemeEnum: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ENUM")
                    val _columnIndexOfOpenCreditsType: Int =
                        getColumnIndexOrThrow(_stmt, "OPEN_CREDITS_TYPE")
                    val _columnIndexOfGlobalParticles: Int =
                        getColumnIndexOrThrow(_stmt, "GLOBAL_PARTICLES")
                    val _columnIndexOfTransitionSeries: Int =
                        getColumnIndexOrThrow(_stmt, "TRANSITION_SERIES")
                    val _columnIndexOfInnerBorder: Int =
                        getColumnIndexOrThrow(_stmt, "INNER_BORDER")
                    val _columnIndexOfThemeMusicPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_MUSIC_PATH")
                    val _columnIndexOfThemeZipPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ZIP_PATH")
                    val _columnIndexOfIsRenamed: Int =
                        getColumnIndexOrThrow(_stmt, "RENAMED")
                    val _columnIndexOfAdapterW: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_W")
                    val _columnIndexOfAdapterH: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_H")
                    val _result: MutableList<Project> = mutableListOf()
                    // Each step moves to the next row. The loop ends when step returns false, and
                    // every row becomes one Project added in query order.
                    while (_stmt.step()) {
                        val _item: Project
                        val _tmpProjectId: String
                        // PROJECT_ID is read with getText and no null check, matching the non-null
                        // projectId property.
                        _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
                        val _tmpCopyId: String?
                        if (_stmt.isNull(_columnIndexOfCopyId)) {
                            _tmpCopyId = null
                        } else {
                            _tmpCopyId = _stmt.getText(_columnIndexOfCopyId)
                        }
                        val _tmpCreateTime: Long?
                        if (_stmt.isNull(_columnIndexOfCreateTime)) {
                            _tmpCreateTime = null
                        } else {
                            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                        }
                        // fromTimestamp receives null for a NULL CREATE_TIME. The resulting Date,
                        // possibly null, is what the Project receives.
                        val _tmp: Date? = this@ProjectDao_Impl.__dateConverters.fromTimestamp(_tmpCreateTime)
                        val _tmpUpdateTime: Long?
                        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
                            _tmpUpdateTime = null
                        } else {
                            _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                        }
                        val _tmp_1: Date? = this@ProjectDao_Impl.__dateConverters.fromTimestamp(_tmpUpdateTime)
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpCoverPath: String?
                        if (_stmt.isNull(_columnIndexOfCoverPath)) {
                            _tmpCoverPath = null
                        } else {
                            _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
                        }
                        val _tmpProjectName: String?
                        if (_stmt.isNull(_columnIndexOfProjectName)) {
                            _tmpProjectName = null
                        } else {
                            _tmpProjectName = _stmt.getText(_columnIndexOfProjectName)
                        }
                        val _tmpPathName: String?
                        if (_stmt.isNull(_columnIndexOfPathName)) {
                            _tmpPathName = null
                        } else {
                            _tmpPathName = _stmt.getText(_columnIndexOfPathName)
                        }
                        val _tmpTranGroup: Int
                        // TRAN_GROUP is read as a Long and narrowed to Int. A stored value outside
                        // the Int range keeps only its low 32 bits; for example, 4294967297
                        // becomes 1.
                        _tmpTranGroup = _stmt.getLong(_columnIndexOfTranGroup).toInt()
                        val _tmpThemeTab: Int
                        _tmpThemeTab = _stmt.getLong(_columnIndexOfThemeTab).toInt()
                        val _tmpDefaultMusicVol: Float
                        // The stored Double is narrowed back to Float, which restores the exact
                        // Float that bindDouble widened on write.
                        _tmpDefaultMusicVol = _stmt.getDouble(_columnIndexOfDefaultMusicVol).toFloat()
                        val _tmpIsRemoveVideoSound: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsRemoveVideoSound).toInt()
                        // Any non-zero integer reads as true. A row holding 2 in
                        // REMOVE_VIDEO_SOUND therefore gives isRemoveVideoSound = true.
                        _tmpIsRemoveVideoSound = _tmp_2 != 0
                        val _tmpThemeEnum: ThemeEnum?
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfThemeEnum)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfThemeEnum)
                        }
                        // The theme converter receives null for a NULL column, so the converter
                        // alone decides what a missing theme becomes.
                        _tmpThemeEnum = this@ProjectDao_Impl.__themeTypeConverter.convertToEntityProperty(_tmp_3)
                        val _tmpOpenCreditsType: OpenCreditsType?
                        if (_stmt.isNull(_columnIndexOfOpenCreditsType)) {
                            _tmpOpenCreditsType = null
                        } else {
                            val _tmp_4: String
                            _tmp_4 = _stmt.getText(_columnIndexOfOpenCreditsType)
                            // openCreditsTypeFromString throws for text outside its four names.
                            // One bad OPEN_CREDITS_TYPE value aborts the whole list, not just that
                            // row.
                            _tmpOpenCreditsType = openCreditsTypeFromString(_tmp_4)
                        }
                        val _tmpGlobalParticles: GlobalParticles?
                        val _tmp_5: String?
                        if (_stmt.isNull(_columnIndexOfGlobalParticles)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getText(_columnIndexOfGlobalParticles)
                        }
                        _tmpGlobalParticles =
                            this@ProjectDao_Impl.__globalParticleConverter.convertToEntityProperty(_tmp_5)
                        val _tmpTransitionSeries: TransitionType2?
                        val _tmp_6: String?
                        if (_stmt.isNull(_columnIndexOfTransitionSeries)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.getText(_columnIndexOfTransitionSeries)
                        }
                        _tmpTransitionSeries =
                            this@ProjectDao_Impl.__transitionSeriesConverter.convertToEntityProperty(_tmp_6)
                        val _tmpInnerBorder: InnerBorder?
                        val _tmp_7: Int?
                        if (_stmt.isNull(_columnIndexOfInnerBorder)) {
                            _tmp_7 = null
                        } else {
                            // The Long read from INNER_BORDER is narrowed to Int before it reaches
                            // the converter, which mirrors how the value was widened on write.
                            _tmp_7 = _stmt.getLong(_columnIndexOfInnerBorder).toInt()
                        }
                        _tmpInnerBorder =
                            this@ProjectDao_Impl.__innerBorderConverter.convertToEntityProperty(_tmp_7)
                        val _tmpThemeMusicPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeMusicPath)) {
                            _tmpThemeMusicPath = null
                        } else {
                            _tmpThemeMusicPath = _stmt.getText(_columnIndexOfThemeMusicPath)
                        }
                        val _tmpThemeZipPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeZipPath)) {
                            _tmpThemeZipPath = null
                        } else {
                            _tmpThemeZipPath = _stmt.getText(_columnIndexOfThemeZipPath)
                        }
                        val _tmpIsRenamed: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsRenamed).toInt()
                        _tmpIsRenamed = _tmp_8 != 0
                        val _tmpAdapterW: Int
                        _tmpAdapterW = _stmt.getLong(_columnIndexOfAdapterW).toInt()
                        val _tmpAdapterH: Int
                        _tmpAdapterH = _stmt.getLong(_columnIndexOfAdapterH).toInt()
                        _item =
                            Project().apply {
                                projectId = _tmpProjectId
                                copyId = _tmpCopyId
                                createTime = _tmp
                                updateTime = _tmp_1
                                duration = _tmpDuration
                                coverPath = _tmpCoverPath
                                projectName = _tmpProjectName
                                pathName = _tmpPathName
                                tranGroup = _tmpTranGroup
                                themeTab = _tmpThemeTab
                                defaultMusicVol = _tmpDefaultMusicVol
                                isRemoveVideoSound = _tmpIsRemoveVideoSound
                                themeEnum = _tmpThemeEnum
                                openCreditsType = _tmpOpenCreditsType
                                globalParticles = _tmpGlobalParticles
                                transitionSeries = _tmpTransitionSeries
                                innerBorder = _tmpInnerBorder
                                themeMusicPath = _tmpThemeMusicPath
                                themeZipPath = _tmpThemeZipPath
                                isRenamed = _tmpIsRenamed
                                adapterW = _tmpAdapterW
                                adapterH = _tmpAdapterH
                            }
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )

    /**
     * Loads one project together with its media, doodle and audio children. It runs read-only but
     * inside a transaction, so the parent query and the follow-up child queries all read from the
     * same database state. It returns null when no row has the key.
     */
    public override fun readFromDatabase(key: String): ProjectExtra? =
        performBlocking(
            db = __db,
            isReadOnly = true,
            inTransaction = true,
            block = { _connection: SQLiteConnection ->
                val _sql: String = "SELECT * FROM PROJECT WHERE PROJECT_ID == ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // The key is bound once. The reset() below rewinds the statement without
                    // clearing this binding, so the second pass runs the same query.
                    _stmt.bindText(_argIndex, key)
                    val _columnIndexOfProjectId: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_ID")
                    val _columnIndexOfCopyId: Int =
                        getColumnIndexOrThrow(_stmt, "COPY_ID")
                    val _columnIndexOfCreateTime: Int =
                        getColumnIndexOrThrow(_stmt, "CREATE_TIME")
                    val _columnIndexOfUpdateTime: Int =
                        getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
                    val _columnIndexOfDuration: Int =
                        getColumnIndexOrThrow(_stmt, "DURATION")
                    val _columnIndexOfCoverPath: Int =
                        getColumnIndexOrThrow(_stmt, "COVER_PATH")
                    val _columnIndexOfProjectName: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_NAME")
                    val _columnIndexOfPathName: Int =
                        getColumnIndexOrThrow(_stmt, "PATH_NAME")
                    val _columnIndexOfTranGroup: Int =
                        getColumnIndexOrThrow(_stmt, "TRAN_GROUP")
                    val _columnIndexOfThemeTab: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_TAB")
                    val _columnIndexOfDefaultMusicVol: Int =
                        getColumnIndexOrThrow(_stmt, "DEFAULT_MUSIC_VOL")
                    val _columnIndexOfIsRemoveVideoSound: Int =
                        getColumnIndexOrThrow(_stmt, "REMOVE_VIDEO_SOUND")
                    val _columnIndexOfThemeEnum: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ENUM")
                    val _columnIndexOfOpenCreditsType: Int =
                        getColumnIndexOrThrow(_stmt, "OPEN_CREDITS_TYPE")
                    val _columnIndexOfGlobalParticles: Int =
                        getColumnIndexOrThrow(_stmt, "GLOBAL_PARTICLES")
                    val _columnIndexOfTransitionSeries: Int =
                        getColumnIndexOrThrow(_stmt, "TRANSITION_SERIES")
                    val _columnIndexOfInnerBorder: Int =
                        getColumnIndexOrThrow(_stmt, "INNER_BORDER")
                    val _columnIndexOfThemeMusicPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_MUSIC_PATH")
                    val _columnIndexOfThemeZipPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ZIP_PATH")
                    val _columnIndexOfIsRenamed: Int =
                        getColumnIndexOrThrow(_stmt, "RENAMED")
                    val _columnIndexOfAdapterW: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_W")
                    val _columnIndexOfAdapterH: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_H")
                    // These three maps hold one list per parent PROJECT_ID. The fetch helpers fill
                    // them, and the lists are then attached to the result.
                    val _collectionMediaItemDatas: ArrayMap<String, MutableList<MediaItemDataExtra>> =
                        ArrayMap()
                    val _collectionDoodleItemDatas: ArrayMap<String, MutableList<DoodleItemDataExtra>> =
                        ArrayMap()
                    val _collectionAudioMediaItemDatas:
                        ArrayMap<String, MutableList<AudioMediaItemDataExtra>> = ArrayMap()
                    // The first pass only gathers parent keys and creates an empty list for each.
                    // For one key this gives at most one entry per map, even if more rows were to
                    // match.
                    while (_stmt.step()) {
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfProjectId)
                        if (!_collectionMediaItemDatas.containsKey(_tmpKey)) {
                            _collectionMediaItemDatas.put(_tmpKey, mutableListOf())
                        }
                        val _tmpKey_1: String
                        _tmpKey_1 = _stmt.getText(_columnIndexOfProjectId)
                        if (!_collectionDoodleItemDatas.containsKey(_tmpKey_1)) {
                            _collectionDoodleItemDatas.put(_tmpKey_1, mutableListOf())
                        }
                        val _tmpKey_2: String
                        _tmpKey_2 = _stmt.getText(_columnIndexOfProjectId)
                        if (!_collectionAudioMediaItemDatas.containsKey(_tmpKey_2)) {
                            _collectionAudioMediaItemDatas.put(_tmpKey_2, mutableListOf())
                        }
                    }
                    // Rewinds the statement so the same row set can be stepped again after the
                    // child queries have run on this connection.
                    _stmt.reset()
                    // Each helper issues its own IN query for the collected keys. With no matching
                    // project the maps are empty and each helper returns at once.
                    this.fetchMediaItemDataExtra(_connection, _collectionMediaItemDatas)
                    this.fetchDoodleItemDataExtra(_connection, _collectionDoodleItemDatas)
                    this.fetchAudioMediaItemDataExtra(_connection, _collectionAudioMediaItemDatas)
                    val _result: ProjectExtra?
                    if (_stmt.step()) {
                        val _tmpCurrent: Project
                        val _tmpProjectId: String
                        _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
                        val _tmpCopyId: String?
                        if (_stmt.isNull(_columnIndexOfCopyId)) {
                            _tmpCopyId = null
                        } else {
                            _tmpCopyId = _stmt.getText(_columnIndexOfCopyId)
                        }
                        val _tmpCreateTime: Long?
                        if (_stmt.isNull(_columnIndexOfCreateTime)) {
                            _tmpCreateTime = null
                        } else {
                            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                        }
                        // Inside this method the converters are reached through plain this,
                        // because the lambda is not inside an adapter object. The mapping
                        // otherwise matches the other row readers.
                        val _tmp: Date? = this.__dateConverters.fromTimestamp(_tmpCreateTime)
                        val _tmpUpdateTime: Long?
                        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
                            _tmpUpdateTime = null
                        } else {
                            _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                        }
                        val _tmp_1: Date? = this.__dateConverters.fromTimestamp(_tmpUpdateTime)
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpCoverPath: String?
                        if (_stmt.isNull(_columnIndexOfCoverPath)) {
                            _tmpCoverPath = null
                        } else {
                            _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
                        }
                        val _tmpProjectName: String?
                        if (_stmt.isNull(_columnIndexOfProjectName)) {
                            _tmpProjectName = null
                        } else {
                            _tmpProjectName = _stmt.getText(_columnIndexOfProjectName)
                        }
                        val _tmpPathName: String?
                        if (_stmt.isNull(_columnIndexOfPathName)) {
                            _tmpPathName = null
                        } else {
                            _tmpPathName = _stmt.getText(_columnIndexOfPathName)
                        }
                        val _tmpTranGroup: Int
                        _tmpTranGroup = _stmt.getLong(_columnIndexOfTranGroup).toInt()
                        val _tmpThemeTab: Int
                        _tmpThemeTab = _stmt.getLong(_columnIndexOfThemeTab).toInt()
                        val _tmpDefaultMusicVol: Float
                        _tmpDefaultMusicVol = _stmt.getDouble(_columnIndexOfDefaultMusicVol).toFloat()
                        val _tmpIsRemoveVideoSound: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsRemoveVideoSound).toInt()
                        _tmpIsRemoveVideoSound = _tmp_2 != 0
                        val _tmpThemeEnum: ThemeEnum?
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfThemeEnum)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfThemeEnum)
                        }
                        _tmpThemeEnum = this.__themeTypeConverter.convertToEntityProperty(_tmp_3)
                        val _tmpOpenCreditsType: OpenCreditsType?
                        if (_stmt.isNull(_columnIndexOfOpenCreditsType)) {
                            _tmpOpenCreditsType = null
                        } else {
                            val _tmp_4: String
                            _tmp_4 = _stmt.getText(_columnIndexOfOpenCreditsType)
                            _tmpOpenCreditsType = openCreditsTypeFromString(_tmp_4)
                        }
                        val _tmpGlobalParticles: GlobalParticles?
                        val _tmp_5: String?
                        if (_stmt.isNull(_columnIndexOfGlobalParticles)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getText(_columnIndexOfGlobalParticles)
                        }
                        _tmpGlobalParticles =
                            this.__globalParticleConverter.convertToEntityProperty(_tmp_5)
                        val _tmpTransitionSeries: TransitionType2?
                        val _tmp_6: String?
                        if (_stmt.isNull(_columnIndexOfTransitionSeries)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.getText(_columnIndexOfTransitionSeries)
                        }
                        _tmpTransitionSeries =
                            this.__transitionSeriesConverter.convertToEntityProperty(_tmp_6)
                        val _tmpInnerBorder: InnerBorder?
                        val _tmp_7: Int?
                        if (_stmt.isNull(_columnIndexOfInnerBorder)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _stmt.getLong(_columnIndexOfInnerBorder).toInt()
                        }
                        _tmpInnerBorder = this.__innerBorderConverter.convertToEntityProperty(_tmp_7)
                        val _tmpThemeMusicPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeMusicPath)) {
                            _tmpThemeMusicPath = null
                        } else {
                            _tmpThemeMusicPath = _stmt.getText(_columnIndexOfThemeMusicPath)
                        }
                        val _tmpThemeZipPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeZipPath)) {
                            _tmpThemeZipPath = null
                        } else {
                            _tmpThemeZipPath = _stmt.getText(_columnIndexOfThemeZipPath)
                        }
                        val _tmpIsRenamed: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsRenamed).toInt()
                        _tmpIsRenamed = _tmp_8 != 0
                        val _tmpAdapterW: Int
                        _tmpAdapterW = _stmt.getLong(_columnIndexOfAdapterW).toInt()
                        val _tmpAdapterH: Int
                        _tmpAdapterH = _stmt.getLong(_columnIndexOfAdapterH).toInt()
                        _tmpCurrent =
                            Project().apply {
                                projectId = _tmpProjectId
                                copyId = _tmpCopyId
                                createTime = _tmp
                                updateTime = _tmp_1
                                duration = _tmpDuration
                                coverPath = _tmpCoverPath
                                projectName = _tmpProjectName
                                pathName = _tmpPathName
                                tranGroup = _tmpTranGroup
                                themeTab = _tmpThemeTab
                                defaultMusicVol = _tmpDefaultMusicVol
                                isRemoveVideoSound = _tmpIsRemoveVideoSound
                                themeEnum = _tmpThemeEnum
                                openCreditsType = _tmpOpenCreditsType
                                globalParticles = _tmpGlobalParticles
                                transitionSeries = _tmpTransitionSeries
                                innerBorder = _tmpInnerBorder
                                themeMusicPath = _tmpThemeMusicPath
                                themeZipPath = _tmpThemeZipPath
                                isRenamed = _tmpIsRenamed
                                adapterW = _tmpAdapterW
                                adapterH = _tmpAdapterH
                            }
                        val _tmpMediaItemDatasCollection: MutableList<MediaItemDataExtra>
                        val _tmpKey_3: String
                        _tmpKey_3 = _stmt.getText(_columnIndexOfProjectId)
                        // getValue cannot miss here, because the first pass added an entry for
                        // every PROJECT_ID it saw. A project with no child rows gets an empty
                        // list, not null.
                        _tmpMediaItemDatasCollection = _collectionMediaItemDatas.getValue(_tmpKey_3)
                        val _tmpDoodleItemDatasCollection: MutableList<DoodleItemDataExtra>
                        val _tmpKey_4: String
                        _tmpKey_4 = _stmt.getText(_columnIndexOfProjectId)
                        _tmpDoodleItemDatasCollection = _collectionDoodleItemDatas.getValue(_tmpKey_4)
                        val _tmpAudioMediaItemDatasCollection: MutableList<AudioMediaItemDataExtra>
                        val _tmpKey_5: String
                        _tmpKey_5 = _stmt.getText(_columnIndexOfProjectId)
                        _tmpAudioMediaItemDatasCollection = _collectionAudioMediaItemDatas.getValue(_tmpKey_5)
                        // The child lists are handed over as the same MutableList objects the
                        // fetch helpers appended to.
                        _result =
                            ProjectExtra(
                                project = _tmpCurrent,
                                dataSource = _tmpMediaItemDatasCollection,
                                doodleList = _tmpDoodleItemDatasCollection,
                                audioList = _tmpAudioMediaItemDatasCollection,
                            )
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )

    /**
     * Calls the default body declared in the ProjectDao interface. This class adds no SQL of its
     * own for load.
     */
    public override fun load(key: String): Project? = super<ProjectDao>.load(key)

    /**
     * Unlike the blocking readers, this returns a Flow. createFlow runs the query on collection
     * and again whenever the PROJECT table is invalidated, emitting a fresh list each time. Writes
     * that touch only the child tables do not trigger a new emission.
     */
    public override fun observeAll(): Flow<List<Project>> {
        // The SQL text is built once, outside the block, and reused for every re-run of the query.
        val _sql: String = "SELECT * FROM PROJECT ORDER BY CREATE_TIME DESC"
        return createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("PROJECT"),
            block = { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _columnIndexOfProjectId: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_ID")
                    val _columnIndexOfCopyId: Int =
                        getColumnIndexOrThrow(_stmt, "COPY_ID")
                    val _columnIndexOfCreateTime: Int =
                        getColumnIndexOrThrow(_stmt, "CREATE_TIME")
                    val _columnIndexOfUpdateTime: Int =
                        getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
                    val _columnIndexOfDuration: Int =
                        getColumnIndexOrThrow(_stmt, "DURATION")
                    val _columnIndexOfCoverPath: Int =
                        getColumnIndexOrThrow(_stmt, "COVER_PATH")
                    val _columnIndexOfProjectName: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_NAME")
                    val _columnIndexOfPathName: Int =
                        getColumnIndexOrThrow(_stmt, "PATH_NAME")
                    val _columnIndexOfTranGroup: Int =
                        getColumnIndexOrThrow(_stmt, "TRAN_GROUP")
                    val _columnIndexOfThemeTab: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_TAB")
                    val _columnIndexOfDefaultMusicVol: Int =
                        getColumnIndexOrThrow(_stmt, "DEFAULT_MUSIC_VOL")
                    val _columnIndexOfIsRemoveVideoSound: Int =
                        getColumnIndexOrThrow(_stmt, "REMOVE_VIDEO_SOUND")
                    val _columnIndexOfThemeEnum: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ENUM")
                    val _columnIndexOfOpenCreditsType: Int =
                        getColumnIndexOrThrow(_stmt, "OPEN_CREDITS_TYPE")
                    val _columnIndexOfGlobalParticles: Int =
                        getColumnIndexOrThrow(_stmt, "GLOBAL_PARTICLES")
                    val _columnIndexOfTransitionSeries: Int =
                        getColumnIndexOrThrow(_stmt, "TRANSITION_SERIES")
                    val _columnIndexOfInnerBorder: Int =
                        getColumnIndexOrThrow(_stmt, "INNER_BORDER")
                    val _columnIndexOfThemeMusicPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_MUSIC_PATH")
                    val _columnIndexOfThemeZipPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ZIP_PATH")
                    val _columnIndexOfIsRenamed: Int =
                        getColumnIndexOrThrow(_stmt, "RENAMED")
                    val _columnIndexOfAdapterW: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_W")
                    val _columnIndexOfAdapterH: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_H")
                    // A new list is created on each run of the block, so a list from one emission
                    // is never changed by a later re-query.
                    val _result: MutableList<Project> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: Project
                        val _tmpProjectId: String
                        _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
                        val _tmpCopyId: String?
                        if (_stmt.isNull(_columnIndexOfCopyId)) {
                            _tmpCopyId = null
                        } else {
                            _tmpCopyId = _stmt.getText(_columnIndexOfCopyId)
                        }
                        val _tmpCreateTime: Long?
                        if (_stmt.isNull(_columnIndexOfCreateTime)) {
                            _tmpCreateTime = null
                        } else {
                            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                        }
                        val _tmp: Date? = this@ProjectDao_Impl.__dateConverters.fromTimestamp(_tmpCreateTime)
                        val _tmpUpdateTime: Long?
                        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
                            _tmpUpdateTime = null
                        } else {
                            _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                        }
                        val _tmp_1: Date? = this@ProjectDao_Impl.__dateConverters.fromTimestamp(_tmpUpdateTime)
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpCoverPath: String?
                        if (_stmt.isNull(_columnIndexOfCoverPath)) {
                            _tmpCoverPath = null
                        } else {
                            _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
                        }
                        val _tmpProjectName: String?
                        if (_stmt.isNull(_columnIndexOfProjectName)) {
                            _tmpProjectName = null
                        } else {
                            _tmpProjectName = _stmt.getText(_columnIndexOfProjectName)
                        }
                        val _tmpPathName: String?
                        if (_stmt.isNull(_columnIndexOfPathName)) {
                            _tmpPathName = null
                        } else {
                            _tmpPathName = _stmt.getText(_columnIndexOfPathName)
                        }
                        val _tmpTranGroup: Int
                        _tmpTranGroup = _stmt.getLong(_columnIndexOfTranGroup).toInt()
                        val _tmpThemeTab: Int
                        _tmpThemeTab = _stmt.getLong(_columnIndexOfThemeTab).toInt()
                        val _tmpDefaultMusicVol: Float
                        _tmpDefaultMusicVol = _stmt.getDouble(_columnIndexOfDefaultMusicVol).toFloat()
                        val _tmpIsRemoveVideoSound: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsRemoveVideoSound).toInt()
                        _tmpIsRemoveVideoSound = _tmp_2 != 0
                        val _tmpThemeEnum: ThemeEnum?
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfThemeEnum)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfThemeEnum)
                        }
                        _tmpThemeEnum = this@ProjectDao_Impl.__themeTypeConverter.convertToEntityProperty(_tmp_3)
                        val _tmpOpenCreditsType: OpenCreditsType?
                        if (_stmt.isNull(_columnIndexOfOpenCreditsType)) {
                            _tmpOpenCreditsType = null
                        } else {
                            val _tmp_4: String
                            _tmp_4 = _stmt.getText(_columnIndexOfOpenCreditsType)
                            _tmpOpenCreditsType = openCreditsTypeFromString(_tmp_4)
                        }
                        val _tmpGlobalParticles: GlobalParticles?
                        val _tmp_5: String?
                        if (_stmt.isNull(_columnIndexOfGlobalParticles)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getText(_columnIndexOfGlobalParticles)
                        }
                        _tmpGlobalParticles =
                            this@ProjectDao_Impl.__globalParticleConverter.convertToEntityProperty(_tmp_5)
                        val _tmpTransitionSeries: TransitionType2?
                        val _tmp_6: String?
                        if (_stmt.isNull(_columnIndexOfTransitionSeries)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.getText(_columnIndexOfTransitionSeries)
                        }
                        _tmpTransitionSeries =
                            this@ProjectDao_Impl.__transitionSeriesConverter.convertToEntityProperty(_tmp_6)
                        val _tmpInnerBorder: InnerBorder?
                        val _tmp_7: Int?
                        if (_stmt.isNull(_columnIndexOfInnerBorder)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _stmt.getLong(_columnIndexOfInnerBorder).toInt()
                        }
                        _tmpInnerBorder =
                            this@ProjectDao_Impl.__innerBorderConverter.convertToEntityProperty(_tmp_7)
                        val _tmpThemeMusicPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeMusicPath)) {
                            _tmpThemeMusicPath = null
                        } else {
                            _tmpThemeMusicPath = _stmt.getText(_columnIndexOfThemeMusicPath)
                        }
                        val _tmpThemeZipPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeZipPath)) {
                            _tmpThemeZipPath = null
                        } else {
                            _tmpThemeZipPath = _stmt.getText(_columnIndexOfThemeZipPath)
                        }
                        val _tmpIsRenamed: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsRenamed).toInt()
                        _tmpIsRenamed = _tmp_8 != 0
                        val _tmpAdapterW: Int
                        _tmpAdapterW = _stmt.getLong(_columnIndexOfAdapterW).toInt()
                        val _tmpAdapterH: Int
                        _tmpAdapterH = _stmt.getLong(_columnIndexOfAdapterH).toInt()
                        // Builds each Project with the same 22-field mapping as loadAll. A new or
                        // renamed column must be added to all four row readers and to both bind
                        // bodies.
                        _item =
                            Project().apply {
                                projectId = _tmpProjectId
                                copyId = _tmpCopyId
                                createTime = _tmp
                                updateTime = _tmp_1
                                duration = _tmpDuration
                                coverPath = _tmpCoverPath
                                projectName = _tmpProjectName
                                pathName = _tmpPathName
                                tranGroup = _tmpTranGroup
                                themeTab = _tmpThemeTab
                                defaultMusicVol = _tmpDefaultMusicVol
                                isRemoveVideoSound = _tmpIsRemoveVideoSound
                                themeEnum = _tmpThemeEnum
                                openCreditsType = _tmpOpenCreditsType
                                globalParticles = _tmpGlobalParticles
                                transitionSeries = _tmpTransitionSeries
                                innerBorder = _tmpInnerBorder
                                themeMusicPath = _tmpThemeMusicPath
                                themeZipPath = _tmpThemeZipPath
                                isRenamed = _tmpIsRenamed
                                adapterW = _tmpAdapterW
                                adapterH = _tmpAdapterH
                            }
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Strictly later than date, compared against the stored timestamp; rows with NULL
     * CREATE_TIME never match, and the order is not defined.
     */
    public override fun loadProjectAfter(date: Long): List<Project> {
        val _sql: String = "SELECT * FROM PROJECT WHERE CREATE_TIME > ?"
        return performBlocking(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
            block = { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // The comparison is numeric against the stored Long, so date must use the same
                    // unit and epoch as dateToTimestamp's output; a Date's seconds passed where
                    // the converter stores milliseconds would match almost every row.
                    _stmt.bindLong(_argIndex, date)
                    val _columnIndexOfProjectId: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_ID")
                    val _columnIndexOfCopyId: Int =
                        getColumnIndexOrThrow(_stmt, "COPY_ID")
                    val _columnIndexOfCreateTime: Int =
                        getColumnIndexOrThrow(_stmt, "CREATE_TIME")
                    val _columnIndexOfUpdateTime: Int =
                        getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
                    val _columnIndexOfDuration: Int =
                        getColumnIndexOrThrow(_stmt, "DURATION")
                    val _columnIndexOfCoverPath: Int =
                        getColumnIndexOrThrow(_stmt, "COVER_PATH")
                    val _columnIndexOfProjectName: Int =
                        getColumnIndexOrThrow(_stmt, "PROJECT_NAME")
                    val _columnIndexOfPathName: Int =
                        getColumnIndexOrThrow(_stmt, "PATH_NAME")
                    val _columnIndexOfTranGroup: Int =
                        getColumnIndexOrThrow(_stmt, "TRAN_GROUP")
                    val _columnIndexOfThemeTab: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_TAB")
                    val _columnIndexOfDefaultMusicVol: Int =
                        getColumnIndexOrThrow(_stmt, "DEFAULT_MUSIC_VOL")
                    val _columnIndexOfIsRemoveVideoSound: Int =
                        getColumnIndexOrThrow(_stmt, "REMOVE_VIDEO_SOUND")
                    val _columnIndexOfThemeEnum: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ENUM")
                    val _columnIndexOfOpenCreditsType: Int =
                        getColumnIndexOrThrow(_stmt, "OPEN_CREDITS_TYPE")
                    val _columnIndexOfGlobalParticles: Int =
                        getColumnIndexOrThrow(_stmt, "GLOBAL_PARTICLES")
                    val _columnIndexOfTransitionSeries: Int =
                        getColumnIndexOrThrow(_stmt, "TRANSITION_SERIES")
                    val _columnIndexOfInnerBorder: Int =
                        getColumnIndexOrThrow(_stmt, "INNER_BORDER")
                    val _columnIndexOfThemeMusicPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_MUSIC_PATH")
                    val _columnIndexOfThemeZipPath: Int =
                        getColumnIndexOrThrow(_stmt, "THEME_ZIP_PATH")
                    val _columnIndexOfIsRenamed: Int =
                        getColumnIndexOrThrow(_stmt, "RENAMED")
                    val _columnIndexOfAdapterW: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_W")
                    val _columnIndexOfAdapterH: Int =
                        getColumnIndexOrThrow(_stmt, "ADAPTER_H")
                    val _result: MutableList<Project> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: Project
                        val _tmpProjectId: String
                        _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
                        val _tmpCopyId: String?
                        if (_stmt.isNull(_columnIndexOfCopyId)) {
                            _tmpCopyId = null
                        } else {
                            _tmpCopyId = _stmt.getText(_columnIndexOfCopyId)
                        }
                        val _tmpCreateTime_1: Long?
                        if (_stmt.isNull(_columnIndexOfCreateTime)) {
                            _tmpCreateTime_1 = null
                        } else {
                            _tmpCreateTime_1 = _stmt.getLong(_columnIndexOfCreateTime)
                        }
                        // The local is named _tmpCreateTime_1 here, unlike the other readers. The
                        // conversion through fromTimestamp is the same.
                        val _tmp: Date? = this@ProjectDao_Impl.__dateConverters.fromTimestamp(_tmpCreateTime_1)
                        val _tmpUpdateTime: Long?
                        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
                            _tmpUpdateTime = null
                        } else {
                            _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                        }
                        val _tmp_1: Date? = this@ProjectDao_Impl.__dateConverters.fromTimestamp(_tmpUpdateTime)
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpCoverPath: String?
                        if (_stmt.isNull(_columnIndexOfCoverPath)) {
                            _tmpCoverPath = null
                        } else {
                            _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
                        }
                        val _tmpProjectName: String?
                        if (_stmt.isNull(_columnIndexOfProjectName)) {
                            _tmpProjectName = null
                        } else {
                            _tmpProjectName = _stmt.getText(_columnIndexOfProjectName)
                        }
                        val _tmpPathName: String?
                        if (_stmt.isNull(_columnIndexOfPathName)) {
                            _tmpPathName = null
                        } else {
                            _tmpPathName = _stmt.getText(_columnIndexOfPathName)
                        }
                        val _tmpTranGroup: Int
                        _tmpTranGroup = _stmt.getLong(_columnIndexOfTranGroup).toInt()
                        val _tmpThemeTab: Int
                        _tmpThemeTab = _stmt.getLong(_columnIndexOfThemeTab).toInt()
                        val _tmpDefaultMusicVol: Float
                        _tmpDefaultMusicVol = _stmt.getDouble(_columnIndexOfDefaultMusicVol).toFloat()
                        val _tmpIsRemoveVideoSound: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsRemoveVideoSound).toInt()
                        _tmpIsRemoveVideoSound = _tmp_2 != 0
                        val _tmpThemeEnum: ThemeEnum?
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfThemeEnum)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getText(_columnIndexOfThemeEnum)
                        }
                        _tmpThemeEnum = this@ProjectDao_Impl.__themeTypeConverter.convertToEntityProperty(_tmp_3)
                        val _tmpOpenCreditsType: OpenCreditsType?
                        if (_stmt.isNull(_columnIndexOfOpenCreditsType)) {
                            _tmpOpenCreditsType = null
                        } else {
                            val _tmp_4: String
                            _tmp_4 = _stmt.getText(_columnIndexOfOpenCreditsType)
                            _tmpOpenCreditsType = openCreditsTypeFromString(_tmp_4)
                        }
                        val _tmpGlobalParticles: GlobalParticles?
                        val _tmp_5: String?
                        if (_stmt.isNull(_columnIndexOfGlobalParticles)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getText(_columnIndexOfGlobalParticles)
                        }
                        _tmpGlobalParticles =
                            this@ProjectDao_Impl.__globalParticleConverter.convertToEntityProperty(_tmp_5)
                        val _tmpTransitionSeries: TransitionType2?
                        val _tmp_6: String?
                        if (_stmt.isNull(_columnIndexOfTransitionSeries)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.getText(_columnIndexOfTransitionSeries)
                        }
                        _tmpTransitionSeries =
                            this@ProjectDao_Impl.__transitionSeriesConverter.convertToEntityProperty(_tmp_6)
                        val _tmpInnerBorder: InnerBorder?
                        val _tmp_7: Int?
                        if (_stmt.isNull(_columnIndexOfInnerBorder)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _stmt.getLong(_columnIndexOfInnerBorder).toInt()
                        }
                        _tmpInnerBorder =
                            this@ProjectDao_Impl.__innerBorderConverter.convertToEntityProperty(_tmp_7)
                        val _tmpThemeMusicPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeMusicPath)) {
                            _tmpThemeMusicPath = null
                        } else {
                            _tmpThemeMusicPath = _stmt.getText(_columnIndexOfThemeMusicPath)
                        }
                        val _tmpThemeZipPath: String?
                        if (_stmt.isNull(_columnIndexOfThemeZipPath)) {
                            _tmpThemeZipPath = null
                        } else {
                            _tmpThemeZipPath = _stmt.getText(_columnIndexOfThemeZipPath)
                        }
                        val _tmpIsRenamed: Boolean
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfIsRenamed).toInt()
                        _tmpIsRenamed = _tmp_8 != 0
                        val _tmpAdapterW: Int
                        _tmpAdapterW = _stmt.getLong(_columnIndexOfAdapterW).toInt()
                        val _tmpAdapterH: Int
                        _tmpAdapterH = _stmt.getLong(_columnIndexOfAdapterH).toInt()
                        // This is the same field mapping as loadAll and observeAll. Keep all
                        // readers in step when the schema changes.
                        _item =
                            Project().apply {
                                projectId = _tmpProjectId
                                copyId = _tmpCopyId
                                createTime = _tmp
                                updateTime = _tmp_1
                                duration = _tmpDuration
                                coverPath = _tmpCoverPath
                                projectName = _tmpProjectName
                                pathName = _tmpPathName
                                tranGroup = _tmpTranGroup
                                themeTab = _tmpThemeTab
                                defaultMusicVol = _tmpDefaultMusicVol
                                isRemoveVideoSound = _tmpIsRemoveVideoSound
                                themeEnum = _tmpThemeEnum
                                openCreditsType = _tmpOpenCreditsType
                                globalParticles = _tmpGlobalParticles
                                transitionSeries = _tmpTransitionSeries
                                innerBorder = _tmpInnerBorder
                                themeMusicPath = _tmpThemeMusicPath
                                themeZipPath = _tmpThemeZipPath
                                isRenamed = _tmpIsRenamed
                                adapterW = _tmpAdapterW
                                adapterH = _tmpAdapterH
                            }
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Fills each project's list with MediaItemDataExtra objects. It queries MEDIA_ITEM_DATA by
     * PROJECT_ID, gathers the MEDIA_ID values of the returned rows, loads their matrix and
     * duration-interval rows, and then steps the same statement again to build and append each
     * combined item.
     */
    private fun fetchMediaItemDataExtra(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, MutableList<MediaItemDataExtra>>,
    ) {
        // An empty map means there is nothing to look up. Returning here also avoids building the
        // invalid SQL fragment IN ().
        if (_map.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in smaller batches.
        if (_map.size > 999) {
            // isRelationCollection is true because each key owns a list. Each batch's lists are
            // merged back into the caller's map, and the recursion ends once a batch has 999 or
            // fewer keys.
            recursiveFetchArrayMap(
                map = _map,
                isRelationCollection = true,
                fetchBlock = { _tmpMap: ArrayMap<String, MutableList<MediaItemDataExtra>> ->
                    fetchMediaItemDataExtra(_connection, _tmpMap)
                },
            )
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Lists 32 columns in a fixed order. The hard-coded indexes below, from 0 for ID through
        // 31 for REVERSE_PATH, depend on these positions, so inserting or reordering a name here
        // shifts every later read.
        _stringBuilder.append("SELECT `ID`,`SEQ`,`PROJECT_ID`,`MEDIA_ID`,`NAME`,`PATH`,`CROP_PATH`,`MEDIA_TYPE`,`WIDTH`,`HEIGHT`,`ROTATION`,`AFTER_ROTATION`,`DURATION`,`TEMP_DURATION`,`VIDEO_ORIGIN_DURATION`,`VIDEO_TRIM_AUDIO_PATH`,`EXTRAC_AUDIO_PATH`,`VOLUME_PATH`,`TITLE`,`VOLUME`,`MATRIX_VALUE`,`FILTER_PROGRESS`,`VMT_TRIM_DURATION`,`TRANSITION_TYPE`,`FILTER_TYPE`,`ADJUST_FILTERS`,`CURRENT_SEEK`,`TRIM_PATH`,`SIZE`,`BIT_RATE`,`SPEED`,`REVERSE_PATH` FROM `MEDIA_ITEM_DATA` WHERE `PROJECT_ID` IN (")
        val _inputSize: Int = _map.size
        // appendPlaceholders adds one ? per key, separated by commas. For example, two project
        // keys give IN (?,?), bound below at indexes 1 and 2.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Keys are bound in the map's iteration order. That order does not matter for IN, and
        // nothing later relies on row order.
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // Finds the PROJECT_ID column that links each row to its parent list. If the column is
            // missing, the method returns and the lists stay empty.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "PROJECT_ID")
            if (_itemKeyIndex == (-1)) {
                return
            }
            // These positions match the SELECT list: PROJECT_ID at 2, MEDIA_ID at 3, DURATION at
            // 12 and MATRIX_VALUE at 20. The three MEDIA_ID names all point at column 3.
            val _columnIndexOfProjectId: Int = 2
            val _columnIndexOfMediaId: Int = 3
            val _columnIndexOfMediaId_1: Int = 3
            val _columnIndexOfMatrixValue: Int = 20
            val _columnIndexOfMediaId_2: Int = 3
            val _columnIndexOfDuration: Int = 12
            // Both maps are keyed by MEDIA_ID and start with null values. The fetch helpers below
            // replace a null only when a matching row exists.
            val _collectionMediaMatrixDatas: ArrayMap<String, MediaMatrixData?> = ArrayMap()
            val _collectionDurationIntervalDatas: ArrayMap<String, DurationIntervalData?> =
                ArrayMap()
            // The first pass only registers MEDIA_ID keys. Several items sharing one MEDIA_ID
            // produce a single key, so each related row is queried once.
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfMediaId)
                _collectionMediaMatrixDatas.put(_tmpKey, null)
                val _tmpKey_1: String
                _tmpKey_1 = _stmt.getText(_columnIndexOfMediaId_1)
                _collectionDurationIntervalDatas.put(_tmpKey_1, null)
            }
            // Rewinds so that the second pass can read the item rows after the related maps are
            // filled.
            _stmt.reset()
            // The matrix data is loaded by PARENTID and the duration intervals by PARENT_ID, both
            // matched against the MEDIA_ID values collected above.
            this.fetchMediaMatrixData(_connection, _collectionMediaMatrixDatas)
            this.fetchDurationIntervalData(_connection, _collectionDurationIntervalDatas)
            while (_stmt.step()) {
                val _tmpKey_2: String?
                if (_stmt.isNull(_itemKeyIndex)) {
                    _tmpKey_2 = null
                } else {
                    _tmpKey_2 = _stmt.getText(_itemKeyIndex)
                }
                // Rows whose PROJECT_ID is NULL, or whose id is not a key in _map, are skipped.
                // This can happen when a recursive batch holds only some of the keys.
                if (_tmpKey_2 != null) {
                    val _tmpRelationCollection: MutableList<MediaItemDataExtra>? = _map[_tmpKey_2]
                    if (_tmpRelationCollection != null) {
                        val _tmpMediaItemData: MediaItemData
                        _tmpMediaItemData = MediaItemData().apply {
                            // ID and SEQ at columns 0 and 1 are read as Long and narrowed to Int,
                            // with the same 32-bit truncation as the project readers.
                            id = _stmt.getLong(0).toInt()
                            seq = _stmt.getLong(1).toInt()
                            projectId =
                                if (_stmt.isNull(_columnIndexOfProjectId)) {
                                    null
                                } else {
                                    _stmt.getText(_columnIndexOfProjectId)
                                }
                            mediaId = _stmt.getText(_columnIndexOfMediaId_2)
                            name =
                                if (_stmt.isNull(4)) {
                                    null
                                } else {
                                    _stmt.getText(4)
                                }
                            path =
                                if (_stmt.isNull(5)) {
                                    null
                                } else {
                                    _stmt.getText(5)
                                }
                            cropPath =
                                if (_stmt.isNull(6)) {
                                    null
                                } else {
                                    _stmt.getText(6)
                                }
                            val __tmpMediaType: Int?
                            if (_stmt.isNull(7)) {
                                __tmpMediaType = null
                            } else {
                                __tmpMediaType = _stmt.getLong(7).toInt()
                            }
                            // MEDIA_TYPE goes to the converter as a nullable Int. A NULL column
                            // reaches the converter as null rather than as 0.
                            mediaType = this@ProjectDao_Impl.__mediaTypeConverter.convertToEntityProperty(__tmpMediaType)
                            width = _stmt.getLong(8).toInt()
                            height = _stmt.getLong(9).toInt()
                            rotation = _stmt.getLong(10).toInt()
                            afterRotation = _stmt.getLong(11).toInt()
                            duration = _stmt.getLong(_columnIndexOfDuration)
                            tempDuration = _stmt.getLong(13)
                            videoOriginDuration = _stmt.getLong(14)
                            videoTrimAudioPath =
                                if (_stmt.isNull(15)) {
                                    null
                                } else {
                                    _stmt.getText(15)
                                }
                            extracAudioPath =
                                if (_stmt.isNull(16)) {
                                    null
                                } else {
                                    _stmt.getText(16)
                                }
                            volumePath =
                                if (_stmt.isNull(17)) {
                                    null
                                } else {
                                    _stmt.getText(17)
                                }
                            title =
                                if (_stmt.isNull(18)) {
                                    null
                                } else {
                                    _stmt.getText(18)
                                }
                            // VOLUME is stored as a double and narrowed to Float. SPEED at column
                            // 30 is read the same way.
                            volume = _stmt.getDouble(19).toFloat()
                            matrixValue =
                                if (_stmt.isNull(_columnIndexOfMatrixValue)) {
                                    null
                                } else {
                                    _stmt.getText(_columnIndexOfMatrixValue)
                                }
                            filterProgress = _stmt.getLong(21).toInt()
                            vmtTrimDuration = _stmt.getLong(22)
                            val __tmpTransitionType: String?
                            if (_stmt.isNull(23)) {
                                __tmpTransitionType = null
                            } else {
                                __tmpTransitionType = _stmt.getText(23)
                            }
                            // TRANSITION_TYPE, FILTER_TYPE and ADJUST_FILTERS each pass nullable
                            // text to their own converter. A NULL column reaches the converter as
                            // null.
                            transitionType = this@ProjectDao_Impl.__transitionTypeConverter.convertToEntityProperty(__tmpTransitionType)
                            val __tmpFilterType: String?
                            if (_stmt.isNull(24)) {
                                __tmpFilterType = null
                            } else {
                                __tmpFilterType = _stmt.getText(24)
                            }
                            filterType = this@ProjectDao_Impl.__afilterTypeConverter.convertToEntityProperty(__tmpFilterType)
                            val __tmpAdjustFilters: String?
                            if (_stmt.isNull(25)) {
                                __tmpAdjustFilters = null
                            } else {
                                __tmpAdjustFilters = _stmt.getText(25)
                            }
                            adjustFilters = this@ProjectDao_Impl.__adjustAfilterConverter.convertToEntityProperty(__tmpAdjustFilters)
                            currentSeek = _stmt.getLong(26).toInt()
                            trimPath =
                                if (_stmt.isNull(27)) {
                                    null
                                } else {
                                    _stmt.getText(27)
                                }
                            // SIZE is kept as a Long, while BIT_RATE next to it is narrowed to
                            // Int.
                            size = _stmt.getLong(28)
                            bitRate = _stmt.getLong(29).toInt()
                            speed = _stmt.getDouble(30).toFloat()
                            reversePath =
                                if (_stmt.isNull(31)) {
                                    null
                                } else {
                                    _stmt.getText(31)
                                }
                        }
                        val _tmpCurrent_1: MediaMatrixData?
                        val _tmpKey_3: String
                        _tmpKey_3 = _stmt.getText(_columnIndexOfMediaId_2)
                        // The map returns null when no MEDIA_MATRIX_DATA row had this MEDIA_ID.
                        // Here that null is accepted and stored in matrixData, unlike the duration
                        // checks in the doodle and audio fetchers.
                        _tmpCurrent_1 = _collectionMediaMatrixDatas[_tmpKey_3]
                        val _tmpCurrent_2: DurationIntervalData?
                        val _tmpKey_4: String
                        _tmpKey_4 = _stmt.getText(_columnIndexOfMediaId_2)
                        // A missing duration-interval row also yields null, which becomes
                        // mDurationIntervalData without any error.
                        _tmpCurrent_2 = _collectionDurationIntervalDatas[_tmpKey_4]
                        val _item_1: MediaItemDataExtra =
                            MediaItemDataExtra(
                                mediaItemData = _tmpMediaItemData,
                                matrixData = _tmpCurrent_1,
                                mDurationIntervalData = _tmpCurrent_2,
                            )
                        // Items are appended in the order the statement returns rows. The query
                        // has no ORDER BY, so callers should not rely on the list order.
                        _tmpRelationCollection.add(_item_1)
                    }
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills each project's list with DoodleItemDataExtra objects. It queries DOODLE_ITEM_DATA by
     * PROJECT_ID, loads one duration interval per DOODLE_ID, and then pairs every doodle row with
     * its interval in a second pass over the same statement.
     */
    private fun fetchDoodleItemDataExtra(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, MutableList<DoodleItemDataExtra>>,
    ) {
        if (_map.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in smaller batches.
        if (_map.size > 999) {
            // isRelationCollection is true because each project key maps to a list of doodles
            // merged back from each batch.
            recursiveFetchArrayMap(
                map = _map,
                isRelationCollection = true,
                fetchBlock = { _tmpMap: ArrayMap<String, MutableList<DoodleItemDataExtra>> ->
                    fetchDoodleItemDataExtra(_connection, _tmpMap)
                },
            )
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Lists 16 columns: PROJECT_ID at 0, DOODLE_ID at 1 and so on to RESOURCE_ID at 15. The
        // numeric reads below follow this order.
        _stringBuilder.append("SELECT `PROJECT_ID`,`DOODLE_ID`,`WATER_MARK_TYPE`,`PRIORITY`,`PATH`,`DOODLE_SRC_PATH`,`WIDTH`,`HEIGHT`,`BASEW`,`BASE_H`,`TRANX`,`TRANY`,`ANGLE`,`GIF`,`FLIP_STATE`,`RESOURCE_ID` FROM `DOODLE_ITEM_DATA` WHERE `PROJECT_ID` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "PROJECT_ID")
            if (_itemKeyIndex == (-1)) {
                return
            }
            // DOODLE_ID sits at position 1 of the SELECT list. Both names refer to it, once for
            // key collection and once for item building.
            val _columnIndexOfDoodleId: Int = 1
            val _columnIndexOfDoodleId_1: Int = 1
            val _collectionDurationIntervalDatas: ArrayMap<String, DurationIntervalData?> =
                ArrayMap()
            // The first pass collects DOODLE_ID values with null placeholders, ready for
            // fetchDurationIntervalData1 to fill.
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfDoodleId)
                _collectionDurationIntervalDatas.put(_tmpKey, null)
            }
            _stmt.reset()
            // Duration intervals are matched by DURATION_INTERVAL_DATA.PARENT_ID equal to
            // DOODLE_ID.
            this.fetchDurationIntervalData1(_connection, _collectionDurationIntervalDatas)
            while (_stmt.step()) {
                val _tmpKey_1: String?
                if (_stmt.isNull(_itemKeyIndex)) {
                    _tmpKey_1 = null
                } else {
                    _tmpKey_1 = _stmt.getText(_itemKeyIndex)
                }
                // Rows with a NULL PROJECT_ID, or with an id outside this batch's keys, produce no
                // item.
                if (_tmpKey_1 != null) {
                    val _tmpRelationCollection: MutableList<DoodleItemDataExtra>? = _map[_tmpKey_1]
                    if (_tmpRelationCollection != null) {
                        val _tmpDoodleItemData: DoodleItemData
                        _tmpDoodleItemData = DoodleItemData().apply {
                            projectId =
                                if (_stmt.isNull(0)) {
                                    null
                                } else {
                                    _stmt.getText(0)
                                }
                            doodleId = _stmt.getText(_columnIndexOfDoodleId_1)
                            val __tmpWaterMarkType: Int?
                            if (_stmt.isNull(2)) {
                                __tmpWaterMarkType = null
                            } else {
                                __tmpWaterMarkType = _stmt.getLong(2).toInt()
                            }
                            // WATER_MARK_TYPE reaches its converter as a nullable Int, taken from
                            // column 2.
                            waterMarkType = this@ProjectDao_Impl.__waterMarkTypeConverter.convertToEntityProperty(__tmpWaterMarkType)
                            priority = _stmt.getLong(3).toInt()
                            path =
                                if (_stmt.isNull(4)) {
                                    null
                                } else {
                                    _stmt.getText(4)
                                }
                            doodleSrcPath =
                                if (_stmt.isNull(5)) {
                                    null
                                } else {
                                    _stmt.getText(5)
                                }
                            width = _stmt.getLong(6).toInt()
                            height = _stmt.getLong(7).toInt()
                            // BASEW, BASE_H, TRANX, TRANY and ANGLE are doubles narrowed to Float.
                            // WIDTH and HEIGHT before them are narrowed from Long to Int.
                            basew = _stmt.getDouble(8).toFloat()
                            baseH = _stmt.getDouble(9).toFloat()
                            tranx = _stmt.getDouble(10).toFloat()
                            trany = _stmt.getDouble(11).toFloat()
                            angle = _stmt.getDouble(12).toFloat()
                            val _tmp_2: Int
                            _tmp_2 = _stmt.getLong(13).toInt()
                            // GIF uses the 1-or-0 encoding, so any non-zero value reads as true.
                            gif = _tmp_2 != 0
                            flipState = _stmt.getLong(14).toInt()
                            resourceId = _stmt.getLong(15).toInt()
                        }
                        val _tmpDurationIntervalData: DurationIntervalData?
                        val _tmpKey_2: String
                        _tmpKey_2 = _stmt.getText(_columnIndexOfDoodleId_1)
                        _tmpDurationIntervalData = _collectionDurationIntervalDatas[_tmpKey_2]
                        // Every doodle must have an interval row. For example, a doodle with id d1
                        // and no DURATION_INTERVAL_DATA row whose PARENT_ID is d1 makes error()
                        // throw an IllegalStateException, which aborts the whole readFromDatabase
                        // call.
                        if (_tmpDurationIntervalData == null) {
                            error("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'DOODLE_ID' and entityColumn named 'PARENT_ID'.")
                        }
                        val _item_1: DoodleItemDataExtra =
                            DoodleItemDataExtra(
                                doodleItemData = _tmpDoodleItemData,
                                mDurationIntervalData = _tmpDurationIntervalData,
                            )
                        // The finished pair is appended to the list created for this project in
                        // readFromDatabase's first pass.
                        _tmpRelationCollection.add(_item_1)
                    }
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills each project's list with AudioMediaItemDataExtra objects. It queries
     * AUDIO_MEDIA_ITEM_DATA by PROJECT_ID, loads one duration interval per AUDIO_ID, and then
     * pairs every audio row with its interval in a second pass.
     */
    private fun fetchAudioMediaItemDataExtra(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, MutableList<AudioMediaItemDataExtra>>,
    ) {
        if (_map.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in smaller batches.
        if (_map.size > 999) {
            // As with doodles, the per-project lists built in each batch are merged back into the
            // caller's map.
            recursiveFetchArrayMap(
                map = _map,
                isRelationCollection = true,
                fetchBlock = { _tmpMap: ArrayMap<String, MutableList<AudioMediaItemDataExtra>> ->
                    fetchAudioMediaItemDataExtra(_connection, _tmpMap)
                },
            )
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Lists 17 columns with AUDIO_ID first and TYPE last at 16. CUAT_END and CUT_END are
        // separate columns, read at positions 6 and 7 into cuatEnd and cutEnd.
        _stringBuilder.append("SELECT `AUDIO_ID`,`PROJECT_ID`,`PATH`,`ORIGIN_PATH`,`ORIGIN_DURATION`,`CUT_START`,`CUAT_END`,`CUT_END`,`DURATION`,`SIZE`,`TITLE`,`MURGE_PATH`,`MURGE_OFFSET_PATH`,`VOLUME_PATH`,`VOLUME`,`IS_RECORD`,`TYPE` FROM `AUDIO_MEDIA_ITEM_DATA` WHERE `PROJECT_ID` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "PROJECT_ID")
            if (_itemKeyIndex == (-1)) {
                return
            }
            // AUDIO_ID is at position 0. It is used both to collect interval keys and to look up
            // each item's interval.
            val _columnIndexOfAudioId: Int = 0
            val _columnIndexOfAudioId_1: Int = 0
            val _collectionDurationIntervalDatas: ArrayMap<String, DurationIntervalData?> =
                ArrayMap()
            // The first pass registers each AUDIO_ID with a null placeholder before the interval
            // query runs.
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfAudioId)
                _collectionDurationIntervalDatas.put(_tmpKey, null)
            }
            _stmt.reset()
            // This uses the same interval helper as the doodle fetcher, matching PARENT_ID against
            // AUDIO_ID.
            this.fetchDurationIntervalData1(_connection, _collectionDurationIntervalDatas)
            while (_stmt.step()) {
                val _tmpKey_1: String?
                if (_stmt.isNull(_itemKeyIndex)) {
                    _tmpKey_1 = null
                } else {
                    _tmpKey_1 = _stmt.getText(_itemKeyIndex)
                }
                if (_tmpKey_1 != null) {
                    val _tmpRelationCollection: MutableList<AudioMediaItemDataExtra>? = _map[_tmpKey_1]
                    if (_tmpRelationCollection != null) {
                        val _tmpAudioMediaItemData: AudioMediaItemData
                        _tmpAudioMediaItemData = AudioMediaItemData().apply {
                            // AUDIO_ID is read with no null check. PROJECT_ID next to it can be
                            // NULL and is kept as null.
                            audioId = _stmt.getText(0)
                            projectId =
                                if (_stmt.isNull(1)) {
                                    null
                                } else {
                                    _stmt.getText(1)
                                }
                            path =
                                if (_stmt.isNull(2)) {
                                    null
                                } else {
                                    _stmt.getText(2)
                                }
                            originPath =
                                if (_stmt.isNull(3)) {
                                    null
                                } else {
                                    _stmt.getText(3)
                                }
                            // ORIGIN_DURATION through SIZE, at columns 4 to 9, are kept as Longs
                            // without narrowing.
                            originDuration = _stmt.getLong(4)
                            cutStart = _stmt.getLong(5)
                            cuatEnd = _stmt.getLong(6)
                            cutEnd = _stmt.getLong(7)
                            duration = _stmt.getLong(8)
                            size = _stmt.getLong(9)
                            title =
                                if (_stmt.isNull(10)) {
                                    null
                                } else {
                                    _stmt.getText(10)
                                }
                            murgePath =
                                if (_stmt.isNull(11)) {
                                    null
                                } else {
                                    _stmt.getText(11)
                                }
                            murgeOffsetPath =
                                if (_stmt.isNull(12)) {
                                    null
                                } else {
                                    _stmt.getText(12)
                                }
                            volumePath =
                                if (_stmt.isNull(13)) {
                                    null
                                } else {
                                    _stmt.getText(13)
                                }
                            volume = _stmt.getDouble(14).toFloat()
                            val _tmp_2: Int
                            _tmp_2 = _stmt.getLong(15).toInt()
                            // IS_RECORD uses the 1-or-0 encoding and is stored in the record
                            // property.
                            record = _tmp_2 != 0
                            type = _stmt.getLong(16).toInt()
                        }
                        val _tmpDurationIntervalData: DurationIntervalData?
                        val _tmpKey_2: String
                        _tmpKey_2 = _stmt.getText(_columnIndexOfAudioId_1)
                        _tmpDurationIntervalData = _collectionDurationIntervalDatas[_tmpKey_2]
                        // An audio item without an interval row throws here, just as a doodle
                        // does, so one orphan audio row makes the whole project load fail.
                        if (_tmpDurationIntervalData == null) {
                            error("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'AUDIO_ID' and entityColumn named 'PARENT_ID'.")
                        }
                        val _item_1: AudioMediaItemDataExtra =
                            AudioMediaItemDataExtra(
                                audioMediaItemData = _tmpAudioMediaItemData,
                                mDurationIntervalData = _tmpDurationIntervalData,
                            )
                        _tmpRelationCollection.add(_item_1)
                    }
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills the values of a map keyed by MEDIA_ID with MediaMatrixData rows whose PARENTID
     * matches. Keys with no matching row keep their null value.
     */
    private fun fetchMediaMatrixData(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, MediaMatrixData?>,
    ) {
        if (_map.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in smaller batches.
        if (_map.size > 999) {
            // isRelationCollection is false because each key holds at most one value, not a list.
            recursiveFetchArrayMap(
                map = _map,
                isRelationCollection = false,
                fetchBlock = { _tmpMap: ArrayMap<String, MediaMatrixData?> ->
                    fetchMediaMatrixData(_connection, _tmpMap)
                },
            )
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Lists 7 columns: PARENTID at 0, PROJECT_ID at 1, then ANGLE, SCALE, OFFSET_X, OFFSET_Y
        // and MIRROR at 6.
        _stringBuilder.append("SELECT `PARENTID`,`PROJECT_ID`,`ANGLE`,`SCALE`,`OFFSET_X`,`OFFSET_Y`,`MIRROR` FROM `MEDIA_MATRIX_DATA` WHERE `PARENTID` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENTID")
            if (_itemKeyIndex == (-1)) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_itemKeyIndex)
                // Only keys present in the map are stored. If two rows share a PARENTID, the later
                // row's put replaces the earlier one, so the last row returned wins.
                if (_map.containsKey(_tmpKey)
				) {
                    val _item_1: MediaMatrixData
                    _item_1 = MediaMatrixData().apply {
                        parentid = _stmt.getText(0)
                        projectId =
                            if (_stmt.isNull(1)) {
                                null
                            } else {
                                _stmt.getText(1)
                            }
                        angle = _stmt.getLong(2).toInt()
                        // SCALE is a Float, while ANGLE and both offsets are narrowed to Int.
                        scale = _stmt.getDouble(3).toFloat()
                        offsetX = _stmt.getLong(4).toInt()
                        offsetY = _stmt.getLong(5).toInt()
                        val _tmp: Int
                        _tmp = _stmt.getLong(6).toInt()
                        // MIRROR is stored as 1 or 0. Any non-zero value reads as true.
                        mirror = _tmp != 0
                    }
                    // Replaces the null placeholder that fetchMediaItemDataExtra put for this
                    // MEDIA_ID.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Used by the media fetcher. It fills a MEDIA_ID-keyed map with DurationIntervalData rows
     * whose PARENT_ID matches, leaving null for keys with no row.
     */
    private fun fetchDurationIntervalData(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, DurationIntervalData?>,
    ) {
        if (_map.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in smaller batches.
        if (_map.size > 999) {
            recursiveFetchArrayMap(
                map = _map,
                isRelationCollection = false,
                fetchBlock = { _tmpMap: ArrayMap<String, DurationIntervalData?> ->
                    fetchDurationIntervalData(_connection, _tmpMap)
                },
            )
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Lists 4 columns: PROJECT_ID at 0, PARENT_ID at 1, START_DURATION at 2 and END_DURATION
        // at 3.
        _stringBuilder.append("SELECT `PROJECT_ID`,`PARENT_ID`,`START_DURATION`,`END_DURATION` FROM `DURATION_INTERVAL_DATA` WHERE `PARENT_ID` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENT_ID")
            if (_itemKeyIndex == (-1)) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                // PARENT_ID is read without a null check and used as the map key for the match.
                _tmpKey = _stmt.getText(_itemKeyIndex)
                if (_map.containsKey(_tmpKey)
				) {
                    val _item_1: DurationIntervalData
                    _item_1 = DurationIntervalData().apply {
                        projectId =
                            if (_stmt.isNull(0)) {
                                null
                            } else {
                                _stmt.getText(0)
                            }
                        parentId = _stmt.getText(1)
                        // Both durations are read as Long and narrowed to Int, so a value above
                        // 2147483647 wraps to a different number.
                        startDuration = _stmt.getLong(2).toInt()
                        endDuration = _stmt.getLong(3).toInt()
                    }
                    // A later row with the same PARENT_ID overwrites the earlier one, so only one
                    // interval is kept per key.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs the same query and mapping as fetchDurationIntervalData. The doodle and audio fetchers
     * call it with maps keyed by DOODLE_ID or AUDIO_ID, and there a key left null later triggers
     * their error().
     */
    private fun fetchDurationIntervalData1(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, DurationIntervalData?>,
    ) {
        if (_map.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in smaller batches.
        if (_map.size > 999) {
            // The recursive batches call this method rather than fetchDurationIntervalData.
            recursiveFetchArrayMap(
                map = _map,
                isRelationCollection = false,
                fetchBlock = { _tmpMap: ArrayMap<String, DurationIntervalData?> ->
                    fetchDurationIntervalData1(_connection, _tmpMap)
                },
            )
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `PROJECT_ID`,`PARENT_ID`,`START_DURATION`,`END_DURATION` FROM `DURATION_INTERVAL_DATA` WHERE `PARENT_ID` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENT_ID")
            if (_itemKeyIndex == (-1)) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_itemKeyIndex)
                if (_map.containsKey(_tmpKey)
				) {
                    val _item_1: DurationIntervalData
                    _item_1 = DurationIntervalData().apply {
                        projectId =
                            if (_stmt.isNull(0)) {
                                null
                            } else {
                                _stmt.getText(0)
                            }
                        parentId = _stmt.getText(1)
                        startDuration = _stmt.getLong(2).toInt()
                        endDuration = _stmt.getLong(3).toInt()
                    }
                    // Fills the placeholder for this DOODLE_ID or AUDIO_ID. Keys without a row
                    // stay null and fail the caller's non-null check.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * The when covers every constant of OpenCreditsType with no else branch, so adding a constant
     * to the enum stops this from compiling until a stored name is chosen for it.
     */
    private fun openCreditsTypeToString(_value: OpenCreditsType): String =
        when (_value) {
            OpenCreditsType.CREDIT1 -> "CREDIT1"
            OpenCreditsType.CREDIT2 -> "CREDIT2"
            OpenCreditsType.CREDIT3 -> "CREDIT3"
            OpenCreditsType.BD1 -> "BD1"
        }

    /**
     * Matching is exact and case-sensitive. For example, "CREDIT1" maps to CREDIT1, while
     * "credit1" falls to else and throws IllegalArgumentException, which propagates out of
     * whichever reader was running.
     */
    private fun openCreditsTypeFromString(_value: String): OpenCreditsType =
        when (_value) {
            "CREDIT1" -> OpenCreditsType.CREDIT1
            "CREDIT2" -> OpenCreditsType.CREDIT2
            "CREDIT3" -> OpenCreditsType.CREDIT3
            "BD1" -> OpenCreditsType.BD1
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: ${_value}")
        }

    public companion object {
        /**
         * Returns an empty list. Every converter this class uses is created in its own init block.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
