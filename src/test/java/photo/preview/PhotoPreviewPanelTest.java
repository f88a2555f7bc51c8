package photo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.videoeditor.Waits;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import media.moviestudio.video.maker.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewPanelTest {

    /**
     * The preview counts from 1 and follows the page shown; select hands back the photo on the
     * page the user is looking at, not the one the preview was opened on.
     */
    @Test
    public void selectHandsBackThePhotoOnScreen() {
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class).setup().visible().get();
        PhotoPreviewPanel panel = new PhotoPreviewPanel(activity);
        List<Photo> photos = Arrays.asList(new Photo("/a.jpg"), new Photo("/b.jpg"), new Photo("/c.jpg"));
        panel.show(photos, 1);
        TextView counter = activity.findViewById(R.id.preview_count);
        assertEquals("2/3", counter.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_layout).getVisibility());

        activity.<ViewPager2>findViewById(R.id.preview_pager).setCurrentItem(2, false);
        Waits.until(50, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "3/3".equals(counter.getText().toString());
        });
        activity.findViewById(R.id.preview_select).performClick();
        assertTrue(activity.isFinishing());
        Photo picked = shadowOf(activity).getResultIntent().getParcelableExtra(PhotoSelectActivity.KEY_SELECTED_PHOTO);
        assertEquals("/c.jpg", picked.getData());
    }
}
