/*
 * Checks three shared utilities one at a time: DownloadManager's per-key state and listener calls,
 * AppContext's record of open activities, and TaskQueue's handling of tagged tasks. The download
 * test relies on files named by a PathMapper. It also relies on the listener for a tag being added
 * before the task with that tag is enqueued.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads2.AppContext;
import app.taskqueue.TaskQueue;
import com.prisario.videoeditor.Waits;

/** Rules the shared utilities carry for the screens: downloads, the activity list, the task queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    @Test
    public void downloadStateFollowsTheFilesAndAFailedDownloadEndsWithOne() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Every key maps to a file of the same name in the cache dir, so writing those files is
        // all that changes the state asserted below.
        PathMapper mapper = url -> new File(dir, url).getPath();
        List<String> keys = Arrays.asList("a.png", "b.png");
        assertEquals(DownloadManager.STATE_NONE, DownloadManager.fetchAll("group", keys, mapper));
        for (String key : keys) {
            // A single byte per file is enough for fetchAll to report the whole group as
            // downloaded.
            try (FileOutputStream out = new FileOutputStream(mapper.map(key))) {
                out.write(1);
            }
        }
        assertEquals(DownloadManager.STATE_DOWNLOADED, DownloadManager.fetchAll("group", keys, mapper));

        // Nothing listens on this machine's port 1, so the download fails and its listener hears 1.
        final List<String> heard = new ArrayList<>();
        DownloadManager.addListener("sticker", new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {
                heard.add("start " + tag);
            }

            @Override
            public void onDownloadEnd(String tag, int result) {
                heard.add("end " + tag + " " + result);
            }
        });
        DownloadManager.enqueue(new DownloadTask().setTag("sticker").setUrl("http://localhost:1/s.zip")
                .setPathMapper(url -> new File(dir, "s.zip").getPath()));
        // The download runs off the test thread; waiting for both callbacks keeps the assertion
        // from racing it.
        Waits.until(() -> heard.size() >= 2);
        assertEquals(Arrays.asList("start sticker", "end sticker 1"), heard);
        // The failure leaves the tag at STATE_NONE rather than downloaded.
        assertEquals(DownloadManager.STATE_NONE, DownloadManager.fetch("sticker", url -> new File(dir, "s.zip").getPath()));
    }

    @Test
    public void appContextKnowsTheOpenActivitiesAndExitFinishesThem() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Driven through resume so that AppContext has seen the activity become current.
        Activity activity = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        assertSame(activity, AppContext.getInstance().getCurrentActivity());
        assertTrue(AppContext.getInstance().getActivities().contains(activity));
        // exit finishes the activity AppContext recorded.
        AppContext.getInstance().exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExclusiveTaskReplacesTheQueuedTasksOfItsTag() {
        final List<String> ran = new ArrayList<>();
        TaskQueue queue = new TaskQueue();
        queue.addTask(task("refresh", "first", ran), false);
        queue.addTask(task("load", "load", ran), false);
        // Added with true, this refresh task drops first, which shares its tag. load has another
        // tag, so it stays, and it runs before second because it was queued earlier.
        queue.addTask(task("refresh", "second", ran), true);
        queue.runAll();
        assertEquals(Arrays.asList("load", "second"), ran);
    }

    /**
     * Builds a task under the given tag that records its name in ran when it runs, so the list
     * shows which tasks ran and in what order.
     */
    private static TaskQueue.Task2 task(String tag, final String name, final List<String> ran) {
        return new TaskQueue.Task2(tag) {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }
}
