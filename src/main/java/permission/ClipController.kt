/*
 * shouldShowPermissionView is true while any of the helper's permissions is missing. The click
 * listener asks for them again within the activity's lifecycle scope. On a grant it clears
 * MediaSdkHolder's sets, resets the view model's state and asks it to reload for the activity's
 * media type, in that order. recheckPermission is then told the result, granted or not.
 */
package permission

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.model.MediaSdkHolder

/**
 * The media-permission banner of a picker screen: it shows while the media permissions are
 * missing, and a tap on it asks for them again; once they are granted the screen's media are
 * loaded anew, as at the screen's start.
 */
class ClipController(private val activity: MediaSelectActivity<*>) {

    fun shouldShowPermissionView(): Boolean = !activity.permissionHelper.hasAllPermissions()

    fun getPermissionClickListener(): View.OnClickListener = View.OnClickListener {
        activity.permissionHelper.checkPermissionOrDoSuspend(activity.lifecycleScope) { granted ->
            if (granted) {
                MediaSdkHolder.getInstance().clearSets()
                activity.getViewModel().apply {
                    resetState()
                    onPerMissionReload(activity.mediaType)
                }
            }
            activity.recheckPermission(granted)
        }
    }
}
