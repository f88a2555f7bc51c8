/*
 * Keeps one container and the GroupPreview currently shown in it. show replaces whatever the
 * container holds and makes it visible. close empties it only when the preview asking is the
 * current one, so an older preview cannot remove a newer one.
 */
package preview

import android.view.View
import android.view.ViewGroup

/**
 * The place in a background panel where a group's picture panel opens: [container] shows at most
 * one [GroupPreview] at a time, over the panel's own rows.
 */
class PreviewHolder(val container: ViewGroup, private var current: GroupPreview?) {

    fun show(preview: GroupPreview, view: View) {
        current = preview
        container.removeAllViews()
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.visibility = View.VISIBLE
    }

    fun close(preview: GroupPreview) {
        // This compares identity, and closing leaves the container's visibility unchanged.
        if (current !== preview) return
        current = null
        container.removeAllViews()
    }
}
