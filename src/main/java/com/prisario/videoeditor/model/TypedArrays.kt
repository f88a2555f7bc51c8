/*
 * Extensions that turn an array resource into its items' resource ids.
 */
package com.prisario.videoeditor.model

import android.content.res.TypedArray

/**
 * The resource ids of an array resource's items (0 for an item that is no resource); the typed
 * array is recycled.
 */
fun TypedArray.toIntArray(): IntArray {
    val ids = IntArray(length()) { getResourceId(it, 0) }
    // Recycled before returning, so the TypedArray must not be used after either function;
    // toIntList recycles through toIntArray.
    recycle()
    return ids
}

fun TypedArray.toIntList(): List<Int> = toIntArray().toList()
