/*
 * Robolectric tests for the media picker's grid and folder-list adapters, the clip reorder screen,
 * and the folder updates LoadMediaViewModel makes. Entities are built directly: photo sets only a
 * path, and shot adds id, type, bucket and dates. folderWith puts one entity under a single day in
 * both the folder's all-media and photo lists. The class runs on a plain Application, and tests
 * that need the app's own application override that with MyApplication.
 */
package com.prisario.videoeditor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.ReorderActivity;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaFolder;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.entity.MediaSortType;
import com.prisario.videoeditor.model.MediaSdkHolder;
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate;
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;

/** The picker's media grid and the editor's clip reorder screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaGridTest {

    /**
     * Only the path is set; every other field keeps its default.
     */
    private static MediaEntity photo(String path) {
        MediaEntity entity = new MediaEntity();
        entity.path = path;
        return entity;
    }

    @Before
    public void emptyProject() {
        // The project's clip list decides both the reorder order and the clip numbers in the grid,
        // so it is emptied before each test.
        MediaDataRepository.INSTANCE.getDataOperate().clear();
    }

    /** Reorder: dragging the first clip onto the second swaps them in the project and answers RESULT_OK. */
    @Test
    public void reorderSwapsTheProjectsClips() {
        MediaDataRepository.INSTANCE.addMediaEntity(photo("/sdcard/a.jpg"));
        MediaDataRepository.INSTANCE.addMediaEntity(photo("/sdcard/b.jpg"));
        ReorderActivity activity = Robolectric.buildActivity(ReorderActivity.class).setup().get();

        // move is called directly in place of a drag. With clips a, b, move(0, 1) leaves b first
        // and a second.
        activity.move(0, 1);

        assertEquals("/sdcard/b.jpg", MediaDataRepository.INSTANCE.getDataOperate().get(0).getPath());
        assertEquals("/sdcard/a.jpg", MediaDataRepository.INSTANCE.getDataOperate().get(1).getPath());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The sectioned grid: a date header over each day takes the whole row, and a photo that is one
     * of the project's clips shows its clip number; picking another reports it to the page.
     */
    @Test
    public void sectionedGridShowsDaysAndClipNumbers() {
        ReorderActivity host = Robolectric.buildActivity(ReorderActivity.class).setup().get();
        MediaEntity a = photo("/sdcard/a.jpg");
        MediaEntity b = photo("/sdcard/b.jpg");
        MediaEntity c = photo("/sdcard/c.jpg");
        // A HashMap has no set order, so the section order comes from the date list passed to
        // setData.
        Map<String, List<MediaEntity>> byDay = new HashMap<>();
        byDay.put("2026-12-01", Arrays.asList(a, b));
        byDay.put("2026-12-02", Arrays.asList(c));
        MediaAdapterProxy proxy = new MediaAdapterProxy(host);
        proxy.setData(Arrays.asList("2026-12-01", "2026-12-02"), byDay, Arrays.asList(a, b, c));
        proxy.setMultiSelect(true);
        List<MediaEntity> picked = new ArrayList<>();
        proxy.setSelectionListener(new MediaAdapterProxy.SelectionListener() {
            @Override
            public void onItemSelected(View view, MediaEntity entity) {
                picked.add(entity);
            }
        });
        // Only b is a project clip, so only b should show a number, "1".
        MediaDataRepository.INSTANCE.addMediaEntity(b);

        MediaRecyclerAdapter adapter = new MediaRecyclerAdapter(proxy);
        RecyclerView list = new RecyclerView(host);
        // The grid has 4 spans. Headers span all 4 and photos take 1.
        GridLayoutManagerNoAnimate manager = new GridLayoutManagerNoAnimate(host, 4);
        SectionedSpanSizeLookup spans = new SectionedSpanSizeLookup(adapter, manager);
        manager.setSpanSizeLookup(spans);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // An exact 400x1600 measure and layout make the list create its rows, so getChildAt can
        // return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1600);

        // header, a, b, header, c
        assertEquals(5, adapter.getItemCount());
        assertEquals(4, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(4, spans.getSpanSize(3));
        // Positions are 0 header, 1 a, 2 b, 3 header, 4 c. Position 4 therefore falls in section
        // 1, the second day.
        assertEquals(1, adapter.getSectionForPosition(4));
        TextView bNumber = list.getChildAt(2).findViewById(R.id.media_item_serial_number_toggle);
        TextView aNumber = list.getChildAt(1).findViewById(R.id.media_item_serial_number_toggle);
        assertEquals("1", bNumber.getText().toString());
        assertTrue(bNumber.isSelected());
        assertEquals("", aNumber.getText().toString());

        // Tapping a's number toggle picks a, and the listener must receive exactly [a].
        aNumber.performClick();
        assertEquals(Arrays.asList(a), picked);
    }

    /** In an opened folder, sorting by name re-sorts the folder's days by name and hands them to the lists. */
    @Test
    @Config(application = MyApplication.class)
    public void folderSortByNameReachesTheList() throws Exception {
        // b is newer by dateModify, but a comes first by title. Ending up with [a, b] therefore
        // shows a name sort, not a date sort.
        MediaEntity b = photo("/sdcard/b.jpg");
        b.title = "b";
        b.dateModify = 2000;
        MediaEntity a = photo("/sdcard/a.jpg");
        a.title = "a";
        a.dateModify = 1000;
        MediaFolder folder = new MediaFolder();
        folder.setBucketId(7);
        folder.getAllDates().add("2026-12-01");
        folder.getAllMap().put("2026-12-01", new ArrayList<>(Arrays.asList(b, a)));
        LoadMediaViewModel model = new LoadMediaViewModel();
        model.setCurrentFolder(folder);
        model.setScope(11);

        // changeSortTypeNow is called from Java inside runBlocking, with the block's continuation
        // passed as its last argument, so the sort has finished before the LiveData is read.
        BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> model.changeSortTypeNow(MediaSortType.SORT_NAME, done));

        Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>> shown =
                Waits.forValue(0, () -> model.getAllLiveData().getValue());
        assertEquals(Arrays.asList(a, b), shown.getSecond().get("2026-12-01"));
    }

    /** The folder list: a row shows its set's name, and tapping it reports the row to the page. */
    @Test
    public void allMediaRowShowsItsSetAndReportsTaps() {
        ReorderActivity host = Robolectric.buildActivity(ReorderActivity.class).setup().get();
        MediaSet camera = new MediaSet(3, "Camera", 2, "/sdcard/a.jpg", true);
        AllMediaRecyclerAdapter adapter = new AllMediaRecyclerAdapter(host, new ArrayList<>(Arrays.asList(camera)));
        List<Integer> tapped = new ArrayList<>();
        // The listener receives the tapped row's position.
        adapter.setOnItemClickListener(tapped::add);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        View row = list.getChildAt(0);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList(0), tapped);
    }

    /**
     * dateAdd is in seconds and dateModify in milliseconds: 1765000000 s gives 1765000000000 ms.
     * Bucket 7 matches folderWith's folder and the MediaSet in the tests.
     */
    private static MediaEntity shot(int id, int type, long dateAddSeconds) {
        MediaEntity entity = photo("/sdcard/" + id + ".jpg");
        entity.id = id;
        entity.type = type;
        entity.bucketId = 7;
        entity.dateAdd = dateAddSeconds;
        entity.dateModify = dateAddSeconds * 1000;
        return entity;
    }

    private static MediaFolder folderWith(MediaEntity listed) {
        // The day key is formatted from dateAdd converted to milliseconds with the yyyy-MM-dd
        // pattern. Both the date lists and the maps use this key.
        String day = TimeUtils.formatDate(listed.dateAdd * 1000, "yyyy-MM-dd");
        MediaFolder folder = new MediaFolder();
        folder.setBucketId(7);
        folder.getAllDates().add(day);
        folder.getAllMap().put(day, new ArrayList<>(Arrays.asList(listed)));
        folder.getPhotoDates().add(day);
        folder.getPhotoMap().put(day, new ArrayList<>(Arrays.asList(listed)));
        return folder;
    }

    /** The media observer fires again for a listed photo that was changed: it stays listed once and counted once. */
    @Test
    @Config(application = MyApplication.class)
    public void changedPhotoIsNotListedOrCountedAgain() {
        MediaEntity listed = shot(5, 1, 1765000000L);
        MediaFolder folder = folderWith(listed);
        MediaSet set = new MediaSet(7, "Camera", 1, listed.path, true);
        // MediaSdkHolder.getInstance() is shared, so its sets are cleared before the merge. They
        // are cleared again after the assertions so this test's set does not reach later tests.
        MediaSdkHolder.getInstance().clearSets();
        MediaSdkHolder.getInstance().mergeAllSets(Arrays.asList(set), Collections.emptyList(), Collections.emptyList());
        LoadMediaViewModel model = new LoadMediaViewModel();
        model.setCurrentFolder(folder);

        // Same id, type and date as the listed photo; only size differs.
        MediaEntity changed = shot(5, 1, 1765000000L);
        changed.size = "2048";
        model.onMediaAdded(changed);

        String day = folder.getAllDates().get(0);
        // Both the all-media and the photo list for the day must still hold one entry, and the set
        // count must stay at 1.
        assertEquals(1, folder.getAllMap().get(day).size());
        assertEquals(1, folder.getPhotoMap().get(day).size());
        assertEquals(1, set.count);
        MediaSdkHolder.getInstance().clearSets();
    }

    /** A new video on a day the open folder so far holds only photos of joins that day's lists. */
    @Test
    @Config(application = MyApplication.class)
    public void newVideoOnAPhotoOnlyDayIsListed() {
        // The folder starts with one type-1 entity and no video dates.
        MediaFolder folder = folderWith(shot(5, 1, 1765000000L));
        LoadMediaViewModel model = new LoadMediaViewModel();
        model.setCurrentFolder(folder);

        // The type-2 entity is added 100 seconds after the photo. The assertions expect it on the
        // same day key.
        MediaEntity video = shot(6, 2, 1765000100L);
        model.onMediaAdded(video);

        String day = folder.getAllDates().get(0);
        // The day is now the folder's only video date.
        assertEquals(Arrays.asList(day), folder.getVideoDates());
        assertEquals(Arrays.asList(video), folder.getVideoMap().get(day));
        // The day's all-media list now holds the photo and the video.
        assertEquals(2, folder.getAllMap().get(day).size());
    }
}
