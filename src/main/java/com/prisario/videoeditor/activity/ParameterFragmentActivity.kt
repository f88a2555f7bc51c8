/*
 * Hosts one fragment chosen by the integer "FRAGMENT_TYPE" launch extra, which is read lazily
 * once. Type 0 shows a music list on a clear background. Picking a track there runs a permission
 * check; when it is granted, the track is stored as the single audio item and clip selection opens
 * with a music-tab flag. Any other type gets an empty fragment, and a missing extra makes the
 * activity finish.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.convertToAudioMediaItem
import com.prisario.videoeditor.fragment.editorviewpager.EmptyFragment
import com.prisario.videoeditor.fragment.music.MusicListFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.SoftKeyboardWatcher
import media.moviestudio.video.maker.R
import app.permission.ParticleController
import common.WindowUtils

class ParameterFragmentActivity : SingleFragmentWithAdHideNaviActivity() {

    /**
     * Renames the generated JVM getter, because its default name would clash with the explicit
     * getFragmentType() below.
     */
    @get:JvmName("fragmentTypeValue")
    private val fragmentType by lazy { readFragmentType(this) }
    private fun getFragmentType() = fragmentType

    override fun onRestoreState(bundle: Bundle?) {
        // Skips the base implementation.
    }

    override fun onCreateExtra(bundle: Bundle?) {
        super.onCreateExtra(bundle)
        // When the watcher's callback reports false, the navigation bar is hidden again.
        SoftKeyboardWatcher(this).watch({ onPermissionResult(this, it) }, this)
    }

    override fun shouldHideNavi(): Boolean {
        // The music list (type 0) keeps navigation visible; every other type defers to the base
        // rule.
        return if (getFragmentType() == 0) false else super.shouldHideNavi()
    }

    /**
     * Returns true when the base accepts the arguments. It also returns true after finishing when
     * no type extra was supplied (-1). Otherwise it returns false.
     */
    override fun checkFragmentArgs(bundle: Bundle?): Boolean {
        return if (super.checkFragmentArgs(bundle)) {
            true
        } else if (getFragmentType() == -1) {
            finish()
            true
        } else {
            false
        }
    }

    override fun createFragment(
    ): Fragment {
        val fragment: BaseFragment = if (getFragmentType() == 0) {
            // Only the music list recolours the root view; the empty fragment keeps the base
            // background.
            binding.root.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.vm_clear_bg, null
                )
            )
            MusicListFragment().apply {
                musicSelectListener = (object : MusicListFragment.MusicSelectListener {
                    private val controller = ParticleController.from(this@ParameterFragmentActivity)

                    override fun onMusicSelected(entity: CutMusicItem): Boolean {
                        // The permission work runs asynchronously in lifecycleScope, so the
                        // navigation below happens later, and only if the permission is granted.
                        controller.checkPermissionOrDo(
                            scope = lifecycleScope,
                            onGranted = {
                                val item: AudioMediaItem = entity.convertToAudioMediaItem()
                                MediaDataRepository.setSingleAudio(item)
                                EditorMenuConfig.goToSelectClipActivity(
                                    this@ParameterFragmentActivity
                                ) {
                                    putMusicTab(it)
                                }
                            })
                        // Returns false at once, whatever the permission outcome turns out to be.
                        return false
                    }

                    private fun putMusicTab(intent: Intent) {
                        intent.putExtra("music_tab", true)
                    }
                })
            }
        } else {
            EmptyFragment()
        }
        // Passes the remaining launch extras, such as "type" and "musicType" from start(), to the
        // fragment as its arguments. The routing key is dropped first. If the intent carries no
        // extras, the fragment gets null arguments.
        val args = intent.extras
        args?.remove("FRAGMENT_TYPE")
        fragment.arguments = args
        return fragment
    }

    companion object {

        private fun onPermissionResult(
            activity: ParameterFragmentActivity, isOpen: Boolean
        ) {
            if (!isOpen) {
                WindowUtils.hideNavigation(activity.window, true)
            }
        }

        private fun readFragmentType(activity: ParameterFragmentActivity) =
            activity.intent.getIntExtra("FRAGMENT_TYPE", -1)

        fun start(activity: Activity, musicType: String) {
            Intent(activity, ParameterFragmentActivity::class.java).apply {
                // Type 0 selects the music list; the other two extras reach that fragment through
                // its arguments.
                putExtra("FRAGMENT_TYPE", 0)
                putExtra("type", 1)
                putExtra("musicType", musicType)
                activity.startActivity(this)
            }
        }
    }
}
