/*
 * Hosts a filter-editing fragment and tells the caller whether the edit should count as applied.
 * The nested contract builds the launching intent with a media config, tab type and clip index,
 * and createFragment copies these into the fragment's arguments. The activity keeps the view
 * model's loadingState flow in shouldSetResult, and finish sets RESULT_OK only when that flag was
 * last true. Back presses go to the fragment's goBack instead of closing the screen directly.
 */
package com.prisario.videoeditor.activity.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.SingleFragmentActivity
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class EditFilterActivity : SingleFragmentActivity() {

    /**
     * Holds the latest loadingState value; finish reads it to pick the result.
     */
    var shouldSetResult = false

    val editorViewModel: EditorViewModel by viewModels()

    override fun bindView(contentView: View, savedInstanceState: Bundle?) {
        super.bindView(contentView, savedInstanceState)
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
        // Collection runs while lifecycleScope is active, so each later emission overwrites the
        // flag up to finish.
        lifecycleScope.launch {
            editorViewModel.loadingState.collect {
                shouldSetResult = it
            }
        }
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        AnalyticsTracker.track()
        val editFilterFragment = createFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, editFilterFragment).commit()
        // Stored so that onBackPressed can cast it and forward the back press to it.
        fragment = editFilterFragment
    }

    override fun finish() {
        if (shouldSetResult) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    override fun createFragment(): EditFilterFragment {
        val editFilterFragment = EditFilterFragment()
        val bundle = Bundle()
        bundle.putParcelable("mediaConfig", intent.getParcelableExtra("mediaConfig"))
        bundle.putInt("tab_type", intent.getIntExtra("tab_type", 0))
        bundle.putInt("edit_clip_index", intent.getIntExtra("edit_clip_index", 0))
        editFilterFragment.arguments = bundle
        return editFilterFragment
    }

    override fun onBackPressed() {
        val fragment = this.fragment
        (fragment as EditFilterFragment).goBack()
    }

    class EditFilterActivityContract :
        ActivityResultContract<Triple<MediaConfig?, Int, Int>?, Boolean>() {

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == RESULT_OK
        }

        override fun createIntent(context: Context, input: Triple<MediaConfig?, Int, Int>?): Intent {
            val intent = Intent(context, EditFilterActivity::class.java)
            // A null input or null config falls back to a default-built MediaConfig, so this extra
            // is always present.
            intent.putExtra("mediaConfig", input?.first ?: MediaConfig.Builder().build())
            intent.putExtra("tab_type", input?.second ?: 0)
            intent.putExtra("edit_clip_index", input?.third ?: 0)
            return intent
        }
    }
}
