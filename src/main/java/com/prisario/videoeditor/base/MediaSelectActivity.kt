/*
 * Lets a subclass screen pick one image or video with the system content picker and receive it as
 * a MediaEntity. initData runs a permission check. Its callback clears the SDK holder's sets,
 * resets the view model and reloads media for the subclass's mediaType. initView registers the
 * pick launcher and, while any permission is missing, a receiver for system-dialog closes that
 * reloads recent media on the next resume. launchPickFromFolder opens the picker with the view
 * model's mediaMode. The returned URI is parsed off the main thread and passed to onMediaPicked on
 * the main thread.
 */
package com.prisario.videoeditor.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.MediaUriParser
import com.prisario.videoeditor.utils.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import app.permission.ParticleController
import permission.ClipController
import toast.ToastUtils

abstract class MediaSelectActivity<B : ViewBinding> : ViewModelActivity<LoadMediaViewModel, B>() {
    private var homeReceiver: HomeBroadCast? = null
    val permissionHelper = ParticleController.create(this)
    /** The media-permission banner of the picker screens. */
    val clipController = ClipController(this)
    /**
     * Only registerPickLauncher sets this, so before initView runs, the safe-call launches in
     * launchPickFromFolder do nothing.
     */
    var pickLauncher: ActivityResultLauncher<Int>? = null
        private set

    @CallSuper
    override fun initData(bundle: Bundle?) {
        // The callback receives whether permission was granted. The reload happens after the view
        // model is reset, and the flag is then passed to recheckPermission.
        permissionHelper.checkPermissionOrDoSuspend(lifecycleScope) { permissionGranted ->
            MediaSdkHolder.getInstance().clearSets()
            getViewModel().apply {
                resetState()
                onPerMissionReload(this@MediaSelectActivity.mediaType)
            }
            recheckPermission(permissionGranted)
        }
    }

    override fun initView(view: View, bundle: Bundle?) {
        super.initView(view, bundle)
        // registerForActivityResult throws once the activity is STARTED, so the launcher is
        // registered during view setup rather than when a pick is requested.
        registerPickLauncher()
        if (permissionHelper.hasAllPermissions().not()) {
            registerHomeReceiver()
        }

    }

    fun registerPickLauncher() {
        // The URI is null when the picker returns a result other than OK, as parseResult decides,
        // and nothing is reported in that case.
        pickLauncher = registerForActivityResult(PickMediaContract()) {
            lifecycleScope.launchWhenResumed {
                if (it != null) {
                    withContext(Dispatchers.Default) {
                        // Parsing runs on the Default dispatcher through
                        // ActivityUtils.runWithLoading. A null parse result goes straight on to
                        // onMediaPicked.
                        var mediaEntity = ActivityUtils.runWithLoading(
                            activity = this@MediaSelectActivity,
                            block = {
                                MediaUriParser.parse(this@MediaSelectActivity, it)
                            }
                        )

                        // An empty file cannot be used, so it is reported and dropped.
                        if (mediaEntity?.size == "0") {
                            // Size is compared as the string "0": such an entity becomes null and
                            // the toast is shown.
                            mediaEntity = null
                            withContext(Dispatchers.Main) {
                                ToastUtils.show(this@MediaSelectActivity, R.string.file_not_exist)
                            }
                        }
                        ScreenUtils.getScreenWidth(this@MediaSelectActivity)
                        ScreenUtils.getScreenHeight(this@MediaSelectActivity)

                        // onMediaPicked can receive null here, so implementations must handle it.
                        withContext(Dispatchers.Main) {
                            onMediaPicked(mediaEntity)
                        }

                    }

                }
            }
        }
    }

    /**
     * The default reloads through MediaDataRepository. An override replaces this unless it calls
     * super.
     */
    open fun recheckPermission(permissionNowGot: Boolean) {
        MediaDataRepository.checkReladPermission()
    }

    abstract fun onMediaPicked(media: MediaEntity?)


    override fun onDestroy() {
        super.onDestroy()
        // homeReceiver is only created together with its registration, so it is unregistered only
        // when it was registered.
        homeReceiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * Used for the permission reload. The picker's MIME filter comes from the view model's
     * mediaMode instead.
     */
    abstract val mediaType: Int

    fun launchPickFromFolder() {
        // When not yet resumed, the coroutine waits in withResumed before launching. If the
        // activity is destroyed first, lifecycleScope cancels it and no picker opens.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            pickLauncher?.launch(getViewModel().mediaMode)
        } else {
            lifecycleScope.launch {
                lifecycle.withResumed {
                    pickLauncher?.launch(getViewModel().mediaMode)
                }
            }
        }
    }

    private fun registerHomeReceiver() {
        if (homeReceiver == null) {
            homeReceiver = HomeBroadCast()
        }
        // From API 33 the overload with a flag is used, registering the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                homeReceiver,
                IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                homeReceiver,
                IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            )
        }
    }


    // Reloads the recent media once the activity is resumed again after the home, recents or assist key.
    inner class HomeBroadCast : BroadcastReceiver() {
        private val SYSTEM_DIALOG_REASON_LIST =
            listOf("homekey", "recentapps", "assist")
        /**
         * Holds the latest pending reload, so that repeated broadcasts leave only one reload
         * waiting.
         */
        private var job: Job? = null
        override fun onReceive(context: Context?, intent: Intent?) {

            val reason = intent?.getStringExtra("reason")

            // Broadcasts are acted on only while not resumed. For example, "homekey" while paused
            // schedules a reload for the next resume, and a broadcast while resumed is ignored.
            if (reason != null && lifecycle.currentState != Lifecycle.State.RESUMED) {
                if (SYSTEM_DIALOG_REASON_LIST.contains(reason)) {
                    val previousJob = job
                    job = lifecycle.coroutineScope.launch {
                        // The earlier wait is cancelled from inside the new coroutine before this
                        // one starts waiting.
                        previousJob?.cancel()
                        lifecycle.withResumed {
                            getViewModel().loadRecentImages()
                            getViewModel().loadRecentVideos()
                        }
                    }
                }
            }


        }
    }


    open class PickMediaContract : ActivityResultContract<Int, Uri?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return buildIntent(context, input)
        }


        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // -1 is Activity.RESULT_OK. Any other code, such as RESULT_CANCELED, gives null.
            return if (resultCode == -1) intent?.data else null
        }

        open fun buildIntent(context: Context, mode: Int): Intent {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            when (mode) {
                0 -> {
                    intent.type = "*/*"
                    intent.putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("image/*", "video/*")
                    )
                }

                1 -> {
                    intent.type = "image/*"
                }

                else -> {
                    intent.type = "video/*"


                }
            }
            return intent
        }
    }
}
