/*
 * Requests microphone recording permission through CoroutineLauncher, using the same single
 * permission as both the requested and the required set. When the request is denied,
 * onPermissionDeny builds an app-settings dialog, stores it in ObjectHolder and starts the holder
 * activity through a second activity-result launcher. It then suspends until that activity returns
 * and rechecks the permission. Both launchers are registered at construction, so create must be
 * called before the activity is started.
 */
package app.permission

import android.Manifest
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.lb.library.permission.AppSettingsDialog
import com.lb.library.permission.AppSettingsDialogHolderActivity
import app.util.ObjectHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import media.moviestudio.video.maker.R

/**
 * Request audio permission.
 */
class RecordPermission private constructor(
    activity: Any
) : CoroutineLauncher(activity) {

    companion object {
        private val recordPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        fun create(activity: ComponentActivity): RecordPermission {
            return RecordPermission(activity)
        }
    }

    override val requestPermissions: Array<String>
        get() = recordPermissions

    override val requiredPermissions: Array<String>
        get() = recordPermissions

    /**
     * Parks onPermissionDeny until the settings activity returns; it is separate from the
     * permission continuation in the base class.
     */
    @Volatile
    private var settingsContinuation: Continuation<Unit>? = null


    private val settingsResultCallback =
        ActivityResultCallback<ActivityResult> { result -> onSettingsResult(result) }

    private val settingsLauncher: ActivityResultLauncher<Intent> = if (activity is ComponentActivity) {
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            settingsResultCallback
        )
    } else {
        (activity as Fragment).registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            settingsResultCallback
        )
    }

    /**
     * The result code and data are ignored; any return from the started activity resumes the
     * waiting call.
     */
    private fun onSettingsResult(result: ActivityResult) {
        settingsContinuation?.resume(Unit)
    }

    /**
     * Returns whether the permission is granted once the user comes back, so checkPermissionOrDo
     * can still treat a later grant as success.
     */
    override suspend fun onPermissionDeny(): Boolean {
        suspendCoroutine { continuation ->
            this.settingsContinuation = continuation
            val activity = this.activity
            val intent = Intent(activity, AppSettingsDialogHolderActivity::class.java)
            val dialog = AppSettingsDialog.Builder(activity)
                .setDialogFactory(
                    PermissionDialogFactory(
                        activity,
                        PermissionDialogFactory.DialogParams().apply {
                            setMessage(
                                StringBuffer()
                                    .append(activity.getString(R.string.record_permission_ask_again))
                                    .toString()
                            )
                        }
                    )
                )
                .setRequestCode(2000)
                .build()
            // The dialog is put into ObjectHolder under this key before the intent that starts the
            // holder activity is launched.
            ObjectHolder.put(
                "AppSettingsDialogHolderActivity",
                dialog
            )
            this.settingsContinuation = continuation
            settingsLauncher.launch(intent)
        }
        // Cleared after resuming, so a later result only affects a new waiting call.
        settingsContinuation = null
        // Rechecked directly rather than read from the activity result, which holds no grant
        // information.
        return hasAllPermissions()
    }

}
