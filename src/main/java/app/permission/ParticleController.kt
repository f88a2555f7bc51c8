/*
 * Drives the media-permission flow for an activity or fragment by giving CoroutineLauncher its
 * permission sets and suspend hooks. The rationale hook suspends until the dialog reports a
 * choice. The deny hook opens a settings activity through a result launcher, suspends until that
 * activity returns, and then rechecks only the required set. The launcher is registered in the
 * constructor, and AndroidX requires registration before the host is started, so instances must be
 * created early in the host's lifecycle.
 */
package app.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.data.MediaRepository
import app.util.ObjectHolder
import com.prisario.videoeditor.utils.hideView
import com.lb.library.permission.AppSettingsDialog
import com.lb.library.permission.AppSettingsDialogHolderActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import media.moviestudio.video.maker.R

/**
 * The constructor is private, so the factories below always pass either a ComponentActivity or a
 * Fragment. Any other host type would fail the Fragment cast.
 */
class ParticleController private constructor(host: Any) : CoroutineLauncher(host) {
    private val permissions = Companion.allPermissions

    private val minimumPermissions = Companion.requiredPermissions

    /**
     * The result code and data are ignored; the callback only wakes the coroutine parked in
     * onPermissionDeny. A result that arrives while continuation2 is null is dropped.
     */
    private val resultCallback2 = ActivityResultCallback<ActivityResult> { result ->
        continuation2?.resume(Unit)
    }
    private val settingsLauncher: ActivityResultLauncher<Intent> =
        if (host is ComponentActivity) {
            host.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                resultCallback2
            )
        } else {
            (host as Fragment).registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                resultCallback2
            )
        }

    /**
     * Holds the parked coroutine only while the settings activity is open. It is set just before
     * launch and cleared once the coroutine resumes.
     */
    @Volatile
    private var continuation2: Continuation<Unit>? = null

    /**
     * Resumes the rationale wait with false. A suspendCoroutine continuation may be resumed only
     * once, so the dialog must run just one of this pair.
     */
    private class DenyRunnable(private val continuation: Continuation<Boolean>) : Runnable {
        override fun run() {
            continuation.resume(false)
        }
    }

    /**
     * Counterpart of DenyRunnable that resumes with true.
     */
    private class GrantRunnable(private val continuation: Continuation<Boolean>) : Runnable {
        override fun run() {
            continuation.resume(true)
        }
    }

    override val requiredPermissions: Array<String>
        get() = minimumPermissions

    override val requestPermissions: Array<String>
        get() = permissions

    override fun onAllGranted() {
        MediaRepository.getInstance().reload()
    }

    /**
     * Shows MediaPermissionDialog and suspends until it runs DenyRunnable or GrantRunnable,
     * returning false or true respectively.
     */
    override suspend fun showRationale(): Boolean {
        return suspendCoroutine { continuation ->
            MediaPermissionDialog(activity).show(DenyRunnable(continuation), GrantRunnable(continuation))
        }
    }

    override suspend fun onPermissionDeny(): Boolean {
        val settingsIntnet = Intent(activity, AppSettingsDialogHolderActivity::class.java)
        val params = PermissionDialogFactory.DialogParams()
        // From API 33 the message is three alert strings on separate lines, and ASCII and
        // full-width semicolons in the third become periods. Older versions set only a title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            params.setTitle(activity.getString(R.string.permission_media_title_old_dialog))
            params.setMessage(
                StringBuffer()
                    .append(activity.getString(R.string.permission_alert_1)).append("\n")
                    .append(activity.getString(R.string.permission_alert_2)).append("\n")
                    .append(
                        activity.getString(R.string.permission_alert_3)
                            .replace(";", ".").replace("；", "。")
                    )
                    .toString()
            )
        } else {
            params.setTitle(activity.getString(R.string.permission_storage_ask_again))
        }
        val dialog2 = AppSettingsDialog.Builder(activity)
            .setDialogFactory(PermissionDialogFactory(activity, params))
            .setRequestCode(2000)
            .build()
        // The built dialog is stored under a key named after the activity launched next, before
        // that launch happens.
        ObjectHolder.put("AppSettingsDialogHolderActivity", dialog2)
        // Suspends until resultCallback2 resumes it when the settings activity finishes.
        suspendCoroutine<Unit> {
            continuation2 = it
            settingsLauncher.launch(settingsIntnet)
        }
        continuation2 = null

        // 设置窗口中会修改权限状态，检查所需权限是否都已同意
        var allGranted = true
        // Only requiredPermissions are checked, and the loop stops at the first missing one. On
        // API 34, granting just READ_MEDIA_VISUAL_USER_SELECTED therefore counts as success even
        // if full image and video access is refused. An empty set would also count as granted.
        for (p in Companion.requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, p) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                allGranted = false
                break
            }
        }
        // On success, MediaRepository is reloaded through onAllGranted before true is returned.
        if (allGranted) {
            onAllGranted()
        }
        return allGranted
    }


    /**
     * The five factories differ only in name: create and from delegate to forActivity or
     * forFragment.
     */
    companion object {
        fun forActivity(activity: ComponentActivity): ParticleController {
            return ParticleController(activity)
        }

        fun forFragment(fragment: Fragment): ParticleController {
            return ParticleController(fragment)
        }

        fun create(activity: ComponentActivity): ParticleController = forActivity(activity)

        fun create(fragment: Fragment): ParticleController = forFragment(fragment)

        fun from(activity: ComponentActivity): ParticleController = forActivity(activity)

        /**
         * Evaluated once when the class loads. It holds three media permissions from API 34,
         * images and video on API 33, and storage read/write below that.
         */
        val allPermissions: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

        /**
         * Identical to allPermissions below API 34. From API 34 it shrinks to the single
         * partial-access permission, which is what onPermissionDeny checks.
         */
        val requiredPermissions: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 最小权限需求：仅需访问用户选定的媒体
                arrayOf(
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
    }

    /**
     * A rationale dialog whose message depends on the API level, with the detail view passed to
     * hideView and fixed cancel and open labels.
     */
    class MediaPermissionDialog(activity: ComponentActivity) : PermissionDialog(activity) {
        override fun setTitle(titleView: TextView) {
            titleView.setText(R.string.permission_title)
        }

        override fun setMessageTexts(messageView: TextView, messageDetailView: TextView) {
            messageView.setText(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getActivity().getString(R.string.permission_media_title_old_dialog)
                } else {
                    getActivity().getString(R.string.permission_storage_ask)
                }
            )
            messageDetailView.hideView()
        }

        override fun setButtonTexts(negativeButton: TextView, positiveButton: TextView) {
            negativeButton.setText(R.string.p_cancel)
            positiveButton.setText(R.string.permission_open)
        }
    }
}
