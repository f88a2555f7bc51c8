/*
 * Checks that the frame picker, started with the extra "mode" set to "return", finishes with
 * RESULT_OK and puts the tapped frame's id in the "result" extra. Before the activity is built,
 * the test seeds the shared InnerBorderManager singleton with one frame in a "Normal" group, so
 * the list the activity shows holds that frame. The main looper is idled after setup and again
 * after the click, so posted work such as list layout and the finish runs before the asserts.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.videoeditor.entity.InnerborderDataInfo;
import com.prisario.videoeditor.theme.manager.InnerBorderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import media.moviestudio.video.maker.R;

@RunWith(RobolectricTestRunner.class)
public class InnerBorderActivityTest {

    /**
     * The frame store opened to pick ("mode" return) hands the tapped frame back: a frame of the
     * app needs no download, so one tap returns its id.
     */
    @Test
    public void tappedFrameIsReturned() {
        // Id 7 is the value the last assert expects back under "result".
        InnerBorder frame = new InnerBorder(7, InnerBorder.getDefaultTypes(), 0, "frame", "frames", false);
        LinkedHashMap<String, List<InnerBorder>> types = new LinkedHashMap<>();
        types.put("Normal", Collections.singletonList(frame));
        // Seeded before the activity is built, so the data is already in place when setup runs the
        // lifecycle.
        InnerBorderManager.INSTANCE.updateData(new InnerborderDataInfo(types));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerBorderActivity.class)
                .putExtra("mode", "return");
        InnerBorderActivity activity = Robolectric.buildActivity(InnerBorderActivity.class, intent).setup().get();
        // Runs the work posted during setup so the RecyclerView lays out its holders; without it,
        // findViewHolderForAdapterPosition(1) could return null.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler);
        // Position 0 is the "no frame" entry; the frame follows it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.squareLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the result code and intent on the shadow when the activity finishes,
        // and the asserts read them there.
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(7, shadow.getResultIntent().getIntExtra("result", -1));
    }
}
