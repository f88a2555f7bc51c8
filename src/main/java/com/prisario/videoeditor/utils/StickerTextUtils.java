/*
 * Static text helpers for the text sticker. They load preset styles from a JSON asset with Gson,
 * change letter case by a format number, strip spans and measure multi-line width. They also set
 * alpha, either over a whole span range or on a single colour. None keeps state.
 */
package com.prisario.videoeditor.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.videoeditor.entity.TextConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import util.StreamUtils;

/** Text helpers of the text sticker: letter case formats, measuring, colour alpha and the preset styles. */
public class StickerTextUtils {

    /**
     * The preset text styles the font and colour pages offer, read from the app's
     * vm_textSticker/text_config.json asset (the same form as the bubble styles); none when it
     * can't be read.
     */
    public static List<TextConfig> getTextConfigs(Context context) {
        try {
            String json = StreamUtils.readText(context.getAssets().open("vm_textSticker/text_config.json"));
            // The anonymous TypeToken subclass keeps the List<TextConfig> element type for Gson;
            // an empty asset parses to null, which becomes an empty list.
            List<TextConfig> configs = new Gson().fromJson(json, new TypeToken<List<TextConfig>>() {
            }.getType());
            return configs == null ? Collections.<TextConfig>emptyList() : configs;
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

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
                // Case follows the device locale, so language-specific rules such as the Turkish
                // dotted i apply.
                return text.toUpperCase(Locale.getDefault());
            case 2:
                return text.toLowerCase(Locale.getDefault());
            case 3: {
                // Lowercases everything, then uppercases a letter only at the start or right after
                // whitespace. So "hELLO wORLD" gives "Hello World" and "3d model" gives "3d
                // Model", while "(hi" stays "(hi" because the bracket ends the word start.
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
    public static CharSequence maskText(CharSequence text) {
        // toString drops the spans, so the glow draws plain characters; null gives an empty text.
        return text == null ? "" : text.toString();
    }

    /** The width of the widest line. */
    public static float measureTextWidth(TextPaint paint, String text) {
        float width = 0;
        if (text == null) {
            return width;
        }
        // Limit -1 keeps trailing empty lines, which measure 0 and leave the result alone;
        // "ab\nabcd" gives the width of "abcd".
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, paint.measureText(line));
        }
        return width;
    }

    /** Draws the whole text with this alpha (0..255), which a shader fill would otherwise ignore. */
    public static void applyAlphaSpan(Spannable text, final int alpha) {
        // The style sets the paint's alpha at draw time for each character; inclusive ends make
        // text typed at either end take the alpha too.
        text.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setAlpha(alpha);
            }
        }, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /** The colour with its alpha set to ratio (0..1) of full. */
    public static int colorWithRatio(float ratio, int color) {
        // Ratio is clamped to 0..1, then rounded: 0.5 gives 128, 1.4 gives 255 and -0.2 gives 0.
        // The colour's own alpha is replaced, not scaled.
        int alpha = Math.round(Math.max(0F, Math.min(1F, ratio)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
