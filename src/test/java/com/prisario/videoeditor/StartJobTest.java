package com.prisario.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.videoeditor.activity.FirstLaunchGuideActivity;
import com.prisario.videoeditor.activity.LaunchLanguageActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.databinding.ActivityMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import media.moviestudio.video.maker.R;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /**
     * A first launch shows the guide; the pages' button, then the language picker's start button,
     * lead to the main screen with its twelve tool tiles.
     */
    @Test
    public void firstLaunchGoesThroughGuideToMain() {
        StartRunner runner = new StartRunner();
        runner.launch();
        FirstLaunchGuideActivity guide = runner.runUntil(FirstLaunchGuideActivity.class);

        ViewPager2 pager = guide.findViewById(R.id.view_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        int count = pager.getAdapter().getItemCount();
        for (int page = 0; page < count; page++) {
            assertEquals(page, pager.getCurrentItem());
            pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.start_btn).performClick();
            runner.idle(1000);
        }
        LaunchLanguageActivity language = runner.runUntil(LaunchLanguageActivity.class);
        language.findViewById(R.id.btn_start).performClick();
        MainActivity main = runner.runUntil(MainActivity.class);

        ActivityMainBinding binding = main.binding;
        View[] tiles = {binding.action1, binding.action2, binding.action3, binding.action4, binding.action5,
                binding.action6, binding.action7, binding.action8, binding.action9, binding.action10,
                binding.action11, binding.action12};
        TextView[] labels = {binding.action1Text, binding.action2Text, binding.action3Text, binding.action4Text,
                binding.action5Text, binding.action6Text, binding.action7Text, binding.action8Text,
                binding.action9Text, binding.action10Text, binding.action11Text, binding.action12Text};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue("tile " + (i + 1) + " opens nothing", tiles[i].hasOnClickListeners());
            assertTrue("tile " + (i + 1) + " has no label", labels[i].getText().length() > 0);
        }
    }
}
