/*
 * Maps the string resource id that titles an editor tab to a fragment for that tab, making a new
 * instance on every call. Ids other than the three handled here give null, so a caller must cope
 * with a missing page.
 */
package editor

import androidx.annotation.StringRes
import com.prisario.videoeditor.DurationFragment
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import media.moviestudio.video.maker.R

/**
 * The editor's tool pages by their title, for the titles BottomDialogFragment doesn't build
 * itself (the editor's pager makes the same pages for these titles); null for any other title.
 */
object FragmentFactory {
    fun create(@StringRes id: Int): BaseFragment? = when (id) {
        R.string.edit -> EditPhotoFragment()
        R.string.theme -> ThemeTabFragment()
        R.string.duration -> DurationFragment()
        else -> null
    }
}
