package com.prisario.videoeditor.activity.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Saves off the main thread, then returns to the main thread to finish editing
fun launchSave(activity: EditDoodleActivity) {
    // If the lifecycle ends first, the scope is cancelled and cancelEdit may not run.
    activity.lifecycleScope.launch(Dispatchers.IO) {
        activity.saveDoodles()
        withContext(Dispatchers.Main) {
            activity.cancelEdit()
        }
    }
}
