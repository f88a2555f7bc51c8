/*
 * Hosts a TypeThemeFragment for the theme type given in the launch intent, and handles the theme
 * the user picks. createFragment reads themeType, so parseIntent has to run first or the fragment
 * gets type 0. When open_type is 0, the chosen theme is stored in MediaDataRepository and
 * SelectClipActivity opens. Any other value sends the theme back to the caller as a result and
 * closes this screen.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import app.permission.ParticleController

class ThemeSpeciesActivity : SingleFragmentWithToolbarActivity() {

    private var themeType: Int = 0
    /**
     * 0 starts the new-project flow in onThemeSelected. Any other value returns the theme to the
     * caller.
     */
    private var openType: Int = 0
    private val launcher = ParticleController.create(this@ThemeSpeciesActivity)

    override fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra leaves both fields at 0.
        themeType = intent?.getIntExtra("theme_type_index", 0) ?: 0
        openType = intent?.getIntExtra("open_type", 0) ?: 0
    }

    override fun onCreateHook(savedInstanceState: Bundle?) {
    }

    override fun createFragment(): Fragment {
        return TypeThemeFragment.newInstance(themeType)
    }

    override fun getTitleResId(): Int {
        throw NotImplementedError()
    }

    fun onThemeSelected(theme: SlideshowEntity) {
        if (openType == 0) {
            launcher.checkPermissionOrDo(lifecycleScope) {
                // SelectClipActivity opens only when the repository reports success. A false
                // result leaves the user on this screen.
                MediaDataRepository.setCurrentSlideEntity(theme) { result ->
                    if (result) {
                        if (EditorMenuConfig.isTextEnabled()) {
                            PermissionHelper.showFeaturesInterstitial(this) {
                                openActivity(SelectClipActivity::class.java)
                            }
                        } else {
                            openActivity(SelectClipActivity::class.java)
                        }
                    }
                }
            }
        } else {
            val intent = Intent(this, EditorActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The theme goes back under select_theme. The intent is only passed to setResult and
            // is never started here.
            intent.putExtra("select_theme", theme)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {}
}
