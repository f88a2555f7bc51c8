/*
 * Decodes each resource id into a Bitmap at the same time, one async job per id on
 * Dispatchers.Default, then suspends until all are done. The results keep the order of ids.
 */
package com.prisario.mediasdk.module.opengl.particle

import ads2.AppContext
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun loadParticleBitmaps(
    ids: IntArray
): ArrayList<Bitmap> {
    val list: MutableList<Deferred<Bitmap>> = ArrayList(ids.size)
    for (i in ids) {
        val bitmap = CoroutineScope(Dispatchers.Default).async {
            BitmapFactory.decodeResource(AppContext.getInstance().getResources(), i)
        }
        list.add(bitmap)
    }
    return ArrayList(list.awaitAll())
}
