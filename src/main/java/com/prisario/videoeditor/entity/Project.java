/*
 * Holds one editing project as a Room row in the PROJECT table, keyed by the string projectId and
 * indexed by CREATE_TIME in descending order. Plain settings are stored as columns. The effect
 * choices (theme, particles, transition series, border) are converted to and from columns by the
 * named type converters. The audio, media and doodle lists and the selection flag are marked
 * @Ignore and exist only in memory. Callers fill it through the setters or the full constructor,
 * randomProjectId gives it a fresh identity, and getCopyId falls back to projectId when no copy id
 * is stored.
 */
package com.prisario.videoeditor.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.DateConverters;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.GlobalParticleConverter;
import com.prisario.videoeditor.entity.localRepository.InnerBorderConverter;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;
import com.prisario.videoeditor.entity.localRepository.ThemeTypeConverter;
import com.prisario.videoeditor.entity.localRepository.TransitionSeriesConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The index on CREATE_TIME is declared with descending order, so lookups and sorts by creation
 * time can use it instead of scanning the whole table.
 */
@Entity(
        tableName = "PROJECT",
        indices = {
                @Index(value = "CREATE_TIME", name = "IDX_PROJECT_CREATE_TIME_DESC", orders = Index.Order.DESC),
        }
)
public class Project implements Serializable, Cloneable {

    // Fixed version for Java serialization; changing it makes Project objects serialized under the
    // old value fail to deserialize.
    private static final long serialVersionUID = 1L;

    // 工程 id
    @ColumnInfo(name = "PROJECT_ID")
    @NonNull
    @PrimaryKey
    private String projectId = "";

    // 复制的工程 id, 为空时取工程 id
    @ColumnInfo(name = "COPY_ID")
    private String copyId;

    // 工程创建时间
    @ColumnInfo(name = "CREATE_TIME")
    @TypeConverters(DateConverters.class)
    private Date createTime;

    // 工程更新时间
    @ColumnInfo(name = "UPDATE_TIME")
    @TypeConverters(DateConverters.class)
    private Date updateTime;

    // 总时长
    @ColumnInfo(name = "DURATION")
    private long duration;

    // 封面路径
    @ColumnInfo(name = "COVER_PATH")
    private String coverPath;

    // 工程名称
    @ColumnInfo(name = "PROJECT_NAME")
    private String projectName;

    // 路径名称
    @ColumnInfo(name = "PATH_NAME")
    private String pathName;

    // 工程的转场分组
    @ColumnInfo(name = "TRAN_GROUP")
    private int tranGroup;

    // 工程的当前选中的Theme
    @ColumnInfo(name = "THEME_TAB")
    private int themeTab;

    // 工程默认音乐音量
    @ColumnInfo(name = "DEFAULT_MUSIC_VOL")
    private float defaultMusicVol;

    // 是否去掉视频的原声声音
    @ColumnInfo(name = "REMOVE_VIDEO_SOUND")
    private boolean removeVideoSound;

    // 片头类型
    @ColumnInfo(name = "OPEN_CREDITS_TYPE")
    protected OpenCreditsType openCreditsType;

    @ColumnInfo(name = "THEME_MUSIC_PATH")
    private String themeMusicPath; // 主题音乐路径

    @ColumnInfo(name = "THEME_ZIP_PATH")
    private String themeZipPath; // 主题zip 路径

    // 适配宽度
    @ColumnInfo(defaultValue = "0", name = "ADAPTER_W")
    private int adapterW;
    // 适配高度
    @ColumnInfo(defaultValue = "0", name = "ADAPTER_H")
    private int adapterH;

    // 主题类型
    @Nullable
    @ColumnInfo(name = "THEME_ENUM")
    @TypeConverters(ThemeTypeConverter.class)
    protected ThemeEnum themeEnum = ThemeEnum.NONE;

    // 全局粒子效果
    @ColumnInfo(name = "GLOBAL_PARTICLES")
    @TypeConverters(GlobalParticleConverter.class)
    protected GlobalParticles globalParticles = GlobalParticles.NONE;

    // 转场系列
    @ColumnInfo(name = "TRANSITION_SERIES")
    @TypeConverters(TransitionSeriesConverter.class)
    protected TransitionType2 transitionSeries = TransitionType2.DEFAULT;

    // 片段边框
    @ColumnInfo(name = "INNER_BORDER")
    @TypeConverters(InnerBorderConverter.class)
    protected InnerBorder innerBorder = InnerBorder.getDefault();

    // 项目是否改过名字，默认NO
    @ColumnInfo(name = "RENAMED")
    private boolean renamed = false;
    // In-memory selection flag; @Ignore keeps it out of the table, so every Project loaded from
    // the database starts with false here.
    @Ignore
    private boolean isSelect;

    // Audio items held alongside the project but not stored in the PROJECT table, so this stays
    // null after loading until setAudioList is called.
    @Ignore
    private List<AudioMediaItemData> audioList;

    // Media items of the project, not persisted as a column; the field is public and
    // getDataSource/setDataSource read and write the same reference.
    @Ignore
    public List<MediaItemData> dataSource;

    // Doodle items, in memory only like dataSource; the public field and
    // getDoodleList/setDoodleList share one reference.
    @Ignore
    public List<DoodleItemData> doodleList;

    // Leaves projectId as the empty string and the effect fields at NONE, DEFAULT and
    // InnerBorder.getDefault(). A real id must be set, for example with randomProjectId, before
    // inserting, because two rows with the empty id collide on the primary key.
    public Project() {
        innerBorder = InnerBorder.getDefault();
        renamed = false;
    }

    // Fills every persisted column in one call. The in-memory lists and the selection flag are not
    // parameters, so they stay null and false. A null passed for an enum-like argument overwrites
    // the field default rather than falling back to it.
    public Project(String projectId, String copyId, Date createTime, Date updateTime, long duration, String coverPath,
                   String projectName, String pathName, int tranGroup, int themeTab,
                   float defaultMusicVol, boolean removeVideoSound, ThemeEnum themeEnum,
                   OpenCreditsType openCreditsType, GlobalParticles globalParticles,
                   TransitionType2 transitionSeries, InnerBorder innerBorder, String themeMusicPath,
                   String themeZipPath, boolean renamed, int adapterW, int adapterH) {
        this.projectId = projectId;
        this.copyId = copyId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.duration = duration;
        this.coverPath = coverPath;
        this.projectName = projectName;
        this.pathName = pathName;
        this.tranGroup = tranGroup;
        this.themeTab = themeTab;
        this.defaultMusicVol = defaultMusicVol;
        this.removeVideoSound = removeVideoSound;
        this.themeEnum = themeEnum;
        this.openCreditsType = openCreditsType;
        this.globalParticles = globalParticles;
        this.transitionSeries = transitionSeries;
        this.innerBorder = innerBorder;
        this.themeMusicPath = themeMusicPath;
        this.themeZipPath = themeZipPath;
        this.adapterW = adapterW;
        this.adapterH = adapterH;
        this.renamed = renamed;
    }

    // Object.clone makes a shallow copy: both Projects share the same Date, list and effect
    // objects, so adding to dataSource through one also shows in the other. The return type stays
    // Object, so callers must cast.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getAdapterH() {
        return adapterH;
    }

    public int getAdapterW() {
        return adapterW;
    }

    public List<AudioMediaItemData> getAudioList() {
        return audioList;
    }

    // Falls back to projectId only when copyId is null; an empty copyId is returned as is. For
    // example, a row with projectId "a1" and no COPY_ID yields "a1", while after setCopyId("b2")
    // it yields "b2".
    public String getCopyId() {
        return copyId == null ? projectId : copyId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public List<MediaItemData> getDataSource() {
        return dataSource;
    }

    public float getDefaultMusicVol() {
        return defaultMusicVol;
    }

    public List<DoodleItemData> getDoodleList() {
        return doodleList;
    }

    public long getDuration() {
        return duration;
    }

    public GlobalParticles getGlobalParticles() {
        return globalParticles;
    }

    public InnerBorder getInnerBorder() {
        return innerBorder;
    }

    public OpenCreditsType getOpenCreditsType() {
        return openCreditsType;
    }

    public String getPathName() {
        return pathName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public String getThemeMusicPath() {
        return themeMusicPath;
    }

    public int getThemeTab() {
        return themeTab;
    }

    public String getThemeZipPath() {
        return themeZipPath;
    }

    public int getTranGroup() {
        return tranGroup;
    }

    public TransitionType2 getTransitionSeries() {
        return transitionSeries;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public boolean isRemoveVideoSound() {
        return removeVideoSound;
    }

    public boolean isRenamed() {
        return renamed;
    }

    public boolean isSelect() {
        return isSelect;
    }

    // Assigns a random UUID string as projectId and the current time in milliseconds, written as a
    // decimal string, as pathName. copyId is set after projectId, so it takes the new id and
    // getCopyId then returns the same value. A call at 12345 ms would give pathName "12345".
    public void randomProjectId() {
        projectId = UUID.randomUUID().toString();
        pathName = "" + System.currentTimeMillis();
        copyId = projectId;
    }

    public void setAdapterH(int adapterH) {
        this.adapterH = adapterH;
    }

    public void setAdapterW(int adapterW) {
        this.adapterW = adapterW;
    }

    public void setAudioList(List<AudioMediaItemData> list) {
        audioList = list;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    // Also overwrites updateTime with the same Date object, so a caller wanting a different update
    // time must call setUpdateTime afterwards. Until one of them is replaced, both fields point to
    // one mutable Date.
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    public void setDataSource(List<MediaItemData> list) {
        dataSource = list;
    }

    public void setDefaultMusicVol(float defaultMusicVol) {
        this.defaultMusicVol = defaultMusicVol;
    }

    public void setDoodleList(List<DoodleItemData> list) {
        doodleList = list;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGlobalParticles(GlobalParticles globalParticles) {
        this.globalParticles = globalParticles;
    }

    public void setInnerBorder(InnerBorder innerBorder) {
        this.innerBorder = innerBorder;
    }

    public void setOpenCreditsType(OpenCreditsType openCreditsType) {
        this.openCreditsType = openCreditsType;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    // projectId is the primary key, so after changing it a Room update or delete of this object
    // targets the row with the new id, not the one it was loaded from.
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRemoveVideoSound(boolean removeVideoSound) {
        this.removeVideoSound = removeVideoSound;
    }

    public void setRenamed(boolean renamed) {
        this.renamed = renamed;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    public void setThemeMusicPath(String themeMusicPath) {
        this.themeMusicPath = themeMusicPath;
    }

    public void setThemeTab(int themeTab) {
        this.themeTab = themeTab;
    }

    public void setThemeZipPath(String themeZipPath) {
        this.themeZipPath = themeZipPath;
    }

    public void setTranGroup(int tranGroup) {
        this.tranGroup = tranGroup;
    }

    public void setTransitionSeries(TransitionType2 transitionSeries) {
        this.transitionSeries = transitionSeries;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
