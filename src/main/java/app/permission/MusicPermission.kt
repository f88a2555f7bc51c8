/*
 * Supplies one platform-dependent permission to a coroutine launcher that is bound to the
 * fragment. The same array serves as both the permissions required and the permissions requested.
 * isGranted and request only delegate to the launcher's hasAllPermissions and checkPermissionOrDo,
 * passing on the caller's scope and callbacks.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope

/**
 * Asks for read access to the device's music (READ_MEDIA_AUDIO from API 33, storage before),
 * for the local music list.
 */
class MusicPermission private constructor(fragment: Fragment) : CoroutineLauncher(fragment) {

    override val requiredPermissions: Array<String> = permissions
    override val requestPermissions: Array<String> = permissions

    /** A denial is final here: the caller's denied branch runs. */
    override suspend fun onPermissionDeny(): Boolean = false

    fun isGranted(): Boolean = hasAllPermissions()

    /** Runs [onGranted] once access is held, asking for it first when needed. */
    fun request(scope: CoroutineScope, onDenied: (() -> Unit)?, onGranted: () -> Unit) {
        checkPermissionOrDo(scope, onDenied, onGranted)
    }

    companion object {
        /**
         * Chosen when the class is initialized, so the SDK level is checked only once per process.
         */
        private val permissions: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

        /** Build it while the fragment is created, as the launcher registers with it. */
        fun create(fragment: Fragment): MusicPermission = MusicPermission(fragment)
    }
}
