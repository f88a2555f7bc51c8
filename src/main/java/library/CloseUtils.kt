/*
 * A null closeable is skipped; any Exception from close is printed and swallowed, while Errors
 * still propagate.
 */
package library

import java.io.Closeable

/**
 * Closes a cursor, stream or file without letting its failure reach the caller.
 */
object CloseUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
