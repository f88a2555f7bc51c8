package com.prisario.videoeditor.base;

import p0.PortraitTransitionPreset;

/**
 * Empty subclass; all behaviour comes from the imported base type.
 */
public final class MyAppGlideModule extends PortraitTransitionPreset {
}
