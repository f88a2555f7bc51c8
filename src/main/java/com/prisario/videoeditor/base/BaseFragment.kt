/*
 * Base fragment that inflates a layout, hands the arguments and the new view to subclass hooks,
 * and stays registered on the app event bus for as long as its view exists. Background work goes
 * load() → run() on the IO dispatcher → loadInBackground(), and the result is passed to onResult()
 * on the UI thread. onAttach casts the host, so every host must be a BaseActivity. Each view
 * creation arms a one-shot onUserVisible() call. It fires at once if the fragment is already
 * visible, or on the first later setUserVisibleHint(true).
 */
package com.prisario.videoeditor.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.Event.AppBus
import util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runnable lets run() carry the background load that load() schedules.
 */
abstract class BaseFragment : FragmentHooks(), Runnable {

    /**
     * Assigned in onAttach; the cast throws ClassCastException when the host is not a
     * BaseActivity.
     */
    protected lateinit var mActivity: BaseActivity
    protected val activityFragmentManager: FragmentManager
        get() = mActivity.supportFragmentManager

    /**
     * Replaced on every onCreateView and kept after onDestroyView, so use isViewDestroyed to tell
     * whether it is live.
     */
    var rootView: View? = null

    /** View 是否已被销毁 */
    val isViewDestroyed: Boolean
        get() = viewDestroyed

    private var viewDestroyed = false
    /**
     * True between view creation and the first visible moment; it makes onUserVisible run once per
     * view, not on every hint change.
     */
    private var hintPending = false
    private var createdAt = System.currentTimeMillis()

    protected abstract fun getLayoutId(): Int

    /**
     * Inflates with no parent; the fragment manager attaches the returned view itself.
     */
    protected open fun createView(inflater: LayoutInflater): View? =
        inflater.inflate(getLayoutId(), null)

    protected open fun handleArguments(bundle: Bundle?) {}


    open fun goBack() {
        mActivity.onBackPressed()
    }

    /**
     * lifecycleScope cancels the job when the fragment is destroyed, but run() itself is blocking
     * and is not interrupted once started.
     */
    protected fun load() {
        lifecycleScope.launch(Dispatchers.IO) {
            run()
        }
    }

    protected open fun loadInBackground(): Any? = null

    protected open fun onResult(result: Any?) {}

    protected open fun onUserVisible() {}

    override fun onAttach(activity: Activity) {
        mActivity = activity as BaseActivity
        super.onAttach(activity)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(this::class.java.simpleName, "onCreate")
        super.onCreate(savedInstanceState)
        if (mActivity == null) {
            mActivity = getActivity() as BaseActivity
        }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mActivity == null) {
            mActivity = getActivity() as BaseActivity
        }
        Logger.d(this::class.java.simpleName, "mRootView:$rootView")
        rootView = createView(inflater)
        viewDestroyed = false

        // Arguments are applied before onViewReady so view setup can read them.
        handleArguments(arguments)
        onViewReady(rootView, inflater, savedInstanceState)
        hintPending = true
        if (userVisibleHint) {
            onUserVisible()
            hintPending = false
        }
        // Registered per view and unregistered in onDestroyView, so bus events only reach a
        // fragment whose view exists.
        AppBus.getInstance().register(this)
        return rootView
    }

    @CallSuper
    override fun onDestroyView() {
        viewDestroyed = true
        AppBus.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        Logger.d(this::class.java.simpleName, "onDetach")
        super.onDetach()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
    }

    /**
     * A 300 ms task finishes inside the timeout and shows nothing. A 2500 ms task times out at
     * 1000 ms, which shows the dialog, waits the remaining 1500 ms, then hides it. The timeout
     * only cancels the await, not the async task.
     */
    fun runWithEmptyLoadingAtIOAfter1s(runnable: () -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            val deferred = async { runnable() }
            // Show the loading dialog only when the task takes longer than one second
            val finishedInTime = withTimeoutOrNull(1000) { deferred.await() } != null
            if (!finishedInTime) {
                (activity as BaseActivity).showLoading("")
                deferred.await()
                (activity as BaseActivity).hideLoading()
            }
        }
    }

    override fun run() {
        val result = loadInBackground()
        mActivity.runOnUiThread { onResult(result) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers fragments whose view was created while hidden, as in a pager.
        if (hintPending && isVisibleToUser) {
            onUserVisible()
            hintPending = false
        }
    }

    companion object
}
