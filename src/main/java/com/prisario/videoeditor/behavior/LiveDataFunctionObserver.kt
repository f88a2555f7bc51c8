package com.prisario.videoeditor.behavior

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData behavior function observer.
 *
 * @property function The delegate function
 * @constructor Create a LiveData observer that forwards changes to [function]
 */
class LiveDataFunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
  /**
   * Two observers are equal when they wrap the same function, so removing one with an equal
   * wrapper finds the one registered.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Hashes the delegate to stay consistent with equals.
   */
  override fun hashCode() = getFunctionDelegate().hashCode()

  override fun onChanged(value: T?) = function(value)
}
