/*
 * A text sticker drawn on a Canvas. The text is laid out four times into StaticLayouts, one per
 * TextPaint: fill, mask, stroke border and shadow. These sit over a background drawable whose
 * intrinsic size is the sticker's width and height. Style setters change fields and paints, but
 * only resizeText rebuilds the layouts, so it has to run after text or style changes and before
 * draw or drawSave, which use the layouts directly. setStickerBackgroundDrawable picks the
 * background and the text insets into textRect. setTextConfig applies a whole preset and ends with
 * resizeText, and getOptions/setOptions copy the state out to and back from a StickerOptions.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.ColorLibrary;
import com.prisario.videoeditor.utils.MaterialResources;
import com.prisario.videoeditor.utils.StickerTextUtils;

import font.FontLibrary;
import textoptions.StickerOptions;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;
import util.DeviceUtils;

/**
 * Width and height come from the drawable's intrinsic size, so the drawable must be set whenever
 * getWidth, getHeight, draw or the colour setters that build gradients run.
 */
public class TextSticker extends Sticker {
    /**
     * Only the starting value of zoomValue; in this class it is only stored and returned.
     */
    public static final float DEFAULT_ZOOM_VALUE = 20f;
    /**
     * Appended to the kept text when resizeText truncates text that still overflows at the minimum
     * size.
     */
    private static final String mEllipsis = "…";
    /**
     * Inset in pixels used on each side of a GradientDrawable background; resizeText sizes that
     * drawable to the layout plus twice this, e.g. a 200x60 layout gives a 232x92 background.
     */
    private static int textPadding = 16;
    /**
     * Bounds handed to the background drawable before drawing, reset to (0, 0, width, height) on
     * every setDrawable call.
     */
    private final Rect realBounds;
    private final Context context;
    private Drawable drawable;
    /**
     * Area inside the background where text is laid out; in the bubble branch of resizeText the
     * layouts wrap to its width and are shrunk to fit its height.
     */
    private Rect textRect;
    /**
     * Starting size for the shrink loop in resizeText, and the fixed size used for
     * GradientDrawable backgrounds.
     */
    private float maxTextSizePixels;
    private float minTextSizePixels;
    /**
     * Larger starting sizes chosen in resizeText for specific bubble backgrounds.
     */
    private float maxTextSizePixels2Line;
    private float maxTextSizePixels3Line;
    /**
     * Every style setter changes all four paints alike so the four layouts break lines identically
     * and the layers stay aligned glyph for glyph.
     */
    private TextPaint textPaint;
    private TextPaint maskTextPaint;
    private TextPaint borderTextPaint;
    private TextPaint shadowTextPaint;
    /**
     * Null until the first resizeText that reaches a layout step.
     */
    private StaticLayout staticLayout;
    private StaticLayout maskStaticLayout;
    private StaticLayout borderStaticLayout;
    private StaticLayout shadowStaticLayout;
    /**
     * Holds the fill text so an alpha span can be attached when multipleColorIndex is set.
     */
    private SpannableString spannableString;

    private Layout.Alignment alignment;
    private String text;
    /**
     * Added to mLineSpacing / 100 for every layout, so mLineSpacing 50 gives a multiplier of 1.5.
     */
    private float lineSpacingMultiplier = 1.0F;
    private float lineSpacingExtra = 0.0F;

    private FontEntity fontEntity;

    private TextConfig textConfig;
    private String textConfigPath;
    /**
     * When true, getInputHeight and getInputingWidth report 70% of the drawable size.
     */
    private boolean isInputing;

    private int drawableId;
    private float oldZoomValue;
    private float zoomValue = DEFAULT_ZOOM_VALUE;
    private int curX;
    /**
     * -1 means unset; setTextColorEntity resets it to -1 and setTextConfig sets it from the
     * preset.
     */
    private int multipleColorIndex = -1;
    /**
     * draw paints the mask layout only when this is zero or more.
     */
    private int blurColorIndex = -1;

    /**
     * Passed to StickerTextUtils.formatText before every layout, so it applies at the next
     * resizeText.
     */
    private int textFormat;
    /**
     * Percentage turned into em letter spacing by dividing by 100.
     */
    private int mLetterSpacing;
    private int mLineSpacing;

    /**
     * 文字颜色
     */
    private ColorEntity textColorEntity = new ColorEntity(0, -1);
    //文字颜色透明度
    private int textColorRatio = 100;
    //最近一次非零的文字颜色透明度
    private int textColorRatioShow = 100;

    /**
     * 背景颜色
     */
    private ColorEntity bgColorEntity = new ColorEntity(0, Color.TRANSPARENT);
    /**
     * Percentage fed to colorWithRatio for the background colour; the Show copy keeps the last
     * non-zero value set through setBackgroundColorRatio.
     */
    private int bgColorRatio = 100;
    private int bgColorRatioShow = 100;

    /**
     * 文字描边
     */
    private ColorEntity borderColorEntity = new ColorEntity(0, Color.TRANSPARENT);
    /**
     * Zero makes draw skip the border layout. The constructor makes the stroke ratio*6/100 px wide
     * (50 gives 3 px), and setBorderColorRatio later uses ratio*8/100.
     */
    private int borderColorRatio = 50;

    /**
     * 文字阴影
     */
    private ColorEntity shadowColorEntity = new ColorEntity(0, Color.TRANSPARENT);
    /**
     * Alpha percentage of the shadow colour, used only while shadowEnable is true.
     */
    private int shadowColorRatio = 100;
    //最近一次非零的阴影透明度
    private int shadowColorRatioShow = 100;

    /**
     * Percentages turned into the shadow blur radius and offset by setShadowLayer().
     */
    private int mShadowLayerRadius = 50;
    private int mShadowLayer = 50;

    // 是否启用阴影
    private boolean shadowEnable = false;

    // 下划线
    private boolean hasUnderline;


    /**
     * Stores the offset percentage and reapplies the whole shadow layer so the radius and colour
     * are kept.
     */
    public TextSticker setShadowLayer(@IntRange(from = 0, to = 100) int shadowLayer) {
        mShadowLayer = shadowLayer;
        setShadowLayer();
        return this;
    }

    
    
    @NonNull
    @Override
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Changes only the fill paint; setTextColorEntity and setTextColorRatio overwrite this
        // alpha later.
        textPaint.setAlpha(alpha);
        return this;
    }

    @Override
    public TextSticker setDrawable(Drawable drawable) {
        // Uses the same textPadding inset on all four sides.
        return setDrawable(drawable, textPadding, textPadding, textPadding, textPadding);
    }

    private void setShadowLayer() {
        // Maps percentages to pixels: radius 3*r/100 + 0.1 and offset 6*l/100 on both axes, so
        // r=50, l=50 gives radius 1.6 and offset 3. The +0.1 keeps the radius above zero, which
        // Paint treats as removing the layer. With the shadow disabled the colour's alpha is 0; at
        // ratio 100 it is 255.
        shadowTextPaint.setShadowLayer(3f * mShadowLayerRadius / 100 + 0.1f, 6f * mShadowLayer / 100, 6f * mShadowLayer / 100, ColorUtils.setAlphaComponent(shadowColorEntity.getColor0(), shadowEnable ? shadowColorRatio * 255 / 100 : 0));
    }

    /**
     * Parameters run left, right, top, bottom, unlike Rect. The drawable is assigned first so
     * getWidth and getHeight read the new one; e.g. 300x200 with 16 on every side gives textRect
     * (16, 16, 284, 184).
     */
    public TextSticker setDrawable(@NonNull Drawable drawable, int insertLeft, int insertRight, int insertTop, int insertBottom) {
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        this.textRect.set(insertLeft, insertTop, getWidth() - insertRight, getHeight() - insertBottom);
        return this;
    }

    @NonNull
    public TextSticker setDrawable(@NonNull Drawable drawable, @Nullable Rect region) {
        // A null region lets text use the whole drawable, which draw then centres vertically from
        // the top edge.
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        if (region == null) {
            textRect.set(0, 0, getWidth(), getHeight());
        } else {
            textRect.set(region.left, region.top, region.right, region.bottom);
        }
        return this;
    }

    /**
     * Id 0 falls back to the first background. The order matters: the copies of textPaint are made
     * after its size and typeface are set so they inherit them. The background is set before
     * setTextColorEntity, whose gradient needs the drawable's size. No layouts exist yet, so text
     * and resizeText must follow before drawing.
     */
    public TextSticker(@NonNull Context context, int drawableId) {
        this.context = context;
        this.drawableId = drawableId;
        if (drawableId == 0) {
            this.drawableId = R.mipmap.sticker_background0;
        }
        realBounds = new Rect();
        textRect = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // A minimum of 0 sp lets the shrink loop in resizeText go down to a 0 px text size.
        this.minTextSizePixels = DensityUtils.spToPx(context, 0);
        this.maxTextSizePixels = DensityUtils.spToPx(context, 24);
        this.maxTextSizePixels2Line = DensityUtils.spToPx(context, 32);
        this.maxTextSizePixels3Line = DensityUtils.spToPx(context, 48);
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.textPaint.setTextSize(minTextSizePixels);
        this.textPaint.setTypeface(Typeface.create(MaterialResources.fontPaths[0], Typeface.NORMAL));

        // TextPaint copies made from the configured fill paint; after this point each of the four
        // must be changed separately.
        maskTextPaint = new TextPaint(textPaint);
        maskTextPaint.setColor(0xffff2fca);
        borderTextPaint = new TextPaint(textPaint);
        borderTextPaint.setStyle(Paint.Style.STROKE);
        borderTextPaint.setStrokeWidth(borderColorRatio * 6 / 100.0f);
        borderTextPaint.setColor(borderColorEntity.getColor0());
        shadowTextPaint = new TextPaint(textPaint);
        setShadowLayer();
        setStickerBackgroundDrawable(this.drawableId);
        setTextColorEntity(textColorEntity);
    }


    /**
     * Turns on an opaque black shadow at full strength; setShadowColorRatio reapplies the layer so
     * the new colour takes effect.
     */
    private void changeShadowByBackDrawable() {
        shadowEnable = true;
        shadowColorEntity = new ColorEntity(0, 0xFF000000);
        setShadowColorRatio(100);
    }

    /**
     * Scales the bitmap so its side matching the layout's shorter side fills it: a 400x100 layout
     * with a 200x200 bitmap gives 100/200 = 0.5. CLAMP stretches edge pixels past the bitmap.
     * staticLayout must already exist, i.e. resizeText has run.
     */
    private TextSticker setMultipleColorShader(Bitmap shaderBitmap) {

        Matrix matrix = new Matrix();
        float scale_x = 1.0F * (staticLayout.getWidth() > staticLayout.getHeight() ? staticLayout.getHeight() : staticLayout.getWidth()) / (staticLayout.getWidth() > staticLayout.getHeight() ? shaderBitmap.getHeight() : shaderBitmap.getWidth());
        matrix.setScale(scale_x, scale_x);
        BitmapShader bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        textPaint.setShader(bitmapShader);
        return this;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // Forces anti-aliasing and bitmap filtering on every paint drawn to this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.save();
        Matrix matrix;
        // A flip uses a copy of the sticker matrix so getMatrix() itself is not changed, mirrored
        // about the drawable's centre.
        if (isFlippedHorizontally() || isFlippedVertically()) {
            matrix = new Matrix();
            matrix.set(getMatrix());
            matrix.preScale(isFlippedHorizontally() ? -1 : 1, isFlippedVertically() ? -1 : 1, getWidth() / 2F, getHeight() / 2F);

        } else {
            matrix = getMatrix();
        }
        // Background and text are drawn in separate save/restore blocks under the same matrix.
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        canvas.concat(matrix);
        // Integer vertical centring. With a full-width textRect the text is centred in the whole
        // sticker: height 200 and layout 90 give 100 - 45 = 55. Otherwise it is centred in
        // textRect: top 44, height 112 and layout 60 give 44 + 56 - 30 = 70.
        if (this.textRect.width() == getWidth()) {
            canvas.translate(0.0F, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }
        // Shadow goes first so later layers cover it, the border is skipped at ratio 0, the mask
        // is drawn only with a blur index, and the fill is always on top.
        shadowStaticLayout.draw(canvas);
        if (borderColorRatio != 0) {
            borderStaticLayout.draw(canvas);
        }
        if (blurColorIndex >= 0) {
            maskStaticLayout.draw(canvas);
        }

        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Same layer stack as draw but without the sticker matrix or flips, scaled by getCurrentScale.
     * The scale is applied before save, so it stays on the caller's canvas after return.
     */
    public void drawSave(@NonNull Canvas canvas) {
        float scale = getCurrentScale();
        canvas.scale(scale, scale);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();
        canvas.save();

        if (this.textRect.width() == getWidth()) {
            canvas.translate(0.0F, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }
        shadowStaticLayout.draw(canvas);
        if (borderColorRatio != 0) {
            borderStaticLayout.draw(canvas);
        }
        if (blurColorIndex >= 0) {
            maskStaticLayout.draw(canvas);
        }
        staticLayout.draw(canvas);
        canvas.restore();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public ColorEntity getBgColorEntity() {
        return bgColorEntity;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public int getBgColorRatioShow() {
        return bgColorRatioShow;
    }

    public ColorEntity getBorderColorEntity() {
        return borderColorEntity;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public int getCurX() {
        return curX;
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }


    @Override
    public int getHeight() {
        // For a GradientDrawable this is the size given by setSize, which resizeText keeps in step
        // with the text.
        return drawable.getIntrinsicHeight();
    }


    /**
     * While inputting, the height is 70% of the drawable's, e.g. 200 becomes 140.
     */
    public int getInputHeight() {
        float factor = isInputing ? 0.7F : 1.0F;
        return (int) (drawable.getIntrinsicHeight() * factor);
    }

    public int getInputingWidth() {
        float factor = isInputing ? 0.7F : 1.0F;
        return (int) (drawable.getIntrinsicWidth() * factor);
    }

    public boolean getIsBold() {
        return textPaint.isFakeBoldText();
    }

    public boolean getItalic() {
        // Italic is read back from the skew that setItalic sets to -0.25.
        return textPaint.getTextSkewX() != 0F;
    }

    public int getLetterSpacing() {
        return mLetterSpacing;
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    public float getMinTextSizePixels() {
        return minTextSizePixels;
    }

    public int getMultipleColorIndex() {
        return multipleColorIndex;
    }

    public float getOldZoomValue() {
        return oldZoomValue;
    }

    /**
     * Paints are copied, so later edits here leave the snapshot unchanged, while the entities and
     * the config are shared references. shadowEnable is not stored, but the copied shadow paint
     * already carries its shadow layer.
     */
    public StickerOptions getOptions() {
        StickerOptions options = new StickerOptions();
        options.setText(text);
        options.setDrawableId(drawableId);

        options.setTextPaint(new TextPaint(textPaint));
        options.setMaskTextPaint(new TextPaint(maskTextPaint));
        options.setBorderTextPaint(new TextPaint(borderTextPaint));
        options.setShadowTextPaint(new TextPaint(shadowTextPaint));
        options.setTextConfig(textConfig);
        options.setMultipleColorIndex(multipleColorIndex);
        options.setBlurColorIndex(blurColorIndex);
        options.setFontEntity(fontEntity);
        options.setTextColorEntity(textColorEntity);
        options.setTextColorRatio(textColorRatio);
        options.setBgColorEntity(bgColorEntity);
        options.setBgColorRatio(bgColorRatio);
        options.setBorderColorEntity(borderColorEntity);
        options.setBorderColorRatio(borderColorRatio);
        options.setShadowColorEntity(shadowColorEntity);
        options.setShadowColorRatio(shadowColorRatio);
        options.setShadowLayerRadius(mShadowLayerRadius);
        options.setShadowLayer(mShadowLayer);
        options.setLetterSpacing(mLetterSpacing);
        options.setLineSpacing(mLineSpacing);
        options.setTextFormat(textFormat);
        options.setAlignment(alignment);
        options.setUnderline(hasUnderline);
        return options;
    }

    public ColorEntity getShadowColorEntity() {
        return shadowColorEntity;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public int getShadowColorRatioShow() {
        return shadowColorRatioShow;
    }

    public int getShadowLayer() {
        return mShadowLayer;
    }

    public int getShadowLayerRadius() {
        return mShadowLayerRadius;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public ColorEntity getTextColorEntity() {
        return textColorEntity;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public int getTextColorRatioShow() {
        return textColorRatioShow;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    /**
     * A path that is not empty by ListUtils.isEmpty wins. Without one, the config's preview icon
     * is used, and with no config the stored path is returned as it is.
     */
    public String getTextConfigPath() {
        if (!ListUtils.isEmpty(textConfigPath)) {
            return textConfigPath;
        } else if (textConfig != null) {
            return textConfig.getPreviewIcon();
        } else {
            return textConfigPath;
        }
    }

    public int getTextFormat() {
        return textFormat;
    }

    /**
     * Side effect: all four paints keep textSize, so the last probe's size stays on them. The
     * probe layout uses ALIGN_NORMAL, since alignment does not change height.
     */
    protected int getTextHeightPixels(@NonNull CharSequence text, int availableWidth, float textSize) {
        this.textPaint.setTextSize(textSize);
        maskTextPaint.setTextSize(textSize);
        borderTextPaint.setTextSize(textSize);
        shadowTextPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(text, this.textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier + (mLineSpacing / 100.0F), lineSpacingExtra, true);
        return staticLayout.getHeight();
    }


    public boolean getUnderline() {
        return hasUnderline;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }


    public float getZoomValue() {
        return zoomValue;
    }


    /**
     * No shader counts as colour text only when no multi-colour index is set; a LinearGradient
     * counts, and a bitmap shader does not.
     */
    public boolean isColorText() {
        Shader shader = textPaint.getShader();
        if (null == shader) {
            return multipleColorIndex < 0;
        } else {
            if (shader instanceof LinearGradient) {
                return true;
            } else {
                return false;
            }
        }
    }


    public boolean isInputing() {
        return isInputing;
    }

    public boolean isShadowEnable() {
        return shadowEnable;
    }

    /**
     * After this, anything reading the drawable's size or drawing it dereferences null.
     */
    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    /**
     * Rebuilds all four layouts. A GradientDrawable background grows to fit the text; a bitmap
     * bubble keeps its size and the text shrinks, or is truncated, to fit textRect.
     */
    @NonNull
    public TextSticker resizeText() {
        if (drawable instanceof GradientDrawable) {

            // Gradient branch: the text is set at the maximum size with no shrinking.
            String newText = StickerTextUtils.formatText(textFormat, this.text);
            this.textPaint.setTextSize(maxTextSizePixels);
            maskTextPaint.setTextSize(maxTextSizePixels);
            borderTextPaint.setTextSize(maxTextSizePixels);
            shadowTextPaint.setTextSize(maxTextSizePixels);

            // The wrap width is the text's single-line width capped at 80% of the screen, e.g.
            // 1200 px of text on a 1080 px screen wraps at 864.
            int measureWidth = Math.min((int) (StickerTextUtils.measureTextWidth(textPaint, newText)), (int) (DeviceUtils.screenWidth(context) * 0.8f));

            spannableString = new SpannableString(newText);
            // The alpha goes onto the fill text as a span; 50% gives 50*255/100 = 127.
            if (multipleColorIndex >= 0) {
                StickerTextUtils.applyAlphaSpan(spannableString, textColorRatio * 255 / 100);
            }

            staticLayout = new StaticLayout(spannableString, this.textPaint, measureWidth, this.alignment, lineSpacingMultiplier + (mLineSpacing / 100.0F), lineSpacingExtra, true);
            // The mask layer lays out StickerTextUtils.maskText of the text, while the other
            // layers use the formatted text itself.
            maskStaticLayout = new StaticLayout(StickerTextUtils.maskText(newText), maskTextPaint, measureWidth, this.alignment, lineSpacingMultiplier + (mLineSpacing / 100.0F), lineSpacingExtra, true);
            borderStaticLayout = new StaticLayout(newText, borderTextPaint, measureWidth, this.alignment, lineSpacingMultiplier + (mLineSpacing / 100.0F), lineSpacingExtra, true);
            shadowStaticLayout = new StaticLayout(newText, shadowTextPaint, measureWidth, this.alignment, lineSpacingMultiplier + (mLineSpacing / 100.0F), lineSpacingExtra, true);

            int textWidth = staticLayout.getWidth();
            int textHeight = staticLayout.getHeight();
            ((GradientDrawable) drawable).setSize(textWidth + textPadding * 2, textHeight + textPadding * 2);
            // Re-applying padding insets recomputes realBounds and textRect from the resized
            // drawable.
            setDrawable(drawable, textPadding, textPadding, textPadding, textPadding);
        } else {
            // Bubble branch: fits the text into the fixed textRect.
            int h = textRect.height();
            int w = textRect.width();
            CharSequence newText = StickerTextUtils.formatText(textFormat, this.text);
            // A null formatted text, a textRect with no area or a non-positive max size leaves the
            // previous layouts untouched.
            if (newText != null && newText.length() >= 0 && h > 0 && w > 0) {
                if (!(this.maxTextSizePixels <= 0.0F)) {

                    // 气泡1 4 12 13 最多2行
                    // 气泡2 最多3行
                    float size = maxTextSizePixels;
                    // Start size depends on the bubble, using the larger 2-line and 3-line sizes
                    // set in the constructor.
                    if (drawableId == R.mipmap.sticker_background2) {
                        size = maxTextSizePixels3Line;
                    } else if (drawableId == R.mipmap.sticker_background1 || drawableId == R.mipmap.sticker_background4 || drawableId == R.mipmap.sticker_background12 || drawableId == R.mipmap.sticker_background13) {
                        size = maxTextSizePixels2Line;
                    }

                    int textHeight = this.getTextHeightPixels(newText, w, size);
                    // Steps down 2 px at a time, floored at the minimum, building a probe layout
                    // each step; e.g. from 96 px it tries 94, 92 and so on until the height fits.
                    for (; textHeight > h && size > this.minTextSizePixels; textHeight = this.getTextHeightPixels(newText, w, size)) {
                        size = Math.max(size - 2.0F, this.minTextSizePixels);
                    }

                    // Truncation only happens when even the minimum size still overflows.
                    if (size == this.minTextSizePixels && textHeight > h) {
                        TextPaint textPaint = new TextPaint(this.textPaint);
                        textPaint.setTextSize(size);
                        // Built without font padding, unlike the final layouts.
                        StaticLayout staticLayout = new StaticLayout(newText, textPaint, w, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier + (mLineSpacing / 100.0F), lineSpacingExtra, false);
                        if (staticLayout.getLineCount() > 0) {
                            int lastLine = staticLayout.getLineForVertical(h) - 1;
                            if (lastLine >= 0) {
                                int start = staticLayout.getLineStart(lastLine);
                                int end = staticLayout.getLineEnd(lastLine);
                                float lineWidth = staticLayout.getLineWidth(lastLine);
                                float ellipseWidth = textPaint.measureText(mEllipsis);

                                // Drops characters from the end of the kept line until it plus the
                                // ellipsis fits in w.
                                while (w < lineWidth + ellipseWidth) {
                                    lineWidth = textPaint.measureText(newText.subSequence(start, --end + 1).toString());
                                }

                                // setText replaces the stored text, and the local newText is
                                // rebuilt from it so every layout below uses the truncated copy.
                                this.setText(newText.subSequence(0, end) + mEllipsis);
                                newText = StickerTextUtils.formatText(textFormat, this.text);
                            }
                        }
                    }

                    // The final size goes onto all four paints so the layouts below agree.
                    textPaint.setTextSize(size);
                    maskTextPaint.setTextSize(size);
                    borderTextPaint.setTextSize(size);
                    shadowTextPaint.setTextSize(size);

                    spannableString = new SpannableString(newText);
                    if (multipleColorIndex >= 0) {
                        StickerTextUtils.applyAlphaSpan(spannableString, textColorRatio * 255 / 100);
                    }

                    // Fill uses the spannable copy and mask the masked text. Border and shadow
                    // re-read this.text, which already holds any truncated text. All wrap to
                    // textRect's width with the chosen alignment.
                    staticLayout = new StaticLayout(spannableString, this.textPaint, this.textRect.width(), this.alignment, this.lineSpacingMultiplier + (mLineSpacing / 100.0F), this.lineSpacingExtra, true);
                    maskStaticLayout = new StaticLayout(StickerTextUtils.maskText(newText), maskTextPaint, this.textRect.width(), this.alignment, this.lineSpacingMultiplier + (mLineSpacing / 100.0F), this.lineSpacingExtra, true);
                    borderStaticLayout = new StaticLayout(StickerTextUtils.formatText(textFormat, this.text), borderTextPaint, this.textRect.width(), this.alignment, this.lineSpacingMultiplier + (mLineSpacing / 100.0F), this.lineSpacingExtra, true);
                    shadowStaticLayout = new StaticLayout(StickerTextUtils.formatText(textFormat, this.text), shadowTextPaint, this.textRect.width(), this.alignment, this.lineSpacingMultiplier + (mLineSpacing / 100.0F), this.lineSpacingExtra, true);
                    return this;

                }
            }
        }
        return this;
    }

    /**
     * A gradient background gets the colour as its fill, while a bitmap bubble is tinted with
     * MULTIPLY. The Show value keeps the last non-zero ratio so a zeroed background can be
     * restored.
     */
    public void setBackgroundColorRatio(@IntRange(from = 0, to = 100) int bgColorRatio) {
        this.bgColorRatio = bgColorRatio;
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }
        if (bgColorRatio != 0) {
            this.bgColorRatioShow = bgColorRatio;
        }
    }


    /**
     * Recolours with the current ratio, so ratio 0 keeps the background invisible.
     */
    public void setBgColorEntity(ColorEntity bgColorEntity) {
        this.bgColorEntity = bgColorEntity;
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }

    }




    public void setBgColorRatioShow(int bgColorRatioShow) {
        this.bgColorRatioShow = bgColorRatioShow;
    }

    /**
     * Same scaling as setMultipleColorShader, but REPEAT tiles the bitmap; it needs an existing
     * staticLayout.
     */
    public TextSticker setBitmapShader(Bitmap shaderBitmap) {

        Matrix matrix = new Matrix();
        float scale_x = 1.0F * (staticLayout.getWidth() > staticLayout.getHeight() ? staticLayout.getHeight() : staticLayout.getWidth()) / (staticLayout.getWidth() > staticLayout.getHeight() ? shaderBitmap.getHeight() : shaderBitmap.getWidth());
        matrix.setScale(scale_x, scale_x);
        BitmapShader bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);
        textPaint.setShader(bitmapShader);
        return this;
    }

    /**
     * Fake bold on every paint so the stroke and shadow widen with the fill.
     */
    public TextSticker setBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
        maskTextPaint.setFakeBoldText(bold);
        borderTextPaint.setFakeBoldText(bold);
        shadowTextPaint.setFakeBoldText(bold);
        return this;
    }


    @NonNull
    public TextSticker setBorderColorEntity(ColorEntity borderColorEntity) {
        this.borderColorEntity = borderColorEntity;
        if (borderColorEntity.getColor1() != 0 && textColorRatio != 0) {
            borderTextPaint.setColor(0xffffffff);
            borderTextPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), this.borderColorEntity.getColor0(), this.borderColorEntity.getColor1(), Shader.TileMode.MIRROR));
            borderTextPaint.setColor(this.borderColorEntity.getColor0());

        } else {
            borderTextPaint.setShader(null);
            borderTextPaint.setColor(this.borderColorEntity.getColor0());
        }


        return this;
    }

    /**
     * Stroke width is ratio*8/100 px: 50 gives 4 px, and 0 gives 0, which also makes draw skip the
     * border.
     */
    public TextSticker setBorderColorRatio(@IntRange(from = 0, to = 100) int borderColorRatio) {
        this.borderColorRatio = borderColorRatio;
        borderTextPaint.setStrokeWidth(borderColorRatio * 8 / 100.0f);
        return this;
    }


    public void setCurX(int curX) {
        this.curX = curX;
    }


    /**
     * Three font sources: the system sans-serif-medium for the Local "NORMAL" entry, an asset path
     * for other Local fonts, or a "font" file under the unzip directory. fontEntity must not be
     * null.
     */
    public TextSticker setFontEntity(FontEntity fontEntity) {
        Typeface typeface;
        if (fontEntity.getLanguage().equals("Local")) {
            if (fontEntity.getFontPath().equals("NORMAL")) {
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), fontEntity.getFontPath());
            }
        } else {
            typeface = Typeface.createFromFile(fontEntity.getUnzipPath().concat("/font"));
        }
        return setTypeface(typeface, fontEntity);
    }

    public void setInputing(boolean inputing) {
        isInputing = inputing;
    }


    public void setItalic(boolean italic) {
        if (italic) {
            // The same -0.25 skew goes on every paint so the layers slant together; getItalic
            // reads it back.
            textPaint.setTextSkewX(-0.25F);
            maskTextPaint.setTextSkewX(-0.25F);
            borderTextPaint.setTextSkewX(-0.25F);
            shadowTextPaint.setTextSkewX(-0.25F);
        } else {
            textPaint.setTextSkewX(0F);
            maskTextPaint.setTextSkewX(0F);
            borderTextPaint.setTextSkewX(0F);
            shadowTextPaint.setTextSkewX(0F);
        }
    }

    /**
     * Percentage to em: 25 becomes 0.25 em on every paint, used at the next layout.
     */
    public TextSticker setLetterSpacing(@IntRange(from = 0, to = 100) int letterSpacing) {
        mLetterSpacing = letterSpacing;
        textPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        maskTextPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        borderTextPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        shadowTextPaint.setLetterSpacing(mLetterSpacing / 100.0f);
        return this;
    }

    /**
     * Only stored; the layouts pick it up at the next resizeText.
     */
    public TextSticker setLineSpacing(@IntRange(from = 0, to = 100) int lineSpacing) {
        mLineSpacing = lineSpacing;
        return this;
    }

    @NonNull
    public TextSticker setMaxTextSize(@Dimension(unit = 2) float size) {
        this.textPaint.setTextSize(DensityUtils.spToPx(this.context, size));
        maskTextPaint.setTextSize(DensityUtils.spToPx(this.context, size));
        borderTextPaint.setTextSize(DensityUtils.spToPx(this.context, size));
        shadowTextPaint.setTextSize(DensityUtils.spToPx(this.context, size));
        this.maxTextSizePixels = this.textPaint.getTextSize();
        return this;
    }

    @NonNull
    public TextSticker setMinTextSize(float minTextSizeScaledPixels) {
        this.minTextSizePixels = DensityUtils.spToPx(this.context, minTextSizeScaledPixels);
        return this;
    }

    public void setOldZoomValue(float oldZoomValue) {
        this.oldZoomValue = oldZoomValue;
    }

    /**
     * The background is replaced first, which resets the background colour, so the stored entity
     * and ratio are applied again afterwards. The copied paints already carry the colour, border
     * and shadow effects, so those ratios are assigned without their setters. resizeText at the
     * end rebuilds the layouts from the restored state.
     */
    public void setOptions(StickerOptions options) {
        this.text = options.getText();
        setStickerBackgroundDrawable(options.getDrawableId());
        this.textPaint = new TextPaint(options.getTextPaint());
        this.maskTextPaint = new TextPaint(options.getMaskTextPaint());
        this.borderTextPaint = new TextPaint(options.getBorderTextPaint());
        this.shadowTextPaint = new TextPaint(options.getShadowTextPaint());
        this.textConfig = options.getTextConfig();
        this.multipleColorIndex = options.getMultipleColorIndex();
        this.blurColorIndex = options.getBlurColorIndex();

        this.fontEntity = options.getFontEntity();

        this.textColorEntity = options.getTextColorEntity();
        this.textColorRatio = options.getTextColorRatio();

        this.bgColorEntity = options.getBgColorEntity();
        this.bgColorRatio = options.getBgColorRatio();
        // Restores the saved background colour that setStickerBackgroundDrawable just reset.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }

        this.borderColorEntity = options.getBorderColorEntity();
        this.borderColorRatio = options.getBorderColorRatio();

        this.shadowColorEntity = options.getShadowColorEntity();
        this.shadowColorRatio = options.getShadowColorRatio();
        this.mShadowLayerRadius = options.getShadowLayerRadius();
        this.mShadowLayer = options.getShadowLayer();

        this.mLetterSpacing = options.getLetterSpacing();
        this.mLineSpacing = options.getLineSpacing();
        this.textFormat = options.getTextFormat();
        this.alignment = options.getAlignment();
        this.hasUnderline = options.isUnderline();
        resizeText();
    }




    /**
     * The shadow stays enabled unless the entity equals ColorEntity(0, 0) by ColorEntity.equals.
     */
    public TextSticker setShadowColorEntity(ColorEntity entity) {
        this.shadowColorEntity = entity;
        this.shadowEnable = true;
        if (entity.equals(new ColorEntity(0, 0x00000000))) {
            this.shadowEnable = false;
        }
        setShadowLayer();

        return this;
    }

    /**
     * Sets the paint alpha and rebuilds the layer colour; e.g. 40 gives alpha 102. A non-zero
     * ratio is remembered in the Show copy.
     */
    public TextSticker setShadowColorRatio(@IntRange(from = 0, to = 100) int ratio) {
        this.shadowColorRatio = ratio;
        shadowTextPaint.setAlpha(ratio * 255 / 100);
        setShadowLayer();

        if (ratio != 0) {
            this.shadowColorRatioShow = ratio;
        }
        return this;
    }

    public void setShadowColorRatioShow(int shadowColorRatioShow) {
        this.shadowColorRatioShow = shadowColorRatioShow;
    }


    /**
     * Only stores the flag; it shows at the next call that rebuilds the shadow layer.
     */
    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    public TextSticker setShadowLayerRadius(@IntRange(from = 0, to = 100) int shadowLayerRadius) {
        mShadowLayerRadius = shadowLayerRadius;
        setShadowLayer();
        return this;
    }


    /**
     * The first background is a transparent 150x50 dp GradientDrawable that resizeText later
     * resizes to the text. Others are mutated resource drawables, so tinting them does not touch
     * other users of the same resource.
     */
    public TextSticker setStickerBackgroundDrawable(int drawableId) {
        this.drawableId = drawableId;
        if (drawableId == R.mipmap.sticker_background0) {
            GradientDrawable bitmapDrawable = new GradientDrawable();
            bitmapDrawable.setColor(Color.TRANSPARENT);
            bitmapDrawable.setSize(DensityUtils.dpToPx(context, 150.0F), DensityUtils.dpToPx(context, 50));
            this.drawable = bitmapDrawable;
        } else {
            this.drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        }


        // 12 dp is the starting left inset; cases that don't set it keep it, and some copy it to
        // the right inset before changing the left.
        int leftPadding = DensityUtils.dpToPx(context, 12F);
        int topPadding;
        int rightPadding;
        int bottomPadding;
        switch (this.drawableId) {
            case  R.mipmap.sticker_background0:{ // 无气泡
                leftPadding = DensityUtils.dpToPx(context, 4.0F);
                topPadding = leftPadding;
                rightPadding = leftPadding;
                bottomPadding = leftPadding;
            }
            break;
            case  R.mipmap.sticker_background1:{
                rightPadding = leftPadding;
                leftPadding = DensityUtils.dpToPx(context, 18.0F);
                topPadding = DensityUtils.dpToPx(context, 44.0F);
                bottomPadding = topPadding;
            }
            break;
            case R.mipmap.sticker_background2: {
                leftPadding = DensityUtils.dpToPx(context, 16.0F);
                topPadding = DensityUtils.dpToPx(context, 32.0F);
                rightPadding = leftPadding;
                bottomPadding = topPadding;
            }
            break;

            case R.mipmap.sticker_background3: {
                topPadding = DensityUtils.dpToPx(context, 48.0F);
                bottomPadding = DensityUtils.dpToPx(context, 66.0F);
                rightPadding = leftPadding;
            }
            break;
            case R.mipmap.sticker_background4: {
                topPadding = DensityUtils.dpToPx(context, 50.0F);
                bottomPadding = topPadding;
                rightPadding = leftPadding;
            }
            break;
            case R.mipmap.sticker_background5: {
                rightPadding = leftPadding;
                leftPadding = DensityUtils.dpToPx(context, 24.0F);
                topPadding = DensityUtils.dpToPx(context, 56.0F);
                bottomPadding = topPadding;
            }
            break;
            case R.mipmap.sticker_background6: {
                rightPadding = DensityUtils.dpToPx(context, 20.0F);
                topPadding = DensityUtils.dpToPx(context, 56.0F);
                bottomPadding = DensityUtils.dpToPx(context, 64.0F);
            }
            break;
            case R.mipmap.sticker_background7: {
                leftPadding = DensityUtils.dpToPx(context, 16.0F);
                rightPadding = DensityUtils.dpToPx(context, 18.0F);
                topPadding = DensityUtils.dpToPx(context, 44.0F);
                bottomPadding = topPadding;
            }
            break;
            case R.mipmap.sticker_background8: {
                leftPadding = DensityUtils.dpToPx(context, 32.0F);
                topPadding = DensityUtils.dpToPx(context, 56.0F);
                rightPadding = leftPadding;
                bottomPadding = topPadding;
            }
            break;
            case R.mipmap.sticker_background9: {
                topPadding = DensityUtils.dpToPx(context, 72.0F);
                bottomPadding = DensityUtils.dpToPx(context, 54.0F);
                rightPadding = leftPadding;
            }
            break;
            case R.mipmap.sticker_background10: {
                leftPadding = DensityUtils.dpToPx(context, 20.0F);
                rightPadding = leftPadding;
                topPadding = DensityUtils.dpToPx(context, 54.0F);
                bottomPadding = DensityUtils.dpToPx(context, 41.0F);
            }
            break;
            case R.mipmap.sticker_background11: {
                leftPadding = DensityUtils.dpToPx(context, 28.0F);
                rightPadding = DensityUtils.dpToPx(context, 20.0F);
                topPadding = DensityUtils.dpToPx(context, 48.0F);
                bottomPadding = topPadding;
            }
            break;
            case R.mipmap.sticker_background12: {
                leftPadding = DensityUtils.dpToPx(context, 16.0F);
                rightPadding = leftPadding;
                topPadding = DensityUtils.dpToPx(context, 32.0F);
                bottomPadding = DensityUtils.dpToPx(context, 56.0F);

            }
            break;
            case R.mipmap.sticker_background13: {
                leftPadding = DensityUtils.dpToPx(context, 24.0F);
                rightPadding = leftPadding;
                topPadding = DensityUtils.dpToPx(context, 50.0F);
                bottomPadding = DensityUtils.dpToPx(context, 48.0F);

            }
            break;
            case R.mipmap.sticker_background14: {
                topPadding = DensityUtils.dpToPx(context, 60.0F);
                bottomPadding = topPadding;
                rightPadding = leftPadding;
            }
            break;
            default: {
                leftPadding = DensityUtils.dpToPx(context, 12.0F);
                rightPadding = leftPadding;
                topPadding = rightPadding;
                bottomPadding = rightPadding;
            }

        }
        // Resets the background colour: transparent at ratio 0 for a gradient, and white at 100
        // for a bitmap, where MULTIPLY by white leaves the image unchanged.
        if (this.drawable instanceof GradientDrawable) {
            bgColorEntity = new ColorEntity(0, Color.TRANSPARENT);
            bgColorRatio = 0;
            ((GradientDrawable) drawable).setColor(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()));
        } else {
            bgColorEntity = new ColorEntity(0, Color.WHITE);
            bgColorRatio = 100;
            drawable.setColorFilter(StickerTextUtils.colorWithRatio(bgColorRatio / 100.0F, bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }
        // Arguments run left, right, top, bottom, matching setDrawable's order.
        return setDrawable(drawable, leftPadding, rightPadding, topPadding, bottomPadding);
    }

    @NonNull
    public TextSticker setText(@Nullable String text) {
        // Only stored; resizeText must run before the new text is drawn.
        this.text = text;
        return this;
    }

    @NonNull
    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextSticker setTextColorEntity(ColorEntity entity) {
        this.textColorEntity = entity;

        if (entity.getColor1() != 0) {
            textPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), this.textColorEntity.getColor0(), this.textColorEntity.getColor1(), Shader.TileMode.MIRROR));
        } else {
            textPaint.setShader(null);
            textPaint.setColor(this.textColorEntity.getColor0());
            textPaint.setAlpha(textColorRatio * 255 / 100);
        }

        multipleColorIndex = -1;
        return this;
    }

    /**
     * Also overwrites shadowColorRatio with the same value and sets the alpha of all four paints,
     * e.g. 40 gives 102, then rebuilds the shadow layer.
     */
    public TextSticker setTextColorRatio(@IntRange(from = 0, to = 100) int textColorRatio) {
        this.textColorRatio = textColorRatio;
        if (textColorRatio != 0) {
            this.textColorRatioShow = textColorRatio;
        }
        this.shadowColorRatio = textColorRatio;
        textPaint.setAlpha(textColorRatio * 255 / 100);
        maskTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        borderTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        shadowTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        setShadowLayer();
        return this;
    }

    /**
     * Applies a preset in a fixed order. The background and resizeText come first so the bitmap
     * shaders scale against a built layout. The indices are set after setTextColorEntity, which
     * would otherwise reset the multi-colour index. Text alpha is set before the shadow ratio so
     * the shadow's own value wins. A closing resizeText builds the final layouts.
     */
    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
        if (textConfig == null) {
            return;
        }
        this.textConfigPath = textConfig.getPreviewIcon();
        int bubbleIndex = textConfig.getBubbleIndex();
        if (bubbleIndex != 0) {
            // Bubble index 0 keeps the current background.
            setStickerBackgroundDrawable(MaterialResources.stickerBackgrounds()[bubbleIndex]).resizeText();
        }

        String typefaceThumb = textConfig.getTypefaceThumb();
        FontEntity fontEntity = FontLibrary.getInstance().findFont(typefaceThumb);
        setFontEntity(fontEntity);

        int textBitmapShaderIndex = textConfig.getTextBitmapShaderIndex();
        int textMultipleColorShaderIndex = textConfig.getTextMultipleColorShaderIndex();
        int textGradientColorIndex = textConfig.getTextGradientColorIndex();
        if (textBitmapShaderIndex >= 0) {
            Bitmap shaderBitmap = BitmapFactory.decodeResource(context.getResources(), MaterialResources.textShaderIcons[textBitmapShaderIndex]);
            setBitmapShader(shaderBitmap);
        }

        if (textMultipleColorShaderIndex >= 0) {
            Bitmap shaderBitmap = BitmapFactory.decodeResource(context.getResources(), MaterialResources.multiColorShaderIcons[textMultipleColorShaderIndex]);
            setMultipleColorShader(shaderBitmap);
        }
        if (textGradientColorIndex >= 0) {
            setTextColorEntity(ColorLibrary.getInstance(context).getColors(ColorType.GRADIENT_COLOR).get(textGradientColorIndex));
        }

        // With no shader source in the preset, any earlier gradient or bitmap shader is removed.
        if (textBitmapShaderIndex < 0 && textMultipleColorShaderIndex < 0 && textGradientColorIndex < 0) {
            textPaint.setShader(null);
        }
        multipleColorIndex = textConfig.getTextMultipleColorIndex();
        blurColorIndex = textConfig.getTextBlurColorIndex();

        int textColorIndex = textConfig.getTextColorIndex();
        if (textColorIndex >= 0) {
            try {
                ColorEntity entity = ColorLibrary.getInstance(context).getColors(ColorType.COLOR).get(textColorIndex);
                setTextColorEntity(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This also sets the shadow ratio, which setShadowColorRatio below replaces with the
        // preset's value.
        setTextColorRatio(textConfig.getTextColorRatio());

        int bgColorEntityIndex = textConfig.getBgColorEntityIndex();
        setBgColorEntity(ColorLibrary.getInstance(context).getColors(ColorType.COLOR).get(bgColorEntityIndex));
        setBackgroundColorRatio(textConfig.getBgColorRatio());

        int borderColorEntityIndex = textConfig.getBorderColorEntityIndex();
        setBorderColorEntity(ColorLibrary.getInstance(context).getColors(ColorType.COLOR).get(borderColorEntityIndex));
        setBorderColorRatio(textConfig.getBorderColorRatio());

        int shadowColorEntityIndex = textConfig.getShadowColorEntityIndex();
        setShadowColorEntity(ColorLibrary.getInstance(context).getColors(ColorType.COLOR).get(shadowColorEntityIndex));
        setShadowColorRatio(textConfig.getShadowColorRatio());
        setShadowLayerRadius(textConfig.getShadowLayerRadius());
        setShadowLayer(textConfig.getShadowLayer());
        setLetterSpacing(textConfig.getLetterSpacing());
        setLineSpacing(textConfig.getLineSpacing());

        int textFormatIndex = textConfig.getTextFormatIndex();
        // Only formats 0 to 3 are applied; any other index leaves the current format.
        if (textFormatIndex == 0) {
            setTextFormat(0);
        } else if (textFormatIndex == 1) {
            setTextFormat(1);
        } else if (textFormatIndex == 2) {
            setTextFormat(2);
        } else if (textFormatIndex == 3) {
            setTextFormat(3);
        }

        int alignmentIndex = textConfig.getAlignmentIndex();
        // Alignment indices 0, 1 and 2 map to normal, centre and opposite; other values keep the
        // current alignment.
        if (alignmentIndex == 0) {
            setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (alignmentIndex == 1) {
            setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (alignmentIndex == 2) {
            setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }
        setUnderline(textConfig.isHasUnderline());
        setBold(textConfig.isBold());
        setItalic(textConfig.isItalic());
        resizeText();
    }


    public void setTextConfigPath(String path) {
        this.textConfigPath = path;
    }


    public TextSticker setTextFormat(int textFormat) {
        this.textFormat = textFormat;
        return this;
    }

    /**
     * The typeface goes on all four paints; a null typeface clears it to the default.
     */
    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface, FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        textPaint.setTypeface(typeface);
        maskTextPaint.setTypeface(typeface);
        borderTextPaint.setTypeface(typeface);
        shadowTextPaint.setTypeface(typeface);
        return this;
    }

    /**
     * Underline goes on every paint so the stroke, shadow and mask layers match the fill.
     */
    public TextSticker setUnderline(boolean underline) {
        this.hasUnderline = underline;
        textPaint.setUnderlineText(hasUnderline);
        maskTextPaint.setUnderlineText(hasUnderline);
        borderTextPaint.setUnderlineText(hasUnderline);
        shadowTextPaint.setUnderlineText(hasUnderline);
        return this;
    }


    public void setZoomValue(float zoomValue) {
        this.zoomValue = zoomValue;
    }
}
