/*
 * Process-wide singleton holding the photo, video and music folder lists and a list of music
 * entries. mergeAllSets only appends folders not already present. createAllSet builds an "All"
 * folder whose count is the sum of one tab's folders. updateMusic replaces the music list,
 * re-sorts it by the order stored in preferences and posts a ClearEvent on the app bus.
 * mergeAllSets, getSets, updateMusic and sortMusic lock on the instance. clearSets, getPhotoSets,
 * createAllSet and incrementBucketCount do not lock.
 */
package com.prisario.videoeditor.model;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ClearEvent;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.entity.MediaShowType;
import com.prisario.videoeditor.entity.MediaSortType;
import com.prisario.videoeditor.entity.MusicSortType;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import media.moviestudio.video.maker.R;

import ads2.AppContext;

/**
 * @Description 保存图片、视频、音乐文件夹列表以及音乐列表。
 */
public class MediaSdkHolder {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile MediaSdkHolder instance;

    public static MediaSdkHolder getInstance() {
        if (null == instance) {
            synchronized (MediaSdkHolder.class) {
                if (null == instance) {
                    instance = new MediaSdkHolder();
                }
            }
        }
        return instance;
    }

    private int tabIndex = 0;
    private List<MediaSet> photoSets = new ArrayList<>();
    private List<MediaSet> videoSets = new ArrayList<>();
    private List<MediaSet> musicSets = new ArrayList<>();
    private @Deprecated
    List<MediaEntity> musicEntities = new ArrayList<>();
    private MediaSortType sortType = MediaSortType.SORT_DATE;
    private MediaShowType showType = MediaShowType.GRID;
    private boolean pendingRefresh;

    /**
     * All three merges run under the same lock, so a concurrent getSets sees either none or all of
     * them.
     */
    public void mergeAllSets(List<MediaSet> photoSets, List<MediaSet> videoSets, List<MediaSet> musicSets) {
        synchronized (this) {
            mergeSets(this.photoSets, photoSets);
            mergeSets(this.videoSets, videoSets);
            mergeSets(this.musicSets, musicSets);
        }
    }

    /**
     * Walks both lists while they match by equals to find the first difference. Entries of list1
     * are never removed, so a list only grows until clearSets. Examples: [A,B] with [A,B,C]
     * appends C. [A,B,C] with [A,B] changes nothing. [A,B,C] with [A,D] appends D, giving
     * [A,B,C,D].
     */
    private void mergeSets(List<MediaSet> list1, List<MediaSet> list2) {
        if (list2 == null) {
            //防止crash而已
            LogUtils.e("ContentDataLoadTask", "mediaSetSynch, dataloads是空的，可能有崩溃");
            return;
        }
        // An empty result never clears the stored list.
        if (list2.isEmpty()) {
            return;
        }
        int start = 0;
        for (; start < list1.size(); start++) {
            if (start >= list2.size() || !list1.get(start).equals(list2.get(start))) {
                break;
            }
        }
        // list2 matches a prefix of list1, so there is nothing new to add.
        if (start == list2.size()) {
            return;
        }
        //如果数据库插入数据新增
        if (start == list1.size()) {
            list1.addAll(list2.subList(start, list2.size()));
            return;
        }
        // The lists diverge, so each remaining entry is added only if list1 does not already hold
        // an equal one.
        for (int i = start; i < list2.size(); i++) {
            MediaSet mediaSet = list2.get(i);
            if (!list1.contains(mediaSet)) {
                list1.add(mediaSet);
            }
        }
    }

    public void clearSets() {
        photoSets.clear();
        videoSets.clear();
        musicSets.clear();
    }

    /**
     * With true, s is -1 and a smaller pinyin char compares as greater, so higher chars come
     * first. With false, lower chars come first. Collections.sort is stable, so ties keep their
     * order.
     */
    private void sortByName(final boolean ascending) {
        Collections.sort(musicEntities, new Comparator<MediaEntity>() {
            public int compare(MediaEntity lhs, MediaEntity rhs) {
                int s = (ascending ? -1 : 1);
                if (lhs.getPinyinChar() < rhs.getPinyinChar()) {
                    return -1 * s;
                } else if (lhs.getPinyinChar() > rhs.getPinyinChar()) {
                    return s;
                }
                return 0;
            }
        });
    }

    /**
     * With true, older dateModify values come first. With false, the newest come first.
     */
    private void sortByDate(final boolean ascending) {
        Collections.sort(musicEntities, new Comparator<MediaEntity>() {
            public int compare(MediaEntity lhs, MediaEntity rhs) {
                int s = (ascending ? -1 : 1);
                if (lhs.dateModify > rhs.dateModify) {
                    return -1 * s;
                } else if (lhs.dateModify < rhs.dateModify) {
                    return s;
                }
                return 0;
            }
        });
    }

    /**
     * With true, the shortest duration comes first. With false, the longest comes first.
     */
    private void sortByDuration(final boolean ascending) {

        Collections.sort(musicEntities, new Comparator<MediaEntity>() {
            public int compare(MediaEntity lhs, MediaEntity rhs) {
                int s = (ascending ? -1 : 1);
                if (lhs.duration > rhs.duration) {
                    return -1 * s;
                } else if (lhs.duration < rhs.duration) {
                    return s;
                }
                return 0;
            }
        });
    }


    /**
     * tabType：0 图片，1 视频，2 音乐
     */
    public MediaSet createAllSet(int tabType) {
        // tabType must be 0, 1 or 2. Any other value leaves mediaSets null, and the loop throws
        // NullPointerException.
        MediaSet allSet = new MediaSet();
        // bucketId -1 marks the synthetic "All" folder.
        allSet.bucketId = -1;
        allSet.name = AppContext.getInstance().getContext().getString(R.string.all);
        List<MediaSet> mediaSets = null;
        switch (tabType) {
            case 0:
                mediaSets = photoSets;
                break;
            case 1:
                mediaSets = videoSets;
                break;
            case 2:
                mediaSets = musicSets;
                break;
            default:
                break;
        }
        int count = 0;
        for (MediaSet mediaSet : mediaSets) {
            count += mediaSet.count;
        }
        // The cover is copied from the first folder only when the total is non-zero. For example,
        // counts 3 and 0 give 3 and use the first folder's cover.
        if (count != 0) {
            allSet.setCoverpath(mediaSets.get(0).getCoverpath());
        }
        allSet.setCount(count);
        return allSet;
    }

    @Deprecated
    public List<MediaEntity> getMusicEntities() {
        return musicEntities;
    }

    /**
     * Returns the live list, not a copy, so the lock covers only the choice of list. Any other
     * tabType returns null.
     */
    public List<MediaSet> getSets(int tabType) {
        synchronized (this) {
            if (tabType == 0) return photoSets;
            else if (tabType == 1) return videoSets;
            else if (tabType == 2) return musicSets;
        }
        return null;
    }

    public List<MediaSet> getPhotoSets() {
        return photoSets;
    }

    /**
     * The stored sort index defaults to 0 and the reverse flag defaults to false.
     */
    public void restoreSort() {
        int sort = SharedPreferencesUtil.getInt("music_sort", 0);
        sortMusic(MusicSortType.getMusicSortType(sort), SharedPreferencesUtil.getBoolean("music_re_sort", false));
    }

    /**
     * A null or empty input keeps the previous list. The ClearEvent is posted in both cases.
     */
    public synchronized void updateMusic(List<MediaEntity> entities) {
        if (!ListUtils.isEmpty(entities)) {
            musicEntities.clear();
            musicEntities.addAll(entities);
            restoreSort();
        }
        AppBus.getInstance().post(new ClearEvent());
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Does nothing on an empty list. A MusicSortType other than the three handled leaves the order
     * unchanged.
     */
    public synchronized void sortMusic(MusicSortType sortType, boolean reSort) {
        if (ListUtils.isEmpty(musicEntities)) {
            return;
        }
        switch (sortType) {
            case SORT_NAME:
                sortByName(reSort);
                break;
            case SORT_DATE:
                sortByDate(reSort);
                break;
            case SORT_DURATION:
                sortByDuration(reSort);
                break;
            default:
                break;
        }
    }

    /**
     * 图片文件夹中对应bucketid的数量加一
     *
     * @param bucketid 更新文件夹的bucketid
     * @param isPhoto  true-- 增加图片数量，false-- 增加视频数量
     */
    public void incrementBucketCount(int bucketid, boolean isPhoto) {
        incrementCount(photoSets, bucketid, isPhoto);
    }

    private void incrementCount(List<MediaSet> list, int bucketId, boolean isPhoto) {
        for (MediaSet set : list) {
            if (set.bucketId == bucketId) {
                set.count++;
                if (isPhoto) {
                    set.photoCount++;
                } else {
                    set.videoCount++;
                }
                break;
            }
        }
    }
}
