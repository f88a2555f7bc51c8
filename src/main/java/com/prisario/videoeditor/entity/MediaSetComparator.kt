/*
 * Orders folders for the folder picker, larger ones first.
 */
package com.prisario.videoeditor.entity

/** Folder order of the folder picker: the fullest folders first, then by name. */
object MediaSetComparator : Comparator<MediaSet> {
    override fun compare(o1: MediaSet, o2: MediaSet): Int {
        // Counts are never negative, so the subtraction can't overflow; with counts 5 and 3 it
        // gives 3 - 5 = -2, which puts the folder of 5 first.
        if (o1.count != o2.count) return o2.count - o1.count
        // A null name compares as "", so it comes before any named folder with an equal count.
        return (o1.name ?: "").compareTo(o2.name ?: "", ignoreCase = true)
    }
}
