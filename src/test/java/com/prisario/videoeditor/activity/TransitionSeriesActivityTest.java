/*
 * Checks the transition series screen: which series it returns when tapped and which type each
 * page shows. Each test first waits for the app's own transition config to land on the shared
 * flow, then replaces the data through ThemeTypeStrings with its own series. The first two then
 * push a value onto the flow and open the screen with tapFirstSeriesOfFirstPage, which idles the
 * main looper before and after the click. The last adds a series page fragment directly, with a
 * type argument.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;
import com.prisario.videoeditor.adapter.material.TransitionSeriesPageHolder;
import com.prisario.videoeditor.entity.TransitionDataInfo;
import com.prisario.videoeditor.fragment.material.TransitionSeriesFragment;
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt;
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class TransitionSeriesActivityTest {

    /**
     * The transition store hands back the tapped series by name (what TransitionSelectContract
     * looks up); a series of built-in transitions needs no download.
     */
    @Test
    public void tappedSeriesIsReturnedByName() throws InterruptedException {
        // The app's own transition config loads once per process; it lands before the test's series.
        Waits.until(() -> !DownloadDataHelperKt.INSTANCE.getTransitionFlow().getReplayCache().isEmpty());
        // A built-in series holding only WHOLE_ZOOM, so the store can return it without any
        // download.
        TransitionType2 series = new TransitionType2("ZOOM_SERIES", 3, 0, 1,
                new TransitionType[]{TransitionType.WHOLE_ZOOM}, "zoom.webp");
        LinkedHashMap<String, List<TransitionType2>> types = new LinkedHashMap<>();
        types.put("Basic", Collections.singletonList(series));
        ThemeTypeStrings.INSTANCE.updateData(new TransitionDataInfo(types));
        // Emitted after updateData, so the data is already replaced when the flow delivers the new
        // value.
        DownloadDataHelperKt.INSTANCE.getTransitionFlow().tryEmit(1);

        Activity activity = tapFirstSeriesOfFirstPage(null);

        // The screen must finish with RESULT_OK and the series name in the "result" extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ZOOM_SERIES", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /**
     * Opened for one type ("single", as TransitionTypeSelectContract does), the first type's tab
     * is left out; the first tab then shows the second type's series, as its title says.
     */
    @Test
    public void singleModeFirstPageHoldsTheSecondTypesSeries() throws InterruptedException {
        Waits.until(() -> !DownloadDataHelperKt.INSTANCE.getTransitionFlow().getReplayCache().isEmpty());
        LinkedHashMap<String, List<TransitionType2>> types = new LinkedHashMap<>();
        types.put("Basic", Collections.singletonList(new TransitionType2("ZOOM_SERIES", 3, 0, 1,
                new TransitionType[]{TransitionType.WHOLE_ZOOM}, "zoom.webp")));
        types.put("Blur", Collections.singletonList(new TransitionType2("BLUR_SERIES", 4, 0, 1,
                new TransitionType[]{TransitionType.BLUR}, "blur.webp")));
        ThemeTypeStrings.INSTANCE.updateData(new TransitionDataInfo(types));
        // Pushed after both types are set, so the screen builds its tabs from the two-type data.
        DownloadDataHelperKt.INSTANCE.getTransitionFlow().tryEmit(2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransitionSeriesActivity.class)
                .putExtra("single", true);
        Activity activity = tapFirstSeriesOfFirstPage(intent);

        // With "single" set, the Basic tab is left out, so the first page's first series is
        // BLUR_SERIES and not ZOOM_SERIES.
        assertEquals("BLUR_SERIES", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** Opens the screen with the given intent and taps the first series on its first page. */
    private static Activity tapFirstSeriesOfFirstPage(Intent intent) {
        // A null intent is passed through when no extras are needed.
        Activity activity = Robolectric.buildActivity(TransitionSeriesActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the pager and its pages are bound before the
        // lookups below.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // The pager's first child is its internal RecyclerView; adapter position 0 is the first
        // page, whose binding root is itself a RecyclerView of series.
        TransitionSeriesPageHolder page = (TransitionSeriesPageHolder)
                ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
        page.getBinding().getRoot().findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.squareLayout).performClick();
        // Idles again so the click's handling runs and the result is set before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A series page made for one type (its "type" argument) lists that type's series. */
    @Test
    public void seriesPageListsTheTypeOfItsArguments() throws InterruptedException {
        Waits.until(() -> !DownloadDataHelperKt.INSTANCE.getTransitionFlow().getReplayCache().isEmpty());
        LinkedHashMap<String, List<TransitionType2>> types = new LinkedHashMap<>();
        types.put("Blur", Collections.singletonList(new TransitionType2("BLUR_SERIES", 4, 0, 1,
                new TransitionType[]{TransitionType.BLUR}, "blur.webp")));
        ThemeTypeStrings.INSTANCE.updateData(new TransitionDataInfo(types));

        // Only a host for the fragment; the page lists series from the data set just above.
        TransitionSeriesActivity activity = Robolectric.buildActivity(TransitionSeriesActivity.class).setup().get();
        TransitionSeriesFragment page = new TransitionSeriesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", "Blur");
        page.setArguments(arguments);
        // commitNow attaches the page at once instead of waiting for a later frame.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the Blur type has one series, so the page built for "Blur" shows exactly one item.
        assertEquals(1, page.getAdapter().getItemCount());
    }
}
