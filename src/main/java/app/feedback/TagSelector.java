/*
 * Links a layout of tag TextViews to a second layout of removable chips, keeping the category
 * collection of the FeedbackManager in step with both. bind() must run first: it fills tagItems
 * with one two-slot list per tag (the source TextView, then its chip or null) and wires the click
 * listeners. Tapping a tag flips its selected state and routes to select or deselect, while
 * tapping a chip's remove icon goes to onRemoveTag. Chips taken out of the selected layout are
 * parked in recycledViews, and select reuses them before inflating a new one.
 */
package app.feedback;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.videoeditor.util.FeedbackManager;

import f5.Theme;
import f5.ThemeApplier;
import f5.ThemeManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;
import util.DrawableUtils;
import com.prisario.videoeditor.view.ViewUtils;


/**
 * The TagSelector class manages the selection, display, and recycling of tag items within a feedback system.
 * It provides functionality for users to select tags from available items, remove them from selected containers,
 * and reuse views for performance optimization.
 */
public class TagSelector {
    private final FeedbackManager tagStore;
    private final FlexboxLayout tagsLayout;
    private final FlexboxLayout selectedTagsLayout;
    private final Map<String, List<Object>> tagItems;
    private final LinkedList<View> recycledViews;
    private final LayoutInflater inflater;
    /**
     * Used once on each freshly inflated chip; it picks a rounded background, the text color or
     * the icon tint by key string, and returns false for any key it does not style.
     */
    private final ThemeApplier selectedStyler = new ThemeApplier() {
        @Override
        public final boolean apply(Theme theme, Object key, View view) {
            boolean handled;
            int normalColor;
            int pressedColor;
            if ("itemSelectedTag".equals(key)) {
                if (theme.isLight()) {
                    normalColor = 218103808;
                } else {
                    normalColor = 234881023;
                }
                if (theme.isLight()) {
                    pressedColor = 637534208;
                } else {
                    pressedColor = 872415231;
                }
                view.setBackground(DrawableUtils.createRoundedSelector(normalColor, pressedColor, 1000.0f));
                handled = true;
            } else if ("itemSelectedTagText".equals(key)) {
                ((TextView) view).setTextColor(theme.getTextColor());
                handled = true;
            } else if ("itemSelectedTagIcon".equals(key)) {
                ImageViewCompat.setImageTintList((ImageView) view,
                        ColorStateList.valueOf(theme.isLight() ? 1291845632 : 1728053247));
                // These defaults are the dark-theme values, replaced only when theme.isLight() is
                // true.
                int iconNormalColor = 234881023;
                int iconPressedColor = 872415231;
                if (theme.isLight()) {
                    iconNormalColor = 218103808;
                }
                if (theme.isLight()) {
                    iconPressedColor = 637534208;
                }
                view.setBackground(DrawableUtils.createSelector(iconNormalColor, iconPressedColor));
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }
    };

    public TagSelector(@NonNull FeedbackManager feedbackManager, @NonNull FlexboxLayout tagsLayout, @NonNull FlexboxLayout selectedTagsLayout) {
        this.tagStore = feedbackManager;
        this.tagsLayout = tagsLayout;
        this.selectedTagsLayout = selectedTagsLayout;
        this.tagItems = new HashMap<>();
        this.recycledViews = new LinkedList<>();
        this.inflater = LayoutInflater.from(selectedTagsLayout.getContext());
    }

    /**
     * Removing before adding moves the tag to the end of the category collection, so a repeated
     * select leaves a single copy.
     */
    private void select(final String tag) {
        View view;
        if (this.tagStore.getCategories().contains(tag)) {
            this.tagStore.getCategories().remove(tag);
        }
        this.tagStore.getCategories().add(tag);
        final List<Object> entry = this.tagItems.get(tag);
        // A tag that bind() never registered is still recorded in the store but gets no chip.
        if (entry == null) {
            return;
        }
        // slot 1 holds the view shown in the selected-tag container
        if (entry.get(1) == null) {
            // Recycled chips were already themed when first inflated, so only new inflations call
            // applyTheme.
            if (this.recycledViews.isEmpty()) {
                view = this.inflater.inflate(R.layout.activity_feedback_tag_selected_item, this.selectedTagsLayout, false);
                ThemeManager.getInstance().applyTheme(view, this.selectedStyler);
            } else {
                view = this.recycledViews.removeFirst();
            }
            TextView textView = (TextView) view.findViewById(R.id.item_tag_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_tag_remove);
            textView.setText(tag);
            final View chip = view;
            // The listener captures this tag, entry and chip; when a recycled chip is reused, this
            // call installs a new listener, so the chip never removes its earlier tag.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TagSelector.this.onRemoveTag(entry, tag, chip, clicked);
                }
            });
            // Enlarges the remove icon's tap area by 4 dp, converted to pixels for the current
            // screen density.
            ViewUtils.expandTouchArea(imageView, DensityUtils.dpToPx(view.getContext(), 4.0f));
            entry.set(1, chip);
            this.selectedTagsLayout.addView(chip);
        }
    }

    /**
     * Does the same work as deselect, but also clears the source TextView's selected flag, because
     * the click came from the chip and not from the tag itself.
     */
    private void onRemoveTag(List<Object> entry, String tag, View chip, View clicked) {
        View tagView = (View) entry.get(0);
        tagView.setSelected(false);
        this.tagStore.getCategories().remove(tag);
        this.selectedTagsLayout.removeView(chip);
        this.recycledViews.add(chip);
        // Clearing slot 1 lets a later select show a chip again instead of treating the tag as
        // still displayed.
        entry.set(1, null);
    }

    private void onTagClick(TextView textView, String tag, View view) {
        // The state is read before toggling, so an unselected tag becomes selected and runs
        // select, while a selected one runs deselect.
        boolean isSelected = textView.isSelected();
        textView.setSelected(!isSelected);
        if (!isSelected) {
            select(tag);
        } else {
            deselect(tag);
        }
    }

    /**
     * The tag leaves the store even when it has no entry; a null slot 1 means there is no chip to
     * take out of the layout.
     */
    private void deselect(String tag) {
        this.tagStore.getCategories().remove(tag);
        List<Object> entry = this.tagItems.get(tag);
        if (entry == null) {
            return;
        }
        View chip = (View) entry.get(1);
        if (chip != null) {
            this.selectedTagsLayout.removeView(chip);
            this.recycledViews.add(chip);
            entry.set(1, null);
        }
    }

    /**
     * Every child of tagsLayout must be a TextView; its text becomes the tag key, so two
     * children with the same text share one entry and the later one wins.
     */
    public void bind() {
        // Arrays.asList gives a fixed-size list, so each entry allows set on its two slots but
        // never add or remove.
        for (int i = 0; i < this.tagsLayout.getChildCount(); i++) {
            final TextView textView = (TextView) this.tagsLayout.getChildAt(i);
            final String tag = textView.getText().toString();
            this.tagItems.put(tag, Arrays.asList(new Object[]{textView, null}));
            // Starting state comes from the store, so tags already stored show as selected and get
            // chips during bind, each moved to the end of the category collection in layout order.
            textView.setSelected(this.tagStore.getCategories().contains(tag));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TagSelector.this.onTagClick(textView, tag, view);
                }
            });
            if (textView.isSelected()) {
                select(tag);
            }
        }
    }
}
