/*
 * Builds a popup menu on BasePopupMenu whose rows come from the given string resource ids. The
 * menu is shown at a fixed gravity and reports taps by position through a lambda.
 */
package toast

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.prisario.videoeditor.base.BasePopupMenu
import media.moviestudio.video.maker.R

/**
 * An options menu of string-resource rows, shown below its anchor at the given gravity; a tap
 * closes it and hands the row's position to the listener.
 */
class OptionsPopupMenu(
    activity: AppCompatActivity,
    private val items: IntArray,
    private val gravity: Int,
    private val listener: (Int) -> Unit
) : BasePopupMenu(activity, R.drawable.dialog_background, -1, 0) {

    /**
     * Copies the ids into a new list on each call, keeping their order, so a row's position equals
     * its index in the array.
     */
    override fun getMenuItems(): List<Int> = items.toList()

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The base class handles the tap first, and only then is the listener told the position.
        super.onItemClick(adapterView, view, position, id)
        listener(position)
    }

    /**
     * A menu that is not cancelable takes no focus: the touch outside that closes it still
     * reaches the screen below.
     */
    fun setCancelable(cancelable: Boolean) {
        setPopupFocusable(cancelable)
    }

    fun setOnDismiss(onDismiss: () -> Unit) {
        setDismissListener { onDismiss() }
    }

    fun showAt(anchor: View) {
        showAtRtlAware(anchor, gravity)
    }
}
