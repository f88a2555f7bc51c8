/*
 * Shows a list of material entities in a RecyclerView whose root is a SwipeRefreshLayout, and
 * leaves the layout manager, the item list and the adapter to subclasses. onBindView wires these
 * pieces together in order and then hands the items to the adapter. A one-shot pendingAction runs
 * on the next resume and is then cleared. Each event from the activity-scoped view model re-binds
 * every row with a "state" payload. Resuming the fragment also dismisses the activity's ad dialog
 * if it is showing.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.videoeditor.activity.MaterialActivity
import com.prisario.videoeditor.adapter.material.MaterialBaseAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.ViewpagerInsideRecyclerBinding
import com.prisario.videoeditor.view.MaterialDecoration
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

abstract class MaterialBaseFragment<E, A : MaterialBaseAdapter<E, *>> :
    ViewBindingFragment<ViewpagerInsideRecyclerBinding>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onBindView, so reading it before the view is bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: A

    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    abstract val items: MutableList<E>
    abstract fun createAdapter(): A
    private var recycledPool: RecyclerView.RecycledViewPool? = null
    var pendingAction: Runnable? = null

    /**
     * Throws NullPointerException if the base activity has no ad dialog.
     */
    val adDialog: DownloadADDialog
        get() = baseActivity.adDialog!!

    val materialViewModel: MaterialActivity.MaterialViewModel by activityViewModels()

    override fun onBindView(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.onBindView(view, inflater, bundle)
        binding.root.setColorSchemeResources(R.color.activity_theme)
        binding.root.setOnRefreshListener(this)
        // Swipe-to-refresh starts disabled, so onRefresh only fires if something enables the
        // layout later.
        binding.root.setEnabled(false)
        binding.recyclerView.setHasFixedSize(true)
        if (recycledPool != null) {
            binding.recyclerView.setRecycledViewPool(recycledPool!!)
        }
        binding.recyclerView.addItemDecoration(
            MaterialDecoration(
                resources.getDimension(R.dimen.dp_16).toInt(),
                resources.getDimension(R.dimen.dp_12).toInt(),
                resources.getDimension(R.dimen.dp_16).toInt(),
                resources.getDimension(R.dimen.dp_12).toInt()
            )
        )
        val layoutManager = createLayoutManager()
        binding.recyclerView.setLayoutManager(layoutManager)
        // The adapter is created only after the layout manager is attached.
        adapter = createAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setItemViewCacheSize(8)
        // The pending action runs at most once per assignment, and it is cleared only after run()
        // returns.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    val runnable: Runnable? = pendingAction
                    if (runnable != null) {
                        runnable.run()
                        pendingAction = null
                    }
                }
            }
        })
        adapter.setEntities(items)
        lifecycleScope.launch {
            // Collection pauses when the fragment's lifecycle drops below CREATED and restarts if
            // it returns to that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                materialViewModel.events.collect {
                    // The "state" payload lets rows do a partial re-bind across the whole range
                    // from 0 to itemCount.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, "state")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (adDialog.isShowing) {
            adDialog.dismiss()
        }
    }
    override fun inflateBinding(inflater: LayoutInflater): ViewpagerInsideRecyclerBinding {
        return ViewpagerInsideRecyclerBinding.inflate(layoutInflater)
    }
}
