/*
 * Checks the language choice made from settings. Clicking the row with id ll_english starts
 * LaunchLanguageActivity for result, and the test then picks the supported locale at index 2 and
 * presses start. It then checks that LanguagePreferenceProxy returns that locale and that the
 * settings row shows its display name. Because the language screen is built separately, its result
 * is handed back to SettingsActivity by hand with receiveResult.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.util.LanguageUtils;
import com.prisario.videoeditor.utils.LanguagePreferenceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {

    /**
     * Settings -> language row -> pick Portuguese -> start: the choice is stored where the app reads
     * its locale at start, and the settings row (screen rebuilt in the new language) names it.
     */
    @Test
    public void languageChosenInSettingsIsSavedAndShown() throws InterruptedException {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().findViewById(R.id.ll_english).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        LaunchLanguageActivity language = Robolectric.buildActivity(LaunchLanguageActivity.class, started)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of the supported locales must match the row at adapter position 2 clicked below,
        // so the two lists have to stay in the same order.
        Locale chosen = LanguageUtils.getSupportedLocales().get(2);
        RecyclerView list = language.findViewById(R.id.recycler_language);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out at a fixed 1080 by 2000 px so that position 2 has a
        // bound holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title).performClick();
        language.findViewById(R.id.btn_start).performClick();
        Waits.until(language::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals(chosen, LanguagePreferenceProxy.INSTANCE.getLocale(language));

        // The result is delivered with null data; the settings screen then has to read the stored
        // locale and show its name in the row.
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, null);
        TextView shown = controller.get().findViewById(R.id.tv_language_value);
        Waits.until(() -> LanguageUtils.getDisplayName(chosen).equals(shown.getText().toString()));
    }
}
