/*
 * Makes Glide fetch every GlideUrl as an InputStream through the shared client from OkHttpHelper,
 * replacing the loader Glide had registered for that model and data pair. It runs when Glide
 * collects library modules during its setup.
 */
package com.prisario.videoeditor.model

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import app.net.OkHttpHelper
import java.io.InputStream

class HWCloudGlideModule : LibraryGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // 网络图片改由 OkHttp 客户端加载
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(OkHttpHelper.getInstance().client)
        )
    }
}
