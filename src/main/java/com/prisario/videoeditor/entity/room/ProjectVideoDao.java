/*
 * Room DAO for PROJECT_VIDEO rows keyed by the long _id column, filling in the generic operations
 * of AbstractDao. Both list queries return the newest projects first by CREATE_TIME. loadAll reads
 * once, while observeAll returns a Flow that Room re-emits whenever the table changes.
 */
package com.prisario.videoeditor.entity.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.prisario.videoeditor.entity.ProjectVideo;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface ProjectVideoDao extends AbstractDao<ProjectVideo, Long> {

    @Insert
    void insert(ProjectVideo obtain);

    @Delete
    void delete(ProjectVideo obtain);

    @Update
    void update(ProjectVideo obtain);

    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * FROM PROJECT_VIDEO WHERE _id = :key")
    ProjectVideo load(long key);

    @Override
    @Query("SELECT * FROM PROJECT_VIDEO order by CREATE_TIME DESC")
    List<ProjectVideo> loadAll();

    @Override
    @Query("SELECT count(*) FROM PROJECT_VIDEO")
    long count();

    /**
     * Deletes by id alone, so no loaded entity is needed.
     */
    @Query("DELETE FROM PROJECT_VIDEO WHERE _id = :key")
    void deleteByKey(long key);

    @Query("SELECT * FROM PROJECT_VIDEO order by CREATE_TIME DESC")
    Flow<List<ProjectVideo>> observeAll();
}
