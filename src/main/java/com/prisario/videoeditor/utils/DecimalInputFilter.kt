/*
 * Android calls filter for every edit; it rebuilds the field's text as the edit would leave it and
 * returns null to keep the edit or "" to refuse it.
 */
package com.prisario.videoeditor.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a text field take only a decimal number up to max, on the way to one from min to max (the
 * duration fields). An edit that would leave anything else is refused; an empty field, a lone "."
 * or a value still below min may stand while typing.
 */
class DecimalInputFilter(private val min: Float, private val max: Float) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        if (result.isEmpty() || result == ".") return null
        if (!result.matches(Regex("\\d*\\.?\\d*"))) return ""
        val value = result.toFloatOrNull() ?: return ""
        // Example with max 10: typing "5" after "9" gives 95 and is refused, while "9.5" stands.
        return if (value <= max) null else ""
    }
}
