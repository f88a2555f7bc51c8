/*
 * Read-only preset text style: every field has only a getter, so the JSON reader sets the values
 * by field name. A reader that creates the object through the implicit no-argument constructor
 * keeps the initial values below for any key the JSON leaves out. Those initial values therefore
 * act as the style's defaults.
 */
package com.prisario.videoeditor.entity;

/**
 * A preset text style, read from the style list (JSON, by field name). The colour indices point
 * into ColorLibrary's lists; a shader, gradient or colour index below 0 means none.
 */
public class TextConfig {
    private String previewIcon;
    private String typefaceThumb;
    private int bubbleIndex;
    /**
     * The shader, gradient and colour indices start at -1, meaning none. For example, a style
     * whose JSON gives only textColorIndex 3 gets colour index 3 and leaves the other five at -1.
     */
    private int textBitmapShaderIndex = -1;
    private int textMultipleColorShaderIndex = -1;
    private int textGradientColorIndex = -1;
    private int textMultipleColorIndex = -1;
    private int textBlurColorIndex = -1;
    private int textColorIndex = -1;
    /**
     * textColorRatio starts at 100. The background, border and shadow ratios start at 0, so a
     * style without those keys gets 100 for text and 0 for the other three.
     */
    private int textColorRatio = 100;
    /**
     * The background, border and shadow indices start at 0, not -1. Such a style therefore points
     * at entry 0 unless its JSON gives a negative value.
     */
    private int bgColorEntityIndex;
    private int bgColorRatio;
    private int borderColorEntityIndex;
    private int borderColorRatio;
    private int shadowColorEntityIndex;
    private int shadowColorRatio;
    private int shadowLayerRadius;
    private int shadowLayer;
    private int letterSpacing;
    private int lineSpacing;
    private int textFormatIndex;
    /**
     * Starts at 1, unlike the other indices, so a style without the key gets alignment index 1.
     */
    private int alignmentIndex = 1;
    private boolean hasUnderline;
    private boolean bold;
    private boolean italic;

    public String getPreviewIcon() {
        return previewIcon;
    }

    public String getTypefaceThumb() {
        return typefaceThumb;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public int getTextBitmapShaderIndex() {
        return textBitmapShaderIndex;
    }

    public int getTextMultipleColorShaderIndex() {
        return textMultipleColorShaderIndex;
    }

    public int getTextGradientColorIndex() {
        return textGradientColorIndex;
    }

    public int getTextMultipleColorIndex() {
        return textMultipleColorIndex;
    }

    public int getTextBlurColorIndex() {
        return textBlurColorIndex;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public int getBgColorEntityIndex() {
        return bgColorEntityIndex;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public int getBorderColorEntityIndex() {
        return borderColorEntityIndex;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public int getShadowColorEntityIndex() {
        return shadowColorEntityIndex;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public int getShadowLayerRadius() {
        return shadowLayerRadius;
    }

    public int getShadowLayer() {
        return shadowLayer;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextFormatIndex() {
        return textFormatIndex;
    }

    public int getAlignmentIndex() {
        return alignmentIndex;
    }

    public boolean isHasUnderline() {
        return hasUnderline;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
