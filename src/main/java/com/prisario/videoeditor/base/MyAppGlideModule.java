/*
 * Empty subclass of Glide's AppGlideModule that adds no options and registers no components.
 */
package com.prisario.videoeditor.base;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
