/*
 * Reads the string stored under key and parses it as JSON into the reified type T.
 */
package com.prisario.videoeditor.utils

suspend inline fun <reified T> getObject(key: String): T? {
    val reVal = SharedPreferencesUtil.getStringSuspend(key)
    val gson = SharedPreferencesUtil.getGson()
    return gson.fromJson(reVal, T::class.java)
}
