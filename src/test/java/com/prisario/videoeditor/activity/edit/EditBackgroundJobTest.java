package com.prisario.videoeditor.activity.edit;

import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.idle;
import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.openEditor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;

/** The editor's Edit > Background: its colour list (ColorButton swatches) sets the background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EditBackgroundJobTest {

    @Before
    public void reset() throws Exception {
        EditSubTitleJobTest.clearProject();
    }

    @Test
    public void colourTappedInTheBackgroundSheetBecomesTheBackground() throws Exception {
        EditorActivity editor = openEditor();
        TabLayout tabs = editor.findViewById(R.id.edit_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getId() == R.id.background) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        Dialog sheet = Waits.forValue(100, () -> {
            for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
                Fragment found = page.getChildFragmentManager().findFragmentByTag("setBackgroundPopup");
                if (found == null) {
                    found = page.getParentFragmentManager().findFragmentByTag("setBackgroundPopup");
                }
                if (found instanceof DialogFragment && ((DialogFragment) found).getDialog() != null) {
                    return ((DialogFragment) found).getDialog();
                }
            }
            return null;
        });
        RecyclerView colors = sheet.findViewById(R.id.recycler_color);
        Waits.until(100, () -> colors.getChildCount() > 0);
        colors.getChildAt(0).performClick();
        idle(100);

        int[] palette = editor.getResources().getIntArray(R.array.vm_color_picker_colors);
        assertEquals(2, MediaDataRepository.INSTANCE.getCurrentBackgroundInfo().getBackgrondType());
        assertEquals(palette[0], MediaDataRepository.INSTANCE.getCurrentBackgroundInfo().getColorValue());
    }
}
