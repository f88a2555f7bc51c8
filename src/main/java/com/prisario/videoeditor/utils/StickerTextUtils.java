package com.prisario.videoeditor.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import java.util.Locale;

/** Text helpers of the text sticker: letter case formats, measuring and colour alpha. */
public class StickerTextUtils {

    /**
     * Format 1 is all capitals, 2 all small letters, 3 a capital at the start of each word; 0 and
     * any other value keep the text as typed.
     */
    public static String formatText(int format, String text) {
        if (text == null) {
            return null;
        }
        switch (format) {
            case 1:
                return text.toUpperCase(Locale.getDefault());
            case 2:
                return text.toLowerCase(Locale.getDefault());
            case 3: {
                StringBuilder builder = new StringBuilder(text.toLowerCase(Locale.getDefault()));
                boolean wordStart = true;
                for (int i = 0; i < builder.length(); i++) {
                    char c = builder.charAt(i);
                    if (wordStart && Character.isLetter(c)) {
                        builder.setCharAt(i, Character.toUpperCase(c));
                    }
                    wordStart = Character.isWhitespace(c);
                }
                return builder.toString();
            }
            default:
                return text;
        }
    }

    /** The text for the glow layer: the same characters, without spans. */
    public static CharSequence maskText(String text) {
        return text == null ? "" : text;
    }

    /** The width of the widest line. */
    public static float measureTextWidth(TextPaint paint, String text) {
        float width = 0;
        if (text == null) {
            return width;
        }
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    /** Draws the whole text with this alpha (0..255), which a shader fill would otherwise ignore. */
    public static void applyAlphaSpan(Spannable text, final int alpha) {
        text.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setAlpha(alpha);
            }
        }, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /** The colour with its alpha set to ratio (0..1) of full. */
    public static int colorWithRatio(float ratio, int color) {
        int alpha = Math.round(Math.max(0F, Math.min(1F, ratio)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
