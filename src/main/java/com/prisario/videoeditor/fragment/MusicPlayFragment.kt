/*
 * A bottom-sheet dialog that plays the theme audio track on a dark background and sends a cut
 * request back to the editor. onViewCreated creates a MusicPlayBehavior on the inflated view,
 * gives it an activity-scoped view model, binds its listeners and loads the theme audio with its
 * wave range. The cut callback closes the sheet and emits the value into EditorViewModel.cutMusic.
 * onDestroyView releases the behavior's music.
 */
package com.prisario.videoeditor.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.behavior.MusicPlayBehavior
import com.prisario.videoeditor.databinding.ViewMusicPlayBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.toMediaEntity
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import common.WindowUtils

class MusicPlayFragment : LibraryBottomSheetDialogFragment() {
    /**
     * Set in createContentView; later uses with !! depend on that call having run first.
     */
    private var binding: ViewMusicPlayBinding? = null
    /**
     * Kept so onDestroyView can release playback.
     */
    private var behavior2: MusicPlayBehavior? = null
    /**
     * Throws if the fragment is detached or the host is not a BaseActivity.
     */
    private val mActivity: BaseActivity get() = requireActivity() as BaseActivity
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewMusicPlayBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun createBackground(): ColorDrawable? {
        // The background color is the black_1d color returned by getExtraFlags.
        return ColorDrawable(extraFlags)
    }

    override fun isLightNavigationBar(): Boolean {
        return true
    }

    override fun dismiss() {
        // The light navigation bar is set on the dialog's window before the dialog is dismissed.
        WindowUtils.setLightNavigationBar((dialog as Dialog).window, true)
        super.dismiss()
    }

    override fun getExtraFlags(): Int {
        return ResourcesCompat.getColor(
            mActivity.resources, R.color.black_1d, null
        )
    }

    /**
     * Shared with the host activity, so the emitted cut reaches the editor.
     */
    val viewModel: EditorViewModel by activityViewModels()

    override fun onDestroyView() {
        super.onDestroyView()
        behavior2?.releaseMusic()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val musicPlayBehavior = MusicPlayBehavior(
            mActivity as BaseActivity,
            binding!!.root,
            childFragmentManager, Glide.with(this@MusicPlayFragment),
            viewLifecycleOwner
        )
        // Taken from the activity's provider, so every sheet in the same activity shares one
        // MusicPlayViewModel.
        musicPlayBehavior.viewModel = (
            ViewModelProvider(
                mActivity,
            )[MusicPlayBehavior.MusicPlayViewModel::class.java]
        )
        musicPlayBehavior.cutCallback = {
            dismiss()
            mActivity.lifecycleScope.launch {
                viewModel.cutMusic.emit(it)
            }
        }
        musicPlayBehavior.bindListeners()
        musicPlayBehavior.musicBgImage.setImageDrawable(
            ColorDrawable(
                ResourcesCompat.getColor(
                    mActivity.resources, R.color.random_music_color_alpha_orange, null
                )
            )
        )
        // The !! throws if there is no theme audio.
        val backToMediaEntity =
            BottomSelectMusicFragment.resolveThemeAudio()!!.toMediaEntity()

        musicPlayBehavior.setSelectedMedia(backToMediaEntity)
            // The wave range is set only when the audio has a cut interval.
            backToMediaEntity.videoCutInterval?.apply {
                musicPlayBehavior.updateWaveRange(this.startDuration, this.endDuration)
            }

        // Stored only after setup ends, so onDestroyView releases music only for a fully built
        // behavior.
        behavior2 = musicPlayBehavior
    }
}
