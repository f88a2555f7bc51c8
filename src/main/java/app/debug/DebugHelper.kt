/*
 * Every hook does nothing: isEnabled is false, wrap returns its runnable unchanged, and the
 * lookups return null.
 */
package app.debug

object DebugHelper {
    @JvmStatic
    fun isEnabled(): Boolean = false
    @JvmStatic
    fun wrap(runnable: Runnable?, id: String?): Runnable? = runnable
    @JvmStatic
    fun findByName(name: String?): Any? = null
    @JvmStatic
    fun findByKey(obj: Any?, key: String?): Any? = null
    @JvmStatic
    fun reportError(obj: Any?, th: Throwable) {}
    @JvmStatic
    fun release(obj: Any?) {}
}
