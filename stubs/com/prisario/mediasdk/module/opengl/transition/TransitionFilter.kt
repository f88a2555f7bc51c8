package com.prisario.mediasdk.module.opengl.transition

/**
 * Stand-in for the media engine's GL transition filter between two clips (OpenGL ES can't run
 * here): it keeps its transition type and the size it is given, and draws nothing.
 */
open class TransitionFilter(val transitionType: TransitionType) {
    var width = 0
        protected set
    var height = 0
        protected set

    fun existTransition(): Boolean = transitionType != TransitionType.NONE

    open fun onSizeChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    open fun onDestroy() {}
}
