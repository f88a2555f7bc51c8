/*
 * Small Context and View helpers: finding the Activity behind a Context by unwrapping
 * ContextWrapper layers, checking whether that Activity is destroyed, toggling view visibility,
 * and naming a class's outermost enclosing class.
 */
package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

typealias Initializer<T> = () -> T

private val unitAction: Initializer<Unit> = {}


/**
 * For a nested or anonymous class inside Outer, this walks up to Outer and returns "Outer".
 */
fun Any.getOutermostSimpleName(): String {
    var clazz: Class<*> = javaClass
    while (clazz.enclosingClass != null) {
        clazz = clazz.enclosingClass
    }
    return clazz.simpleName
}

val Context.getActivity: Activity?
    get() {
        if (this is Activity) return this
        var context = this
        while (context is ContextWrapper) {
            context = context.baseContext
            if (context is Activity) return context
        }
        return null
    }

fun Context.isActivityDestroyed():Boolean{
    // A Context with no Activity behind it counts as not destroyed.
    return getActivity?.isDestroyed ?: false
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}
