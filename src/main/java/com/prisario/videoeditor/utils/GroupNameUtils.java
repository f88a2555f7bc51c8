/*
 * Looks a group's name up as a string resource in the app's package and returns that text, or the
 * raw name.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;

/** Titles of downloadable picture groups: the string resource named after the group, else its name. */
public class GroupNameUtils {

    public static String getDisplayName(Context context, String groupName) {
        if (groupName == null) {
            return "";
        }
        // getIdentifier gives 0 when no string has that name, so "nature" without such a string
        // shows as "nature".
        int resId = context.getResources().getIdentifier(groupName, "string", context.getPackageName());
        return resId == 0 ? groupName : context.getString(resId);
    }
}
