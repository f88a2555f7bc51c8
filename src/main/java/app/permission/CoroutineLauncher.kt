/*
 * Turns the runtime permission request into a suspending call. checkPermission returns at once
 * when every required permission is already granted. Otherwise it may ask showRationale once, then
 * parks its continuation and launches the request. The registered callback resumes it with the
 * grant map, and each required permission is then checked. The three launch helpers run
 * checkPermission in a caller scope and fall back to the subclass's onPermissionDeny; they differ
 * only in how a true result from that fallback is handled.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * fragmentOrActivity must be a ComponentActivity or a Fragment; anything else fails the cast in
 * activity and launcher with a ClassCastException.
 */
abstract class CoroutineLauncher(val fragmentOrActivity: Any) {

    /**
     * Only these decide success: each one must be granted, and an empty array counts as granted.
     */
    abstract val requiredPermissions: Array<String>
    /**
     * These are what the system dialog asks for, so they may differ from requiredPermissions.
     */
    abstract val requestPermissions: Array<String>

    val activity : ComponentActivity
        get() = if (fragmentOrActivity is ComponentActivity) fragmentOrActivity else (fragmentOrActivity as Fragment).requireActivity()

    private val resultCallback =
        ActivityResultCallback<Map<String, Boolean>> { result -> onPermissionResult(result) }

    /**
     * Holds the suspended checkPermission call between launcher.launch and the result callback; it
     * is cleared once the call resumes.
     */
    @Volatile
    protected var continuation: Continuation<Map<String, Boolean>>? = null

    /**
     * Registered during construction because registerForActivityResult must be called before the
     * owner is started, so instances must be created early in the owner's lifecycle.
     */
    val launcher: ActivityResultLauncher<Array<String>> = if (fragmentOrActivity is ComponentActivity) {
        fragmentOrActivity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            resultCallback
        )
    } else {
        (fragmentOrActivity as Fragment).registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            resultCallback
        )
    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        continuation?.resume(result)
    }

    /**
     * The default lets the request go ahead; returning false makes checkPermission fail without
     * asking.
     */
    open suspend fun showRationale(): Boolean {
        return true
    }

    abstract suspend fun onPermissionDeny(): Boolean

    /**
     * Stops at the first permission that is not granted.
     */
    fun hasAllPermissions(): Boolean {
        for (requiredPermission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, requiredPermission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Require all permissions.
     */
    open suspend fun checkPermission(): Boolean {
        if (hasAllPermissions()) return true

        val activity = this.activity
        for (requiredPermission in requiredPermissions) {
            // The break means showRationale runs at most once, however many permissions need a
            // rationale.
            if (activity.shouldShowRequestPermissionRationale(requiredPermission)) {
                if (!showRationale())
                    return false
                break
            }
        }

        val permissions = suspendCoroutine<Map<String, Boolean>> { continuation ->
            this.continuation = continuation
            launcher.launch(requestPermissions)
        }
        continuation = null

        // A permission absent from the result map counts as denied: requesting {A} while requiring
        // {A, B} returns false.
        for (permission in requiredPermissions) {
            val result = permissions[permission]
            if (result != true)
                return false
        }
        // Reached only after a request; when everything was already granted the early return skips
        // onAllGranted.
        onAllGranted()
        return true
    }

    open fun onAllGranted() {}

    /**
     * A true from onPermissionDeny invokes neither callback; only false reaches onDenied.
     */
    fun doOrRequestPermission(
        scope: CoroutineScope,
        onDenied: (() -> Unit)? = null,
        onGranted: (() -> Unit)?
    ) {
        scope.launch {
            if (checkPermission()) {
                onGranted?.invoke()
                return@launch
            }
            if (!onPermissionDeny()) {
                onDenied?.invoke()
            }
        }
    }

    /**
     * A true from onPermissionDeny is treated like a grant and runs onGranted.
     */
    fun checkPermissionOrDo(
        scope: CoroutineScope,
        onDenied: (() -> Unit)? = null,
        onGranted: (() -> Unit)?
    ) {
        scope.launch {
            if (checkPermission()) {
                onGranted?.invoke()
                return@launch
            }

            if (onPermissionDeny()) {
                onGranted?.invoke()
            } else {
                onDenied?.invoke()
            }
        }
    }

    /**
     * Same decision as checkPermissionOrDo, but the outcome is passed as a Boolean to one
     * suspending callback.
     */
    fun checkPermissionOrDoSuspend(
        scope: CoroutineScope,
        successOrNotCallBack: suspend (suc: Boolean) -> Unit
    ) {
        scope.launch {
            if (checkPermission()) {
                successOrNotCallBack.invoke(true)
                return@launch
            }

            if (onPermissionDeny()) {
                successOrNotCallBack.invoke(true)
            } else {
                successOrNotCallBack.invoke(false)
            }
        }
    }
}
