package com.prisario.mediasdk.module.opengl.transition

/**
 * Stand-in for the media engine's transition filter factory: the filter class the transition type
 * names, made with the type (a plain TransitionFilter when it names none or can't be made).
 */
object TransitionFactory {
    @JvmStatic
    fun create(type: TransitionType?): TransitionFilter {
        val t = type ?: TransitionType.NONE
        return try {
            t.transitionClass?.getConstructor(TransitionType::class.java)?.newInstance(t) as TransitionFilter?
        } catch (e: Exception) {
            null
        } ?: TransitionFilter(t)
    }
}
