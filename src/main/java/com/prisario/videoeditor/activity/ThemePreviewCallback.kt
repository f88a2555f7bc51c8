/*
 * Listens to a theme load in the media preview. On start it hides loading and records the theme in
 * AppConfig; on finish it moves to the UI thread to bring each editor tab fragment in line with
 * the new state. Fragments are looked up by index in the functions adapter's map. The theme tab
 * must exist, while the other tabs are skipped when absent or without a binding. The slideshow
 * entity supplies the theme to select and is required by the theme tab step.
 */
package com.prisario.videoeditor.activity

import android.view.View
import androidx.lifecycle.Lifecycle
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import config.AppConfig

class ThemePreviewCallback(
    private val activity: EditorActivity,
    private val entity: SlideshowEntity?,
    private val theme: ThemeEnum
) : MediaPreviewView.OnLoadListener {

    override fun onStart() {
        activity.hideLoading()
        AppConfig.currentTheme = theme
    }

    override fun finish() {
        // Fragment and view updates go through runOnUiThread so they happen on the main thread,
        // whatever thread calls finish.
        activity.runOnUiThread { refreshFragments(activity, entity) }
    }

    private fun refreshFragments(activity: EditorActivity, entity: SlideshowEntity?) {
        // ThemeTabFragment
        val adapter = activity.functionsAdapter!!
        val fragmentsMap = adapter.getFragmentMap()
        // A missing theme tab entry throws at the !! below, unlike the null-safe lookups that
        // follow.
        val themeTabFragment = fragmentsMap[FunctionsPagerAdapter.themeIndex] as ThemeTabFragment?
        themeTabFragment!!.let {
            val rvTheme = it.recyclerView
            // Selection is queued on the RecyclerView's message queue, so it runs after the UI
            // work already pending.
            rvTheme.post { applyThemeToTab(it, entity) }
        }

        // TransitionSeriesFragment
        val transitionSeriesFragment = activity.functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.transitionIndex] as TransitionSeriesFragment?
        transitionSeriesFragment?.let {
            if (it.hasBinding()) {
                it.setPendingTransition(MediaDataRepository.currentTransitionSeries)
                it.applyPendingTransition()
            }
        }

        // ParticlesCategoryTabFragment
        val particleFragment = activity.functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.particlesIndex] as ParticlesCategoryTabFragment?
        particleFragment?.let {
            if (it.hasBinding()) {
                it.notifyItemsChanged()
                // Reselects the global particles only when one is set, passing false as the second
                // argument.
                AppConfig.globalParticles?.let { particleFragment.selectParticles(it, false) }
            }
        }

        // SetRatioFragment
        val setRatioFragment = activity.functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.ratioIndex] as SetRatioFragment?
        setRatioFragment?.let {
            if (it.hasBinding()) {
                it.updateViewVisibility()
            }
        }

        AnalyticsTracker.track()
        (activity.binding as ActivityEditorLayoutBinding).llPlayEdit.visibility = View.INVISIBLE
        activity.hideLoading()
        (activity.binding as ActivityEditorLayoutBinding).mySeekbar.setTime((activity.binding as ActivityEditorLayoutBinding).mediaPreview.getTotalTime())

        // BottomSelectMusicFragment
        val adapter1 = activity.functionsAdapter!!
        // The music selection is refreshed only once the fragment has reached at least CREATED;
        // earlier states are skipped.
        val musicFragment = adapter1.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment?
        musicFragment?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) }
            ?.updateSelectedMusic()

        // SetRatioFragment
        val adapter2 = activity.functionsAdapter
        val setRatioFragment1 = adapter2?.getFragmentMap()?.get(FunctionsPagerAdapter.ratioIndex) as SetRatioFragment?
        setRatioFragment1?.takeIf { it.hasBinding() }
            ?.let { 
                it.ratioAdapter.refreshCheckState()
            }
    }

    private fun applyThemeToTab(it: ThemeTabFragment, entity: SlideshowEntity?) {
        // The entity must be non-null here; a null entity throws when the queued selection runs.
        val themeEnum = entity!!.getThemeEnum()
        it.selectTheme(themeEnum, entity.isHot)
    }
}
