/*
 * Each call builds a fresh GuideBuilder bound to the given activity or fragment; nothing is kept
 * between calls.
 */
package guide

import android.app.Activity
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.view.guide.core.GuideBuilder

/** Where a screen gets a new guide builder. */
object GuideManagerProvider {
    fun createBuilder(activity: Activity) = GuideBuilder(activity)

    fun createBuilder(fragment: Fragment) = GuideBuilder(fragment)
}
