/*
 * Supplies the languages offered in the app's language picker, their display names, and a tinted
 * checked/unchecked drawable for the picker's checkboxes. getSupportedLocales gives the list in
 * display order, getDisplayName labels each entry, and setCheckBoxDrawables styles a single
 * checkbox.
 */
package com.prisario.videoeditor.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.moviestudio.video.maker.R;

import ads2.AppContext;

public class LanguageUtils {
    /**
     * Builds a new list on each call, in the order the picker shows it.
     */
    public static List<Locale> getSupportedLocales() {
        List<Locale> result = new ArrayList<>();
        // Locale.ROOT has an empty language, and getDisplayName turns that into the localized
        // "system default" label.
        result.add(Locale.ROOT);
        result.add(Locale.ENGLISH);
        result.add(new Locale("pt"));
        result.add(new Locale("es"));
        result.add(Locale.GERMAN);
        result.add(Locale.FRANCE);
        result.add(new Locale("in"));
        result.add(new Locale("ar"));
        result.add(Locale.ITALIAN);
        result.add(new Locale("tr"));
        result.add(new Locale("uk"));
        result.add(new Locale("nl"));
        result.add(new Locale("ru"));
        result.add(Locale.JAPANESE);
        result.add(new Locale("th"));
        result.add(new Locale("fa"));
        result.add(Locale.TRADITIONAL_CHINESE);
        result.add(Locale.SIMPLIFIED_CHINESE);
        result.add(Locale.KOREAN);
        result.add(new Locale("pl"));
        result.add(new Locale("hi"));
        result.add(new Locale("ms"));
        return result;
    }
    
    public static String getDisplayName(Locale locale) {
        if (TextUtils.isEmpty(locale.getLanguage())) {
            return AppContext.getInstance().getContext().getResources().getString(R.string.system_default);
        }
        // Chinese is split by country: only the CN country gets the first label, so
        // TRADITIONAL_CHINESE (country TW) gets the second.
        if ("zh".equals(locale.getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                return "\u7b80\u4f53\u4e2d\u6587";
            }
            return "\u7e41\u9ad4\u4e2d\u6587";
        }
        // Portuguese, Spanish, French, Italian and Polish return fixed names.
        if ("pt".equals(locale.getLanguage())) {
            return "Português";
        }
        if ("es".equals(locale.getLanguage())) {
            return "Español";
        }
        if ("fr".equals(locale.getLanguage())) {
            return "Français";
        }
        if ("it".equals(locale.getLanguage())) {
            return "Italiano";
        }
        if ("pl".equals(locale.getLanguage())) {
            return "Polski";
        }
        // Every other locale is named in its own language, so Locale.GERMAN gives "Deutsch".
        return locale.getDisplayLanguage(locale);
    }
    
    /**
     * Does nothing for a null checkbox, or when either drawable cannot be loaded, and leaves the
     * existing button unchanged in those cases.
     */
    public static void setCheckBoxDrawables(Context context, AppCompatCheckBox appCompatCheckBox, int checked, int unchecked) {
        if (appCompatCheckBox == null) {
            return;
        }
        Drawable checkedDrawable = AppCompatResources.getDrawable(context, checked);
        Drawable uncheckedDrawable = AppCompatResources.getDrawable(context, unchecked);
        if (checkedDrawable != null && uncheckedDrawable != null) {
            int color = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);
            // The checked drawable takes the theme's colorPrimary, and the unchecked one takes a
            // fixed ARGB color; SRC_IN keeps each drawable's shape and replaces its color.
            checkedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            uncheckedDrawable.setColorFilter(-2134061876, PorterDuff.Mode.SRC_IN);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry that matches the current state, so the
            // checked entry is added first and the second entry serves every other state.
            stateListDrawable.addState(new int[]{16842912}, checkedDrawable);
            stateListDrawable.addState(new int[]{0}, uncheckedDrawable);
            appCompatCheckBox.setButtonDrawable(stateListDrawable);
            // Removes the default background so only the new button drawable is drawn.
            appCompatCheckBox.setBackground(null);
        }
    }
}
