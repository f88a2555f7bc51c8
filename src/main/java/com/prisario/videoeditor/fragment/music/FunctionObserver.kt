/*
 * Adapts a one-argument function into a LiveData Observer whose equality and hash follow the
 * wrapped function.
 */
package com.prisario.videoeditor.fragment.music

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to the wrapped function.
 */
 class FunctionObserver(
 private val function: Function1<Any?, Unit>,
) : Observer<Any?>, FunctionAdapter {
override fun onChanged(value: Any?) {
 function.invoke(value)
}
override fun getFunctionDelegate(): Function<*> = function
override fun equals(other: Any?) : Boolean {
 // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, consistent
 // with hashCode below.
 return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
}
override fun hashCode() : Int {
 return functionDelegate.hashCode()
}
}
