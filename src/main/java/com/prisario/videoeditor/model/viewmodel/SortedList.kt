package com.prisario.videoeditor.model.viewmodel

import java.util.Collections
import java.util.Comparator

// Inserts the element at the front, then swaps it forward until it is in order
fun <T> MutableList<T>.insertSorted(comparator: Comparator<in T>, element: T) {
    add(0, element)
    // A single element is trivially sorted.
    if (size == 1) {
        return
    }
    var i = 0
    // One forward pass suffices only if the rest of the list is already sorted; it stops at the
    // first pair in order, so equal elements stay after the new one.
    while (i + 1 < size) {
        if (comparator.compare(get(i), get(i + 1)) > 0) {
            Collections.swap(this, i, i + 1)
            i++
        } else {
            break
        }
    }
}
