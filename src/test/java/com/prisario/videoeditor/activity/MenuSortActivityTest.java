/*
 * Checks that dragging a tool in MenuSortActivity by its handle and then saving changes the order
 * that MenuConfig.loadSortedMenu returns. The saved order lives under the shared-preferences key
 * "save_local_menu_sort". That key is cleared at the start and again after the test, so other
 * tests see the shipped order. The current project is set to null before the screen is built. The
 * drag is built from raw MotionEvents dispatched to the RecyclerView, with the main looper
 * advanced between moves.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MenuItem;
import com.prisario.videoeditor.model.MenuConfig;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class MenuSortActivityTest {

    /** The saved order is the app's, kept across tests: the next ones find the editor's tools as shipped. */
    @After
    public void forgetOrder() {
        SharedPreferencesUtil.INSTANCE.removeKey("save_local_menu_sort");
    }

    /**
     * The user drags the first tool below the second by its handle and saves: the order the editor
     * builds its tool tabs from (MenuConfig.loadSortedMenu) now starts with the second tool.
     */
    @Test
    public void draggedOrderIsSaved() throws InterruptedException {
        // Cleared here too, in case an earlier test left a saved order behind.
        SharedPreferencesUtil.INSTANCE.removeKey("save_local_menu_sort");
        MediaDataRepository.INSTANCE.setCurrentProject(null);
        MenuSortActivity activity = Robolectric.buildActivity(MenuSortActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The order before the drag, read through the same call the asserts use after the save.
        List<MenuItem> before = MenuConfig.INSTANCE.loadSortedMenu(activity, false);

        RecyclerView list = activity.getBinding().rvMenuSort;
        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.iv_menu_sort_op);
        int[] listAt = new int[2];
        int[] handleAt = new int[2];
        list.getLocationInWindow(listAt);
        handle.getLocationInWindow(handleAt);
        // Touch coordinates are relative to the RecyclerView, so the handle's window position is
        // offset by the list's and then moved to the handle's centre.
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves of a quarter row each: a 100 px row gives 25 px steps, so the touch ends 150
        // px below where it went down.
        float step = row.getHeight() / 4f;
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
            // The looper clock advances in step with the 20 ms gap between event times.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 6 * step, 0));
        // A full second of looper time lets posted updates and any settle animation finish before
        // saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // agree_save is the options-menu item the test clicks to save; the asserts then expect the
        // activity to be finishing with RESULT_OK.
        shadowOf(activity).clickMenuItem(R.id.agree_save);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The supplier yields null while the stored order still starts with the old first title,
        // so the wait ends only once the new order can be read back.
        List<MenuItem> after = Waits.forValue(0, () -> {
            List<MenuItem> sorted = MenuConfig.INSTANCE.loadSortedMenu(activity, false);
            return sorted.get(0).getTitle() == before.get(0).getTitle() ? null : sorted;
        });
        // Only the first two tools trade places, and the size check shows no tool was lost or
        // doubled.
        assertEquals(before.get(1).getTitle(), after.get(0).getTitle());
        assertEquals(before.get(0).getTitle(), after.get(1).getTitle());
        assertEquals(before.size(), after.size());
    }
}
