/*
 * Lets a screen pick a slideshow theme and then either go on to clip selection or hand the chosen
 * theme back to its caller. The choice depends on openType, which readIntentExtras sets from the
 * launch intent. Picks that come back from DeleteThemeActivity pass through handlePickResult,
 * which posts one download event per returned index before handing any theme to onThemeSelected.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlin.Pair
import app.permission.ParticleController

abstract class PickThemeActivity<B : ViewBinding> : ViewBindingActivity<B>() {

    var openType: Int = 0
        private set
    private var themeTypeIndex: Int = 0

    private val scopeHolder = ParticleController.create(this)

    // The theme lists of this screen show their downloads in this dialog.
    private val downloadDialog by lazy { DownloadADDialog(this, null) }

    override fun getAdDialog(): DownloadADDialog = downloadDialog

    /**
     * Registered in a field initializer so it exists before the activity starts, as the androidx
     * result API requires.
     */
    protected val themeLauncher: ActivityResultLauncher<Int> = registerForActivityResult(
        DeleteThemeActivity.DeleteThemeActivityContract()
    ) { themePair -> handlePickResult(themePair) }

    /**
     * A null pair does nothing; a null second element still posts every index in the first.
     */
    private fun handlePickResult(themePair: Pair<Set<*>, SlideshowEntity?>?) {
        if (themePair == null) return
        // Notify listeners about every theme index returned by the delete screen
        themePair.first.forEach { index ->
            AppBus.getInstance().post(DownloadEvent.of(this, index as Int))
        }
        themePair.second?.let { onThemeSelected(it) }
    }

    /**
     * Only openType 0 sets the current entity and opens SelectClipActivity; any other value
     * returns the entity with result code 0 and finishes.
     */
    open fun onThemeSelected(entity: SlideshowEntity?) {
        if (openType == 0) {
            val thisActivity = this
            scopeHolder.checkPermissionOrDo(lifecycleScope) {
                // Here the entity must be non-null; when success is false, no screen is opened.
                MediaDataRepository.setCurrentSlideEntity(entity!!) { success ->
                    if (success) {
                        if (EditorMenuConfig.isTextEnabled()) {
                            PermissionHelper.showFeaturesInterstitial(thisActivity) {
                                thisActivity.openActivity(SelectClipActivity::class.java)
                            }
                        } else {
                            thisActivity.openActivity(SelectClipActivity::class.java)
                        }
                    }
                }
            }
        } else {
            val intent = Intent()
            intent.putExtra("select_theme", entity)
            setResult(0, intent)
            finish()
        }
    }

    fun readIntentExtras() {
        // Call this before onThemeSelected; a missing extra gives -1, which takes the result
        // branch.
        openType = intent.getIntExtra("open_type", -1)
        themeTypeIndex = intent.getIntExtra("theme_type_index", 9)
    }

    class SelectThemeContract : ActivityResultContract<Class<out Context?>, SlideshowEntity?>() {

        override fun createIntent(context: Context, input: Class<out Context?>): Intent {
            val intent = Intent(context, input)
            // Because 13 is not 0, the launched screen returns its pick instead of opening clip
            // selection.
            intent.putExtra("open_type", 13)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): SlideshowEntity? {
            // resultCode is ignored; a null intent gives null.
            return intent?.getSerializableExtra("select_theme") as SlideshowEntity?
        }
    }

    companion object
}
