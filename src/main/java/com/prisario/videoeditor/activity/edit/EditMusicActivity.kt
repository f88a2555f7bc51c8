/*
 * Puts EditMusicFragment on its own screen, with a view model that keeps the chosen track while
 * the screen lives.
 */
package com.prisario.videoeditor.activity.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.activity.SingleFragmentWithAdHideNaviActivity
import com.prisario.videoeditor.fragment.EditMusicFragment

/**
 * The music picker with its cut bar (EditMusicFragment and its recent, online and local pages)
 * on a screen of its own.
 */
class EditMusicActivity : SingleFragmentWithAdHideNaviActivity() {

    override fun createFragment(): Fragment = EditMusicFragment()

    /** The track last chosen in the picker, kept across its pages for the screen's life. */
    class MusicViewModel : ViewModel() {
        // Null until a track is chosen.
        var selectedMusic: AudioMediaItem? = null
    }
}
