// Stand-in for the in-app update service (the app store is not reachable here): a check always
// answers "no update". The "remind me of updates" switch is kept in the app's preferences.
package update

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import ads2.AppContext

class UpdateManager private constructor() {
    private val checkResult = MutableLiveData<UpdateCheckResult>()

    private fun prefs() =
        AppContext.getInstance().context.getSharedPreferences("update_preference", Context.MODE_PRIVATE)

    fun isUpdateRemindEnabled(): Boolean = prefs().getBoolean("update_remind", true)

    fun setUpdateRemindEnabled(enabled: Boolean) {
        prefs().edit().putBoolean("update_remind", enabled).apply()
    }

    fun observeCheckResult(owner: LifecycleOwner, observer: (UpdateCheckResult) -> Unit) {
        checkResult.observe(owner) { observer(it) }
    }

    fun checkUpdate(activity: Activity) {
        checkResult.postValue(UpdateCheckResult(false))
    }

    companion object {
        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
