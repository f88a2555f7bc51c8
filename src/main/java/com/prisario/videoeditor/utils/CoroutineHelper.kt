package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoroutineHelper {

    /**
     * 泛型方法：执行一个耗时操作，并在主线程返回结果
     *
     * @param lifecycle 当前页面的 Lifecycle (Activity/Fragment)
     * @param loadAction 耗时操作，返回结果 T，运行在 IO 线程
     * @param callBack 结果回调，运行在主线程
     */
    fun <T> javaLoadCallBack(
        lifecycle: Lifecycle,
        loadAction: Initializer<T>,
        callBack: (T) -> Unit
    ) {
        // 绑定到页面生命周期，页面销毁自动取消
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher; if it throws, callBack never runs.
            val result = loadAction()
            // withContext checks for cancellation, so callBack is skipped once the lifecycle is
            // destroyed.
            withContext(Dispatchers.Main) {
                callBack(result)
            }
        }
    }
}
