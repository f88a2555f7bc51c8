/*
 * Inflates several screen layouts through their generated bindings and checks the views each
 * screen relies on: matching child counts in the compress dialogs, the custom toolbar's own title
 * label, one checked preset across the duration tab's rows, and a music list that trades places
 * with its empty view. Every test uses the one themed inflater, and the last test drives a
 * throwaway adapter whose row count it changes by hand.
 */
package com.prisario.videoeditor.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;

/** Layouts inflate through their bindings, holding the views the screens index and toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutBindingTest {

  /**
   * Wrapping the application in AppTheme lets layouts that resolve theme attributes inflate; every
   * binding here comes from this inflater.
   */
  private final LayoutInflater inflater = LayoutInflater.from(
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

  /** The compress screen indexes both dialogs' buttons and size labels by the same position. */
  @Test
  public void compressDialogsHoldOneButtonAndOneSizeLabelPerChoice() {
    SelectResoultionDialogBinding resolution = SelectResoultionDialogBinding.inflate(inflater);
    // There are nine buttons and nine size labels, so a position found in ratioGroup is also valid
    // in sizeGroup; the order runs from radio_2160 at index 0 down to radio_240 at index 8.
    assertEquals(9, resolution.ratioGroup.getChildCount());
    assertEquals(9, resolution.sizeGroup.getChildCount());
    assertEquals(R.id.radio_2160, resolution.ratioGroup.getChildAt(0).getId());
    assertEquals(R.id.radio_240, resolution.ratioGroup.getChildAt(8).getId());
    SelectQualityDialogBinding quality = SelectQualityDialogBinding.inflate(inflater);
    assertEquals(3, quality.qualityGroup.getChildCount());
    assertEquals(3, quality.sizeGroup.getChildCount());
  }

  /** The duration tab's presets sit in rows, yet only one of them is checked at a time. */
  /** A screen's toolbar finds its own parts, so a title set on it is the one it shows. */
  @Test
  public void screenToolbarShowsItsTitle() {
    ActivityExportSuccessBinding binding = ActivityExportSuccessBinding.inflate(inflater);
    binding.customToolbar.setTitle("Saved");
    assertEquals("Saved", binding.customToolbar.getTitleTextView().getText().toString());
    // The title lands on the toolbar's own text view, while the wrapped Toolbar's title stays
    // empty.
    assertEquals("", String.valueOf(binding.customToolbar.getToolbar().getTitle()));
  }

  @Test
  public void durationTabChecksOneNestedChoiceAtATime() {
    FragmentDurationBinding tab = FragmentDurationBinding.inflate(inflater);
    tab.radioGroup.check(tab.radio3.getId());
    assertTrue(tab.radio3.isChecked());
    // performClick takes the normal click path, so this check shows that radio5 clears radio3
    // although they sit in different rows; radioCustom then clears radio5 the same way.
    tab.radio5.performClick();
    assertTrue(tab.radio5.isChecked());
    assertFalse(tab.radio3.isChecked());
    tab.radioCustom.performClick();
    assertFalse(tab.radio5.isChecked());
  }

  /** A music list without rows shows its "no data" view in place of the list, and back. */
  @Test
  public void musicListSwapsWithItsEmptyView() {
    FragmentMusicBinding list = FragmentMusicBinding.inflate(inflater);
    Rows rows = new Rows();
    list.recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
    list.recyclerView.setAdapter(rows);
    // The adapter has zero rows when the empty view is attached, and the checks right after expect
    // the swap at once.
    list.recyclerView.setEmptyView(list.emptyView);
    assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    assertEquals(View.GONE, list.recyclerView.getVisibility());
    rows.count = 2;
    // The raised count is reported through notifyItemRangeInserted, after which the list is
    // expected to show and the empty view to hide.
    rows.notifyItemRangeInserted(0, 2);
    assertEquals(View.GONE, list.emptyView.getVisibility());
    assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
  }

  /**
   * Bare adapter whose size is the count field; each row is an empty View, since only the number
   * of rows matters.
   */
  private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int count;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
      return count;
    }
  }
}
