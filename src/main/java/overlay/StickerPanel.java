/*
 * Every action looks up the selected sticker through currentTextSticker and does nothing when no
 * sticker is selected or the selected one is not a TextSticker. Each change that reaches a sticker
 * is followed by invalidate, so the sticker view redraws. The slider and the sticker stay in step
 * only through refresh, which onStickerAdded calls.
 */
package overlay;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.view.sticker.TextSticker;

import media.moviestudio.video.maker.R;

/**
 * Edits the selected text sticker: its button opens the colour picker (the colour comes back
 * through setProgress), its slider sets the text's opacity (0 to 100), applyFont its font.
 */
public class StickerPanel extends EditablePanel {
    private final StickerView stickerView;

    public StickerPanel(FreestyleActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        // The colour button only opens the host's picker; the picked colour arrives later in
        // setProgress.
        setAction(R.string.color, host::showColorPicker);
        // The slider value goes to setTextColorRatio as it is, so the slider's range of 0 to 100
        // is the ratio's range.
        setSlider(100, value -> {
            TextSticker sticker = currentTextSticker();
            if (sticker != null) {
                sticker.setTextColorRatio(value);
                stickerView.invalidate();
            }
        });
    }

    private TextSticker currentTextSticker() {
        return stickerView.getCurrentSticker() instanceof TextSticker ? (TextSticker) stickerView.getCurrentSticker() : null;
    }

    /** Puts the slider at the selected text sticker's opacity. */
    public void refresh() {
        TextSticker sticker = currentTextSticker();
        if (sticker != null) {
            setSliderValue(sticker.getTextColorRatio());
        }
    }

    public void onStickerAdded() {
        refresh();
    }

    public void applyFont(FontEntity entity) {
        TextSticker sticker = currentTextSticker();
        if (sticker != null && entity != null) {
            // setFontEntity returns the sticker, so resizeText runs on it with the new font
            // already set; a null font changes nothing.
            sticker.setFontEntity(entity).resizeText();
            stickerView.invalidate();
        }
    }

    public void setProgress(int color) {
        TextSticker sticker = currentTextSticker();
        if (sticker != null) {
            sticker.setTextColorEntity(new ColorEntity(0, color));
            stickerView.invalidate();
        }
    }
}
