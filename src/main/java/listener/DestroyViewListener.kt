/*
 * A single callback with no arguments; it carries no fragment or view.
 */
package listener

/** Told when a fragment's view is destroyed. */
interface DestroyViewListener {
    fun onDestroyView()
}
