/*
 * Holds the state of a text sticker in plain fields, each with a getter and a setter, so
 * TextSticker can read it all out with getOptions and put it back with setOptions. Nothing is
 * checked or derived here: every setter stores exactly what it is given, and every getter returns
 * the held reference. The four TextPaint fields and the entity fields are kept by reference, not
 * copied. The snapshot therefore stays apart from the live sticker only when the caller hands in
 * fresh objects. Fields that are never set keep Java defaults: null for objects, 0 for ints and
 * false for underline.
 */
package textoptions;

import android.text.Layout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;

/** A snapshot of a text sticker's text, paints and style, as TextSticker.getOptions takes it and setOptions restores it. */
public class StickerOptions {
    /**
     * Null until setText is called; an empty or null text is stored as given.
     */
    private String text;
    private int drawableId;
    /**
     * The main paint plus one paint each for the mask, border and shadow. Each is its own slot,
     * and any of them may still be null in an options object that was only partly filled.
     */
    private TextPaint textPaint;
    private TextPaint maskTextPaint;
    private TextPaint borderTextPaint;
    private TextPaint shadowTextPaint;
    private TextConfig textConfig;
    /**
     * Two indexes that are not range-checked here; a value outside what its reader expects is
     * stored as it is.
     */
    private int multipleColorIndex;
    private int blurColorIndex;
    private FontEntity fontEntity;
    /**
     * Each ColorEntity is paired with the int ratio field below it (text, background, border,
     * shadow). The two halves of a pair are set and read separately, so setting one leaves the
     * other unchanged.
     */
    private ColorEntity textColorEntity;
    private int textColorRatio;
    private ColorEntity bgColorEntity;
    private int bgColorRatio;
    private ColorEntity borderColorEntity;
    private int borderColorRatio;
    private ColorEntity shadowColorEntity;
    private int shadowColorRatio;
    /**
     * Shadow radius and layer, letter and line spacing and the text format are plain ints; an
     * options object that never had them set gives back 0.
     */
    private int shadowLayerRadius;
    private int shadowLayer;
    private int letterSpacing;
    private int lineSpacing;
    private int textFormat;
    /**
     * Android's Layout.Alignment, null until set, so a reader restoring it has to handle an
     * options object without one.
     */
    private Layout.Alignment alignment;
    private boolean underline;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Returns the held paint itself, so changing it changes this snapshot too.
     */
    public TextPaint getTextPaint() {
        return textPaint;
    }

    /**
     * Keeps the paint passed in, so later changes the caller makes to that paint show through this
     * object.
     */
    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public TextPaint getMaskTextPaint() {
        return maskTextPaint;
    }

    public void setMaskTextPaint(TextPaint maskTextPaint) {
        this.maskTextPaint = maskTextPaint;
    }

    public TextPaint getBorderTextPaint() {
        return borderTextPaint;
    }

    public void setBorderTextPaint(TextPaint borderTextPaint) {
        this.borderTextPaint = borderTextPaint;
    }

    public TextPaint getShadowTextPaint() {
        return shadowTextPaint;
    }

    public void setShadowTextPaint(TextPaint shadowTextPaint) {
        this.shadowTextPaint = shadowTextPaint;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
    }

    public int getMultipleColorIndex() {
        return multipleColorIndex;
    }

    public void setMultipleColorIndex(int multipleColorIndex) {
        this.multipleColorIndex = multipleColorIndex;
    }

    public int getBlurColorIndex() {
        return blurColorIndex;
    }

    public void setBlurColorIndex(int blurColorIndex) {
        this.blurColorIndex = blurColorIndex;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public void setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
    }

    public ColorEntity getTextColorEntity() {
        return textColorEntity;
    }

    public void setTextColorEntity(ColorEntity textColorEntity) {
        this.textColorEntity = textColorEntity;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public void setTextColorRatio(int textColorRatio) {
        this.textColorRatio = textColorRatio;
    }

    public ColorEntity getBgColorEntity() {
        return bgColorEntity;
    }

    public void setBgColorEntity(ColorEntity bgColorEntity) {
        this.bgColorEntity = bgColorEntity;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public void setBgColorRatio(int bgColorRatio) {
        this.bgColorRatio = bgColorRatio;
    }

    public ColorEntity getBorderColorEntity() {
        return borderColorEntity;
    }

    public void setBorderColorEntity(ColorEntity borderColorEntity) {
        this.borderColorEntity = borderColorEntity;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public void setBorderColorRatio(int borderColorRatio) {
        this.borderColorRatio = borderColorRatio;
    }

    public ColorEntity getShadowColorEntity() {
        return shadowColorEntity;
    }

    public void setShadowColorEntity(ColorEntity shadowColorEntity) {
        this.shadowColorEntity = shadowColorEntity;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public void setShadowColorRatio(int shadowColorRatio) {
        this.shadowColorRatio = shadowColorRatio;
    }

    public int getShadowLayerRadius() {
        return shadowLayerRadius;
    }

    public void setShadowLayerRadius(int shadowLayerRadius) {
        this.shadowLayerRadius = shadowLayerRadius;
    }

    public int getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(int shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(int textFormat) {
        this.textFormat = textFormat;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
