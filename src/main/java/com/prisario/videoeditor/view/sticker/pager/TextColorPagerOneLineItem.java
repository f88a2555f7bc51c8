/*
 * Drives the colour page of a text sticker editor. Four target views (text, background, border,
 * shadow) choose which colour property of the StickerView's current TextSticker a horizontal
 * colour list edits, and a seek bar shows that property's ratio. selectView keeps one target
 * selected, and updateColorState syncs the seek bar, the list's scroll position and the check
 * marks. A click on a colour holder wraps its change in StickerHistory record/apply, redraws the
 * StickerView, then calls refreshChecked, which rebinds every row with a "check" payload. The
 * holders all read the same outer fields, and this class never assigns them, so they must be set
 * before refresh or any click.
 */
package com.prisario.videoeditor.view.sticker.pager;

import com.prisario.videoeditor.utils.DensityUtils;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.view.seekbar.CustomSeekBar;
import com.prisario.videoeditor.view.sticker.StickerHistory;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.List;

import media.moviestudio.video.maker.R;

public class TextColorPagerOneLineItem extends BasePagerItem implements View.OnClickListener {
    /**
     * Source of the sticker being edited; when getCurrentTextSticker() returns null, every update
     * and click below does nothing to the sticker.
     */
    private StickerView stickerView;
    protected View textColorView;
    protected View backgroundColorView;
    protected View borderColorView;
    protected View shadowColorView;
    /**
     * Compared by identity against the four target views to decide which sticker property is shown
     * and edited; if it matches none, no branch runs.
     */
    protected View selectedView;
    protected ColorAdapter colorAdapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Shows the ratio of the property picked by selectedView; holder clicks also set its progress
     * and enabled state directly.
     */
    private CustomSeekBar colorSeekBar;
    /**
     * Shows the border-size drawable only while the border target is selected, otherwise a
     * transparent shape.
     */
    private ImageView indicatorIcon;

    @Override
    public void attach(ViewGroup parent) {
        super.attach(parent);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void refresh() {
        // A full refresh also scrolls the list, unlike updateColorState(true).
        updateColorState(false);
    }

    /**
     * justSeekBar only suppresses the scroll in the text branch; the background, border and shadow
     * branches scroll regardless. The check marks are refreshed first and independently of whether
     * a sticker exists.
     */
    protected void updateColorState(boolean justSeekBar) {
        indicatorIcon.setImageResource(selectedView == borderColorView ? R.drawable.vm_vector_text_border_size : R.drawable.vm_shape_transparent_icon);
        colorAdapter.refreshChecked();
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (selectedView == textColorView) {
                // The seek bar stays disabled while the stored entity equals ColorEntity(0, 0),
                // and otherwise takes the property's ratio as progress.
                colorSeekBar.setEnabled(!sticker.getTextColorEntity().equals(new ColorEntity(0, 0)));
                colorSeekBar.setProgress(sticker.getTextColorRatio());
                // The text list scrolls only when the sticker reports colour text, so a sticker
                // without it keeps the list where it was.
                if (sticker.isColorText() && !justSeekBar) {
                    ColorEntity colorEntity = sticker.getTextColorEntity();
                    // indexOfColor returns -1 for a colour not in the list; Math.max clamps that
                    // to 0, so the list scrolls to its first item instead of failing.
                    int ypos = Math.max(colorAdapter.indexOfColor(colorEntity), 0);
                    layoutManager.scrollToPosition(ypos);
                }
            } else if (selectedView == backgroundColorView) {
                colorSeekBar.setEnabled(!sticker.getBgColorEntity().equals(new ColorEntity(0, 0)));
                colorSeekBar.setProgress(sticker.getBgColorRatio());
                ColorEntity colorEntity = sticker.getBgColorEntity();
                int ypos = Math.max(colorAdapter.indexOfColor(colorEntity), 0);
                layoutManager.scrollToPosition(ypos);
            } else if (selectedView == borderColorView) {
                colorSeekBar.setEnabled(!sticker.getBorderColorEntity().equals(new ColorEntity(0, 0)));
                colorSeekBar.setProgress(sticker.getBorderColorRatio());
                ColorEntity colorEntity = sticker.getBorderColorEntity();
                int ypos = Math.max(colorAdapter.indexOfColor(colorEntity), 0);
                layoutManager.scrollToPosition(ypos);
            } else if (selectedView == shadowColorView) {
                colorSeekBar.setEnabled(!sticker.getShadowColorEntity().equals(new ColorEntity(0, 0)));
                colorSeekBar.setProgress(sticker.getShadowColorRatio());
                ColorEntity colorEntity = sticker.getShadowColorEntity();
                int ypos = Math.max(colorAdapter.indexOfColor(colorEntity), 0);
                layoutManager.scrollToPosition(ypos);
            }
        }
    }

    /**
     * Clears the previous target's selected state first, so at most one target view is selected;
     * onClick relies on isSelected() of that single view.
     */
    protected void selectView(@NonNull View selectedView) {
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        this.selectedView = selectedView;
        this.selectedView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_color) {
            if (textColorView.isSelected()) {
                return;
            }
            selectView(textColorView);
            updateColorState(false);
        } else if (id == R.id.background_color) {
            if (backgroundColorView.isSelected()) {
                return;
            }
            selectView(backgroundColorView);
            updateColorState(false);
        } else if (id == R.id.border_color) {
            if (borderColorView.isSelected()) {
                return;
            }
            selectView(borderColorView);
            updateColorState(false);
        } else if (id == R.id.shadow_color) {
            if (shadowColorView.isSelected()) {
                return;
            }
            selectView(shadowColorView);
            updateColorState(false);
        }
    }

    /**
     * The BasePagerItem super constructor receives null here.
     */
    protected TextColorPagerOneLineItem() {
        super(null);
    }

    /**
     * Row 0 gets view type -1 and the ColorNullHolder with item_color_null; every other row gets
     * type 0 and a ColorHolder, so the casts in both bind methods rely on this split.
     */
    protected class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected List<ColorEntity> colors;

        @Override
        public int getItemCount() {
            // A null list is treated as empty instead of throwing.
            return colors == null ? 0 : colors.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? -1 : 0;
        }

        TextColorPagerOneLineItem pagerItem;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // A non-empty payload, as sent by refreshChecked, only updates the selection mark and
            // keeps the bound background; an empty one goes through super, which calls the
            // two-argument bind for a full rebind.
            if (payloads.isEmpty())
                super.onBindViewHolder(holder, position, payloads);
            else if (getItemViewType(position) == -1)
                ((ColorNullHolder) holder).updateSelection(position);
            else
                ((ColorHolder) holder).updateSelection(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == -1)
                ((ColorNullHolder) holder).bind(colors.get(position));
            else
                ((ColorHolder) holder).bind(colors.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int colorType) {
            // Holders are inner classes of the pager item, so they are created through
            // pagerItem.new, and pagerItem must be set before the list creates rows.
            if (colorType == -1) {
                return pagerItem.new ColorNullHolder(LayoutInflater.from(pagerItem.activity).inflate(R.layout.item_color_null, parent, false));
            } else
                return pagerItem.new ColorHolder(LayoutInflater.from(pagerItem.activity).inflate(R.layout.vm_item_color, parent, false));
        }

        /**
         * Matches by ColorEntity.equals and gives -1 when the colour is absent.
         */
        public int indexOfColor(ColorEntity colorEntity) {
            return colors.indexOf(colorEntity);
        }

        public void refreshChecked() {
            // Rebinds every row with the "check" payload, so only the marks change and the
            // backgrounds are not rebuilt.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * A normal swatch row showing a check icon when its colour is the current value of the
     * selected property.
     */
    protected class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private ImageView selectIcon;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            // Starts with a solid color0 background; the TL_BR gradient replaces it only when both
            // color0 and color1 are non-zero. For example, color0 red with color1 0 stays solid
            // red.
            itemView.setBackgroundColor(colorEntity.getColor0());
            if (colorEntity.getColor0() != 0 && colorEntity.getColor1() != 0) {
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorEntity.getColor0(), colorEntity.getColor1()});
                itemView.setBackground(gradientDrawable);
            }
            updateSelection(getAdapterPosition());
        }

        public void updateSelection(int position) {
            boolean selected = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = stickerView.getCurrentTextSticker();
                // For the text target a match also needs isColorText(), so equal colours alone do
                // not mark the row.
                if (selectedView == textColorView) {
                    selected = colorEntity.equals(textSticker.getTextColorEntity()) && textSticker.isColorText();
                } else if (selectedView == backgroundColorView) {
                    selected = colorEntity.equals(textSticker.getBgColorEntity());
                } else if (selectedView == borderColorView) {
                    selected = colorEntity.equals(textSticker.getBorderColorEntity());
                } else if (selectedView == shadowColorView) {
                    selected = colorEntity.equals(textSticker.getShadowColorEntity());
                }
            }
            selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() == null) {
                return;
            }
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            // The history snapshot is taken before any property changes, so apply() can pair the
            // old state with the new one.
            StickerHistory record = new StickerHistory(textSticker);
            record.record();
            if (selectedView == textColorView) {
                if (colorEntity.equals(textSticker.getTextColorEntity())) {
                    return;
                }
                colorSeekBar.setEnabled(true);
                if (textSticker.getTextColorRatio() == 0) {
                    textSticker.setTextColorRatio(100);
                    colorSeekBar.setProgress(100);
                }
                // Only the text colour calls resizeText() after being set; the other properties
                // just store the entity.
                textSticker.setTextColorEntity(colorEntity).resizeText();
            } else if (selectedView == backgroundColorView) {
                if (colorEntity.equals(textSticker.getBgColorEntity())) {
                    return;
                }
                colorSeekBar.setEnabled(true);
                if (textSticker.getBgColorRatio() == 0) {
                    textSticker.setBackgroundColorRatio(100);
                    colorSeekBar.setProgress(100);
                }
                textSticker.setBgColorEntity(colorEntity);
            } else if (selectedView == borderColorView) {
                if (colorEntity.equals(textSticker.getBorderColorEntity())) {
                    return;
                }
                colorSeekBar.setEnabled(true);
                if (textSticker.getBorderColorRatio() == 0) {
                    textSticker.setBorderColorRatio(50);
                    colorSeekBar.setProgress(50);
                }
                textSticker.setBorderColorEntity(colorEntity);
            } else if (selectedView == shadowColorView) {
                if (colorEntity.equals(textSticker.getShadowColorEntity())) {
                    return;
                }
                colorSeekBar.setEnabled(true);
                if (textSticker.getShadowColorRatio() == 0) {
                    textSticker.setShadowColorRatio(50);
                    colorSeekBar.setProgress(50);
                }
                textSticker.setShadowColorEntity(colorEntity);
            }
            // Redraw first, then commit the history entry, then update every row's mark so the
            // previous swatch loses its check.
            stickerView.invalidate();
            record.apply();
            colorAdapter.refreshChecked();
        }
    }

    /**
     * The first row of ColorAdapter, which shows selection with a stroke foreground instead of a
     * check icon.
     */
    protected class ColorNullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private FrameLayout nullFrame;
        private ImageView nullIcon;
        private GradientDrawable cornerDrawable;
        private GradientDrawable strokeDrawable;

        public ColorNullHolder(@NonNull View itemView) {
            super(itemView);
            nullFrame = itemView.findViewById(R.id.frame_null);
            nullIcon = itemView.findViewById(R.id.iv_null);
            itemView.setOnClickListener(this);
            // Both drawables are built once per holder from the outer item's activity, with 5dp
            // corners; the stroke is 2dp in colorPrimary.
            cornerDrawable = new GradientDrawable();
            cornerDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5.0f));
            cornerDrawable.setColor(ContextCompat.getColor(activity, R.color.text_color_alpha0d));
            strokeDrawable = new GradientDrawable();
            strokeDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5.0f));
            strokeDrawable.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        public void bind(ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            nullFrame.setBackground(cornerDrawable);
            updateSelection(getAdapterPosition());
        }

        public void updateSelection(int position) {
            boolean selected = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = stickerView.getCurrentTextSticker();
                if (selectedView == textColorView) {
                    selected = colorEntity.equals(textSticker.getTextColorEntity()) && textSticker.isColorText();
                } else if (selectedView == backgroundColorView) {
                    selected = colorEntity.equals(textSticker.getBgColorEntity());
                } else if (selectedView == borderColorView) {
                    selected = colorEntity.equals(textSticker.getBorderColorEntity());
                } else if (selectedView == shadowColorView) {
                    selected = colorEntity.equals(textSticker.getShadowColorEntity());
                }
            }
            // The stroke sits on the frame's foreground so the grey corner background stays
            // visible beneath it.
            nullFrame.setForeground(selected ? strokeDrawable : null);
        }

        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() == null) {
                return;
            }
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            StickerHistory record = new StickerHistory(textSticker);
            record.record();
            if (selectedView == textColorView) {
                if (colorEntity.equals(textSticker.getTextColorEntity())) {
                    return;
                }
                colorSeekBar.setProgress(0);
                colorSeekBar.setEnabled(false);
                textSticker.setTextColorRatio(0);
                // As in ColorHolder, only the text colour triggers resizeText().
                textSticker.setTextColorEntity(colorEntity).resizeText();
            } else if (selectedView == backgroundColorView) {
                if (colorEntity.equals(textSticker.getBgColorEntity())) {
                    return;
                }
                colorSeekBar.setProgress(0);
                colorSeekBar.setEnabled(false);
                textSticker.setBackgroundColorRatio(0);
                textSticker.setBgColorEntity(colorEntity);
            } else if (selectedView == borderColorView) {
                if (colorEntity.equals(textSticker.getBorderColorEntity())) {
                    return;
                }
                colorSeekBar.setProgress(0);
                colorSeekBar.setEnabled(false);
                textSticker.setBorderColorRatio(0);
                textSticker.setBorderColorEntity(colorEntity);
            } else if (selectedView == shadowColorView) {
                if (colorEntity.equals(textSticker.getShadowColorEntity())) {
                    return;
                }
                colorSeekBar.setProgress(0);
                colorSeekBar.setEnabled(false);
                textSticker.setShadowColorRatio(0);
                textSticker.setShadowColorEntity(colorEntity);
            }
            // Same order as ColorHolder: redraw, commit history, then refresh every mark.
            stickerView.invalidate();
            record.apply();
            colorAdapter.refreshChecked();
        }
    }

    /**
     * A swatch row for two-colour entries that always draws a TL_BR gradient of color0 and color1,
     * even when one of them is 0.
     */
    protected class GradientColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private GradientDrawable gradientDrawable;

        private ImageView selectIcon;

        public GradientColorHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            // A new drawable is built on each bind because the colours change as the holder is
            // reused.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorEntity.getColor0(), colorEntity.getColor1()});
            itemView.setBackground(gradientDrawable);
            updateSelection();
        }

        /**
         * Uses the same matching rules as ColorHolder, including the isColorText() condition for
         * the text target.
         */
        public void updateSelection() {
            boolean selected = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = stickerView.getCurrentTextSticker();
                if (selectedView == textColorView) {
                    selected = colorEntity.equals(textSticker.getTextColorEntity()) && textSticker.isColorText();
                } else if (selectedView == backgroundColorView) {
                    selected = colorEntity.equals(textSticker.getBgColorEntity());
                } else if (selectedView == borderColorView) {
                    selected = colorEntity.equals(textSticker.getBorderColorEntity());
                } else if (selectedView == shadowColorView) {
                    selected = colorEntity.equals(textSticker.getShadowColorEntity());
                }
            }
            selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() == null) {
                return;
            }
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            StickerHistory record = new StickerHistory(textSticker);
            record.record();
            if (selectedView == textColorView) {
                if (colorEntity.equals(textSticker.getTextColorEntity())) {
                    return;
                }
                colorSeekBar.setEnabled(true);
                // A zero ratio is raised to 100 for text and to 50 for border, matching
                // ColorHolder.
                if (textSticker.getTextColorRatio() == 0) {
                    textSticker.setTextColorRatio(100);
                    colorSeekBar.setProgress(100);
                }
                textSticker.setTextColorEntity(colorEntity).resizeText();
            } else
            if (selectedView == borderColorView) {
                if (colorEntity.equals(textSticker.getBorderColorEntity())) {
                    return;
                }
                colorSeekBar.setEnabled(true);
                if (textSticker.getBorderColorRatio() == 0) {
                    textSticker.setBorderColorRatio(50);
                    colorSeekBar.setProgress(50);
                }
                textSticker.setBorderColorEntity(colorEntity);
            }
            stickerView.invalidate();
            record.apply();
            colorAdapter.refreshChecked();
        }
    }

    /**
     * Has a single view type, so every row is a GradientColorHolder inflated from vm_item_color.
     */
    protected class GradientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected List<ColorEntity> colors;

        @Override
        public int getItemCount() {
            // colors must be set before the list asks for its count, since a null list here
            // throws.
            return colors.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return pagerItem.new GradientColorHolder(LayoutInflater.from(pagerItem.activity).inflate(R.layout.vm_item_color, parent, false));
        }

        TextColorPagerOneLineItem pagerItem;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((GradientColorHolder) viewHolder).bind(colors.get(i));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> list) {
            // A non-empty payload only re-evaluates the check icon; an empty one goes through
            // super to the full bind, which rebuilds the gradient.
            if (list.isEmpty())
                super.onBindViewHolder(viewHolder, i, list);
            else
                ((GradientColorHolder) viewHolder).updateSelection();
        }

    }
}
