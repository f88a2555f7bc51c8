package com.prisario.mediasdk.module.opengl.transition

/**
 * Stand-in for the media engine's downloaded two-clip PAG transition (PAG and OpenGL ES can't run
 * here): it loads the type's file like PAGDownloadFilter and draws nothing.
 */
open class PAGDownTwoTransitionFilter(type: TransitionType) : PAGDownloadFilter(type)
