/*
 * Wraps a Boolean in one of two shared instances; the private constructor means callers get them
 * only through getTrue and getFalse.
 */
package com.prisario.videoeditor.Event

class BoolFlag {
    val value:Boolean
    private constructor(value:Boolean){
        this.value = value
    }
    companion object {
        private val TRUE = BoolFlag(true)
        private val FALSE = BoolFlag(false)
        @JvmStatic
        fun getFalse(): BoolFlag {
            return FALSE
        }

        @JvmStatic
        fun getTrue(): BoolFlag {
            return TRUE
        }
    }
}
