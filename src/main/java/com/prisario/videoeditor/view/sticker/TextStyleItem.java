/*
 * Builds the text style page: option icons for format, alignment, underline and bold/italic, plus
 * seek bars for size, shadow, shadow radius, letter spacing and line spacing, all acting on the
 * sticker view's current text sticker. Icon clicks go through applyStyleChange, which runs the
 * change, redraws the view and calls syncWithSticker. That call reads icon selection, bar
 * positions and value labels back from the sticker. Seek bar moves write straight to the sticker
 * and update their label. With no current text sticker, icon clicks are ignored and
 * syncWithSticker leaves the controls in their last state.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.pager.BasePagerItem;

import media.moviestudio.video.maker.R;

import util.RippleUtils;

public class TextStyleItem extends BasePagerItem implements View.OnClickListener {
    private StickerView stickerView;
    private SeekBar sizeSeekBar;
    private SeekBar shadowSeekBar;
    private SeekBar shadowDegreeSeekBar;
    private SeekBar wordSpacingSeekBar;
    private SeekBar rowSpacingSeekBar;

    private ImageView formatDefaultIcon;
    private ImageView formatLargeLargeIcon;
    private ImageView formatLargeSmallIcon;
    private ImageView formatSmallSmallIcon;

    private ImageView alignLeftIcon;
    private ImageView alignCenterIcon;
    private ImageView alignRightIcon;

    private ImageView underlineIcon;

    private ImageView normalIcon;
    private ImageView boldIcon;
    private ImageView italicIcon;

    private TextView sizeValueText;
    private TextView shadowValueText;
    private TextView shadowDegreeValueText;
    private TextView wordSpacingValueText;
    private TextView rowSpacingValueText;

    public TextStyleItem(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        // initViews must run before syncWithSticker, which writes into the views it looks up.
        initViews();
        syncWithSticker();
    }

    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(R.layout.sticker_text_style_pager_item, null);

        formatDefaultIcon = rootView.findViewById(R.id.iv_text_format_default);
        formatLargeLargeIcon = rootView.findViewById(R.id.iv_text_format_large_large);
        formatLargeSmallIcon = rootView.findViewById(R.id.iv_text_format_large_small);
        formatSmallSmallIcon = rootView.findViewById(R.id.iv_text_format_small_small);

        formatDefaultIcon.setOnClickListener(this);
        formatLargeLargeIcon.setOnClickListener(this);
        formatLargeSmallIcon.setOnClickListener(this);
        formatSmallSmallIcon.setOnClickListener(this);

        // 初始Alignment
        alignLeftIcon = rootView.findViewById(R.id.iv_text_alignment_left);
        alignCenterIcon = rootView.findViewById(R.id.iv_text_alignment_center);
        alignRightIcon = rootView.findViewById(R.id.iv_text_alignment_right);

        alignLeftIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);

        underlineIcon = rootView.findViewById(R.id.iv_text_underline);

        normalIcon = rootView.findViewById(R.id.iv_text_normal);
        boldIcon = rootView.findViewById(R.id.iv_text_bold);
        italicIcon = rootView.findViewById(R.id.iv_text_italic);

        underlineIcon.setOnClickListener(this);
        normalIcon.setOnClickListener(this);
        boldIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);

        sizeSeekBar = rootView.findViewById(R.id.seekBar_size);
        shadowSeekBar = rootView.findViewById(R.id.seekBar_shadow);
        shadowDegreeSeekBar = rootView.findViewById(R.id.seekBar_shadow_degree);
        wordSpacingSeekBar = rootView.findViewById(R.id.seekBar_word_spacing);
        rowSpacingSeekBar = rootView.findViewById(R.id.seekBar_row_spacing);

        sizeValueText = rootView.findViewById(R.id.tv_size_value);
        shadowValueText = rootView.findViewById(R.id.tv_shadow_size);
        shadowDegreeValueText = rootView.findViewById(R.id.tv_shadow_degree_size);
        wordSpacingValueText = rootView.findViewById(R.id.tv_word_spacing_size);
        rowSpacingValueText = rootView.findViewById(R.id.tv_row_spacing_size);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act, so setProgress from syncWithSticker or updateZoomProgress
                // zooms nothing; progress 0 is not sent to zoomCurrentText, yet the label still
                // shows 0.
                if (fromUser) {
                    if (stickerView.getCurrentTextSticker() != null && progress > 0) {
                        stickerView.zoomCurrentText(progress);
                    }
                    sizeValueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Before a drag, a zoom above 100 is lowered to 100, e.g. 150 becomes 100, while
                // 100 or less stays; getCurrentSticker is cast to TextSticker, so the current
                // sticker must be a text sticker or null.
                TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                if (sticker != null && sticker.getZoomValue() > 100) {
                    sticker.setZoomValue(100);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the size bar there is no fromUser check, so a setProgress from
                // syncWithSticker that changes the value also writes it back to the sticker and
                // resizes the text.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker()
                            .setShadowLayer(progress).resizeText();
                    stickerView.invalidate();
                }
                // The label updates even when no text sticker is selected.
                shadowValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowDegreeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker()
                            .setShadowLayerRadius(progress);
                    stickerView.invalidate();
                }
                shadowDegreeValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        wordSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Letter spacing and line spacing follow the shadow bar's pattern: set the value,
                // resize the text, redraw.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker()
                            .setLetterSpacing(progress).resizeText();
                    stickerView.invalidate();
                }
                wordSpacingValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rowSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker()
                            .setLineSpacing(progress).resizeText();
                    stickerView.invalidate();
                }
                rowSpacingValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // All eleven option icons share one tint list built from white and the theme color, so
        // they follow the same state colors.
        ColorStateList stateList = RippleUtils.createColorStateList(Color.WHITE,
                ContextCompat.getColor(activity, R.color.activity_theme));
        ImageViewCompat.setImageTintList(formatDefaultIcon, stateList);
        ImageViewCompat.setImageTintList(formatLargeLargeIcon, stateList);
        ImageViewCompat.setImageTintList(formatLargeSmallIcon, stateList);
        ImageViewCompat.setImageTintList(formatSmallSmallIcon, stateList);

        ImageViewCompat.setImageTintList(alignLeftIcon, stateList);
        ImageViewCompat.setImageTintList(alignCenterIcon, stateList);
        ImageViewCompat.setImageTintList(alignRightIcon, stateList);

        ImageViewCompat.setImageTintList(underlineIcon, stateList);

        ImageViewCompat.setImageTintList(normalIcon, stateList);
        ImageViewCompat.setImageTintList(boldIcon, stateList);
        ImageViewCompat.setImageTintList(italicIcon, stateList);
    }

    @Override
    public void attach(ViewGroup root) {
        super.attach(root);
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
        // Re-reads every control from the current text sticker; nothing changes when none is
        // selected.
        syncWithSticker();
    }

    public void refreshShadowControls() {
        // Both shadow bars are enabled only while the sticker's shadow is on; with no text sticker
        // they are left as they are.
        if (stickerView.getCurrentTextSticker() != null) {
            shadowSeekBar.setEnabled(stickerView.getCurrentTextSticker().isShadowEnable());
            shadowDegreeSeekBar.setEnabled(stickerView.getCurrentTextSticker().isShadowEnable());

            if (stickerView.getCurrentTextSticker().isShadowEnable()) {
                // newDrawable gives each bar its own copy of the letter-spacing bar's thumb, since
                // one Drawable instance shared between views would share its state and bounds.
                shadowSeekBar.setThumb(wordSpacingSeekBar.getThumb().getConstantState().newDrawable());
                shadowDegreeSeekBar.setThumb(wordSpacingSeekBar.getThumb().getConstantState().newDrawable());
            } else {
                // Shadow-off bars get the plain thumb resource instead.
                shadowSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.normal_seekbar_thumb));
                shadowDegreeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.normal_seekbar_thumb));
            }
        }
    }

    public void updateZoomProgress(int progress) {
        if (sizeSeekBar != null && sizeValueText != null) {
            // The bar receives the full value, but the label is capped at 100: progress 130 shows
            // "100".
            sizeSeekBar.setProgress(progress);
            sizeValueText.setText(String.valueOf(Math.min(progress, 100)));
        }
    }

    private void syncWithSticker() {
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker textSticker = stickerView.getCurrentTextSticker();

            // Format codes map to icons as 0 default, 1 large-large, 3 large-small and 2
            // small-small; any other code leaves the four icons as they were.
            switch (textSticker.getTextFormat()) {
                case 0: {
                    formatDefaultIcon.setSelected(true);
                    formatLargeLargeIcon.setSelected(false);
                    formatLargeSmallIcon.setSelected(false);
                    formatSmallSmallIcon.setSelected(false);

                }
                break;

                case 1: {
                    formatDefaultIcon.setSelected(false);
                    formatLargeLargeIcon.setSelected(true);
                    formatLargeSmallIcon.setSelected(false);
                    formatSmallSmallIcon.setSelected(false);
                }
                break;

                case 3: {
                    formatDefaultIcon.setSelected(false);
                    formatLargeLargeIcon.setSelected(false);
                    formatLargeSmallIcon.setSelected(true);
                    formatSmallSmallIcon.setSelected(false);
                }
                break;

                case 2: {
                    formatDefaultIcon.setSelected(false);
                    formatLargeLargeIcon.setSelected(false);
                    formatLargeSmallIcon.setSelected(false);
                    formatSmallSmallIcon.setSelected(true);
                }
                break;
            }

            // Only the three Layout.Alignment values are matched; any other value, null included,
            // leaves the alignment icons unchanged.
            Layout.Alignment align = textSticker.getAlignment();
            if (align == Layout.Alignment.ALIGN_NORMAL) {
                alignLeftIcon.setSelected(true);
                alignCenterIcon.setSelected(false);
                alignRightIcon.setSelected(false);
            } else if (align == Layout.Alignment.ALIGN_CENTER) {
                alignLeftIcon.setSelected(false);
                alignCenterIcon.setSelected(true);
                alignRightIcon.setSelected(false);
            } else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
                alignLeftIcon.setSelected(false);
                alignCenterIcon.setSelected(false);
                alignRightIcon.setSelected(true);
            }

            underlineIcon.setSelected(textSticker.getUnderline());

            // Normal shows selected only when neither bold nor italic is set; bold and italic
            // together select both of those icons.
            normalIcon.setSelected(!textSticker.getIsBold() && !textSticker.getItalic());
            boldIcon.setSelected(textSticker.getIsBold());
            italicIcon.setSelected(textSticker.getItalic());

            // These setProgress calls fire the listeners: the size bar ignores them as not from
            // the user, while the other four write their value back to the sticker when it
            // changes.
            sizeSeekBar.setProgress((int) textSticker.getZoomValue());
            sizeValueText.setText(String.valueOf((int) textSticker.getZoomValue()));

            shadowSeekBar.setProgress(textSticker.getShadowLayer());
            shadowValueText.setText("" + textSticker.getShadowLayer());

            shadowDegreeSeekBar.setProgress(textSticker.getShadowLayerRadius());
            shadowDegreeValueText.setText("" + textSticker.getShadowLayerRadius());

            wordSpacingSeekBar.setProgress(textSticker.getLetterSpacing());
            wordSpacingValueText.setText("" + textSticker.getLetterSpacing());

            rowSpacingSeekBar.setProgress(textSticker.getLineSpacing());
            rowSpacingValueText.setText("" + textSticker.getLineSpacing());
        }
    }

    public void applyStyleChange(TextSticker sticker, Runnable runnable) {
        // The change runs first, then the redraw, then syncWithSticker reads the new state; the
        // isSelected checks in onClick rely on that read-back. The sticker argument is not read
        // here.
        runnable.run();
        stickerView.invalidate();
        syncWithSticker();
    }

    @Override
    public void onClick(View v) {
        // Every option needs a current text sticker; without one the click is dropped.
        if (stickerView.getCurrentTextSticker() == null) {
            return;
        }
        TextSticker sticker = stickerView.getCurrentTextSticker();
        int id = v.getId();
        if (id == R.id.iv_text_format_default) {
            // A click on the format that is already selected returns at once, so no resize runs.
            if (formatDefaultIcon.isSelected()) {
                return;
            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextFormat(0)
                            .resizeText();
                }
            });
        } else if (id == R.id.iv_text_format_large_large) {
            if (formatLargeLargeIcon.isSelected()) {
                return;
            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextFormat(1)
                            .resizeText();
                }
            });
        } else if (id == R.id.iv_text_format_large_small) {
            if (formatLargeSmallIcon.isSelected()) {
                return;
            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    // Large-small uses code 3 and small-small code 2, matching the mapping in
                    // syncWithSticker.
                    sticker.setTextFormat(3)
                            .resizeText();
                }
            });
        } else if (id == R.id.iv_text_format_small_small) {
            if (formatSmallSmallIcon.isSelected()) {
                return;
            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextFormat(2)
                            .resizeText();
                }
            });
        }


        // ==== Alignment选项 ====

        else if (id == R.id.iv_text_alignment_left) {
            // A click on the alignment that is already selected is ignored; ALIGN_NORMAL is the
            // left icon and ALIGN_OPPOSITE the right, as in syncWithSticker.
            if (alignLeftIcon.isSelected()) {
                return;
            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                            .resizeText();
                }
            });
        } else if (id == R.id.iv_text_alignment_center) {
            if (alignCenterIcon.isSelected()) {
                return;

            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            .resizeText();
                }
            });
        } else if (id == R.id.iv_text_alignment_right) {
            if (alignRightIcon.isSelected()) {
                return;
            }
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                            .resizeText();
                }
            });
        }


        // ==== 下划线&样式选项 ====
        else if (id == R.id.iv_text_underline) {
            // Underline, bold and italic flip on every click with no selected check, and none of
            // them calls resizeText.
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setUnderline(!sticker.getUnderline());
                }
            });
        } else if (id == R.id.iv_text_normal) {
            // Normal clears both bold and italic rather than toggling them.
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setBold(false);
                    sticker.setItalic(false);
                }
            });
        } else if (id == R.id.iv_text_bold) {
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setBold(!sticker.getIsBold());
                }
            });
        } else if (id == R.id.iv_text_italic) {
            applyStyleChange(sticker, new Runnable() {
                @Override
                public void run() {
                    sticker.setItalic(!sticker.getItalic());
                }
            });
        }
    }
}
