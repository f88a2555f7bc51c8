/*
 * Runs the runnable at once when adapter is non-null; otherwise it suspends until the activity is
 * RESUMED and runs it then.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.withResumed

suspend fun trimLauncherCoroutine(activity: PreviewPhotoActivity, runnable:Runnable) {
      if (activity.adapter!=null){
          runnable.run()
      }else{
          //等待界面进入RESUMED状态后再执行
          activity.lifecycle.withResumed {
              runnable.run()
          }
      }

}
