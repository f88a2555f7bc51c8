/*
 * Calls Throwable.addSuppressed through reflection, with the method looked up once when the nested
 * object is first used, and does nothing when no such method is found. createRandom supplies a
 * DefaultRandom, and both methods are open so subclasses can replace them.
 */
package app.util.throwable

import app.random.DefaultRandom
import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val addSuppressed = SuppressedMethods.addSuppressedMethod
        addSuppressed?.invoke(cause, exception)
    }

    open fun createRandom(): Random {
        return DefaultRandom()
    }

    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.firstOrNull {
                // Requires exactly one Throwable parameter, while getSuppressed below is matched
                // by name alone.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
}
