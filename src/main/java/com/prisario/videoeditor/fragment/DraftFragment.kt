/*
 * Shows the user's saved drafts as a vertical list that follows a flow of stored projects, sorted
 * newest update first, and switches between an empty placeholder and the list. Tapping a row loads
 * that draft into the current editing state through MediaDataRepository.local2Current and then
 * opens the editor. Sharing loads the draft the same way and posts a DraftMergeEvent. A long press
 * posts a select-mode event on AppBus. A popup menu placed at the row leads to rename, delete and
 * copy dialogs. The host calls updateEmptyView, updateSelectMode and exitSelectMode, which need
 * setupRecyclerView to have created the adapter first.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DraftMergeEvent
import com.prisario.videoeditor.activity.DraftAndWorkActivity
import com.prisario.videoeditor.adapter.MyDraftsAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.model.AdManagerKt
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.utils.SqliteDataHelper
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import toast.ToastUtils
import app.permission.ParticleController
import dialog.LocateDialog
import java.io.File

class DraftFragment : ViewBindingFragment<FragmentDraftOrWorkBinding>() {

    /**
     * Created in setupRecyclerView during onViewReady; onStop, projectCount and the public update
     * methods dereference it with !!, so they depend on the view having been set up.
     */
    private var adapter: MyDraftsAdapter? = null
    /**
     * Replaced on every flow emission with a newly sorted list, and that same list is handed to
     * the adapter.
     */
    private var projects: MutableList<Project> = arrayListOf()

    /**
     * Written only by onItemClick.
     */
    private var selectedPosition: Int = -1

    /**
     * Copied from the adapter in onStop and applied to the new adapter in setupRecyclerView, so
     * select mode carries over when the view is rebuilt.
     */
    private var selectMode: Boolean = false

    /**
     * Taken from the "param1" argument; getInt gives 0 when the key is absent, and 0 means no
     * extra end decoration.
     */
    private var paramValue: Int = 0

    override fun createBinding(inflater: LayoutInflater): FragmentDraftOrWorkBinding {
        return FragmentDraftOrWorkBinding.inflate(inflater, null, false)
    }

    override fun handleArguments(bundle: Bundle?) {
        super.handleArguments(bundle)
        bundle?.apply {
            paramValue = getInt("param1")
        }
    }

    override fun onViewReady(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {

        // The placeholder shows until the first non-empty list arrives from the flow.
        binding.noDataLayout.visibility = View.VISIBLE
        binding.recycler.visibility = View.GONE

        // Outside DraftAndWorkActivity the placeholder sits at the top with a 20dp margin, muted
        // colours and an 80dp image, and the create-now button is hidden.
        if (baseActivity !is DraftAndWorkActivity) {
            (binding.noDataLayout.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.TOP
                topMargin = resources.getDimension(R.dimen.dp_20).toInt()
                binding.noDataLayout.layoutParams = this
            }
            binding.rlCreateNow.visibility = View.GONE
            binding.txtNoData.setTextColor(resources.getColor(R.color.text_color_alpha50))
            binding.noDataImage.setColorFilter(resources.getColor(R.color.text_color_reverse_alpha50))
            if (paramValue != 0) {
                binding.recycler.addItemDecoration(EndItemDecoration(paramValue, false, false))
            }
            (binding.noDataImage.layoutParams as LinearLayout.LayoutParams).apply {
                height = resources.getDimension(R.dimen.dp_80).toInt()
                binding.noDataImage.layoutParams = this
            }

        }

        setupRecyclerView()

        // Wait for the theme data before observing the stored drafts
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until themeData emits once and then stops, so the draft flow is
            // collected only after theme data exists.
            DownloadDataHelperKt.themeData.first()
            // collectLatest cancels unfinished handling of an older list as soon as a newer one
            // arrives.
            SqliteDataFetchHelper.projects.collectLatest { list ->
                projects = list
                    .sortedWith { o1, o2 ->
                        when {
                            o1.updateTime.after(o2.updateTime) -> -1
                            o1.updateTime.before(o2.updateTime) -> 1
                            else -> 0
                        }
                    }
                    .toMutableList<Project>()
                // When the adapter is null, the sorted list is still stored in projects but the
                // views are not updated.
                adapter?.let { adapter ->
                    adapter.setProjects(projects)
                    if (projects.isEmpty()) {
                        binding.noDataLayout.visibility = View.VISIBLE
                        binding.recycler.visibility = View.GONE
                    } else {
                        binding.noDataLayout.visibility = View.GONE
                        binding.recycler.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Saved here so that the next setupRecyclerView starts the new adapter in the same mode.
        selectMode = adapter!!.isSelectMode
    }

    /**
     * The last sorted list received from the flow.
     */
    val projectList get() = projects
    /**
     * Counts the adapter's rows, not the entries in projects.
     */
    val projectCount get() = adapter!!.itemCount

    /**
     * Switches to the empty state and clears selection with true only when the adapter has no
     * rows. It never switches back to the list, and it refreshes every row in both cases.
     */
    fun updateEmptyView() {
        if (adapter!!.itemCount == 0) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
            adapter!!.clearSelection(true)
        }
        adapter!!.notifyDataSetChanged()
    }

    fun updateSelectMode(b: Boolean) {
        adapter?.clearSelection(b)
    }

    fun exitSelectMode() {
        adapter!!.selectAll()
    }

    /**
     * Created when the fragment is constructed; the create-now button uses it to check permissions
     * before clip selection opens.
     */
    val dialogHelper = ParticleController.create(this)
    @SuppressLint("WrongConstant")
    private fun setupRecyclerView() {
        adapter = MyDraftsAdapter(context, projects)
        adapter!!.setSelectMode(selectMode)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recycler.layoutManager = manager

        // The 16dp start/end decoration is added only when the recycler has no decoration yet. A
        // paramValue decoration added earlier in onViewReady makes the count 1, so this one is
        // then skipped.
        if (binding.recycler.itemDecorationCount == 0)
            binding.recycler.addItemDecoration(StartEndItemDecoration(resources.getDimension(R.dimen.dp_16).toInt(), false, false))
        adapter!!.setListener(object : MyDraftsAdapter.DraftActionListener {
            override fun onShareClick(project: Project, position: Int) {
                // Taps that come too quickly are dropped before the loading indicator appears.
                if (ClickUtils.isFastClick()) return
                baseActivity!!.showLoading("")
                // Both failure callbacks show a toast and hide loading: the no-argument one uses
                // the draft-damage text, the other uses the message it is given.
                MediaDataRepository.local2Current(project.projectId, object : MediaDataRepository.LoadDBSuccess {
                    override fun fail() {
                        ToastUtils.showToast(context, getString(R.string.draft_damage))
                        baseActivity!!.hideLoading()
                    }

                    override fun fail(msg: String) {
                        ToastUtils.showToast(context, msg)
                        baseActivity!!.hideLoading()
                    }

                    override fun onSuccess(isClipDeleted: Boolean) {
                        // Carries the draft's duration. It is posted on whatever thread runs the
                        // callback, before the switch to the UI thread.
                        AppBus.getInstance().post(DraftMergeEvent(project.duration))
                        // The toast and hiding of loading go to the UI thread, and only while the
                        // fragment still has an activity.
                        if (activity != null) {
                            activity!!.runOnUiThread {
                                if (isClipDeleted) {
                                    ToastUtils.showToastRes(baseActivity, R.string.clip_lost)
                                }
                                baseActivity!!.hideLoading()
                            }
                        }
                    }
                })
            }

            override fun onItemLongClick(position: Int) {
                // Posts only a string event; the position is not used.
                AppBus.getInstance().post("draft_select_mode")
            }

            override fun onItemClick(position: Int) {
                baseActivity!!.showLoading("")
                selectedPosition = position
                val projectId = adapter!!.projects[position].projectId
                // Loading starts before the interstitial. The draft load and the editor launch run
                // only in the callback passed to showFeatureInterstitialAdWhenResumed.
                AdManagerKt.showFeatureInterstitialAdWhenResumed(activity) {
                    // The draft is resolved against the adapter's rows at tap time, before the
                    // interstitial is shown.
                    MediaDataRepository.local2Current(projectId, object : MediaDataRepository.LoadDBSuccess {
                        override fun fail() {
                            ToastUtils.showToast(context, getString(R.string.draft_damage))
                            baseActivity!!.hideLoading()
                        }

                        override fun fail(msg: String) {
                            ToastUtils.showToast(context, msg)
                            baseActivity!!.hideLoading()
                        }

                        override fun onSuccess(isClipDeleted: Boolean) {
                            // Loading is hidden and the editor opened only if the fragment is
                            // still at least resumed when the load finishes, so a late result does
                            // not open the editor.
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                if (isClipDeleted) {
                                    ToastUtils.showToastRes(baseActivity, R.string.clip_lost)
                                }
                                baseActivity!!.hideLoading()
                                EditorMenuConfig.onActivityBound(baseActivity)
                            }
                        }
                    })
                }
            }

            override fun onMoreClick(position: Int, indication: IntArray) {
                requestMoreMenu(position, indication)
            }
        })
        binding.recycler.adapter = adapter
        // Clip selection opens only from inside the permission check's callback, which is scoped
        // to this fragment.
        binding.rlCreateNow.setOnClickListener {
            dialogHelper.checkPermissionOrDo(ActivityUtils.getFragmentScope(this@DraftFragment), null) {
                EditorMenuConfig.goToSelectClipActivity(baseActivity)
            }
        }
    }

    /**
     * locations holds the anchor's screen position as [x, y]; only y is used.
     */
    private fun requestMoreMenu(position: Int, locations: IntArray) {
        val x = locations[0]
        val y = locations[1]

        val screenWidth = ScreenUtils.getScreenWidth(requireContext())
        ScreenUtils.getScreenHeight(requireContext())
        val statusBarHeight = ScreenUtils.getStatusBarHeight(requireContext())
        val popWidth = screenWidth
        // The popup's top is the anchor y minus the status bar plus 36dp. For example, y = 800 px,
        // a 60 px status bar and 36dp = 108 px at 3x density give 848.
        var py = y - statusBarHeight + resources.getDimension(R.dimen.dp_36).toInt()
        val buildDialog = LocateDialog(context, R.style.locate_dialog_style)
        // Focus is turned off before the window flags are applied and the dialog is shown, and
        // turned back on after show.
        SimpleDialogs.disableFocus(buildDialog)

        SimpleDialogs.applyWindowFlags(baseActivity, buildDialog)

        buildDialog.show(
            R.layout.show_draft_more_dialog,
            popWidth,
            py,
        )
        SimpleDialogs.enableFocus(buildDialog)
        buildDialog.setOnItemClickListener(object : LocateDialog.OnItemClickListener {
            override fun onItemClick(view: View) {
                // The position captured when the menu opened is checked against the adapter's
                // current rows, and taps that are out of range are ignored.
                if (position >= adapter!!.projects.size) return
                val project = adapter!!.projects[position]
                when (view.id) {
                    R.id.rl_rename -> showRenameDialog(project)
                    R.id.rl_delete -> showDeleteDialog(project, position)
                    R.id.rl_copy -> showCopyDialog(project, position)
                }
            }
        })
    }

    /**
     * The copy runs in SqliteDataHelper.launchCopyProject, tied to this fragment's lifecycle, and
     * loading is hidden in its completion callback. position is not used.
     */
    private fun showCopyDialog(project: Project, position: Int) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_common_layout, null)
        val dialog = SimpleDialogs.showViewDialog(baseActivity!!, dialogView)
        dialog.show()
        dialogView.findViewById<TextView>(R.id.tv_title).setText(R.string.editor_copy)
        dialogView.findViewById<TextView>(R.id.tv_message).setText(R.string.copy_confirm)
        dialogView.findViewById<TextView>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            baseActivity!!.showLoading("")
            SqliteDataHelper.launchCopyProject(project, lifecycle) {
                baseActivity!!.hideLoading()
            }
        }
        dialogView.findViewById<TextView>(R.id.no).setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun showDeleteDialog(project: Project, position: Int) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
        val dialog = SimpleDialogs.showViewDialog(baseActivity!!, dialogView)
        dialogView.findViewById<TextView>(R.id.yes)
            .setOnClickListener {
                // The database row is deleted on the app's database worker (Room refuses the main
                // thread), then the project directory, then the adapter row, by position.
                viewLifecycleOwner.lifecycleScope.launch(ActivityUtils.WorkDispatchers.worker()) { MediaDataRepository.launchDeleteProject(project) }
                // A draft's files live in the directory prisarioDir + projectId.
                FileUtils.delete(PathManager.prisarioDir + project.projectId)
                // Removes the row at the position captured when the menu opened, then sets the
                // placeholder state from the remaining row count.
                adapter!!.removeItem(position)
                // 空界面恢复
                if (adapter!!.itemCount == 0) {
                    binding.noDataLayout.visibility = View.VISIBLE
                    binding.recycler.visibility = View.GONE
                } else {
                    binding.noDataLayout.visibility = View.GONE
                    binding.recycler.visibility = View.VISIBLE
                }
                dialog.dismiss()
            }
        dialogView.findViewById<TextView>(R.id.no)
            .setOnClickListener {
                dialog.dismiss()
            }
    }

    private fun showRenameDialog(project: Project) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_rename_layout, null)
        val textView = dialogView.findViewById<EditText>(R.id.edit_name)
        val ok = dialogView.findViewById<TextView>(R.id.ok)
        val cancel = dialogView.findViewById<TextView>(R.id.cancel)

        val dialog = SimpleDialogs.showViewDialog(baseActivity!!, dialogView)

        // An unnamed draft gets a generated name from PathManager.draftName, which serves as both
        // the starting text and the baseline for the change check.
        val oldName = if (ListUtils.isEmpty(project.projectName)) {
            PathManager.draftName()
        } else {
            project.projectName
        }
        textView.setText(oldName)
        textView.requestFocus(oldName.length)
        val imm = textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the soft keyboard 500 ms after the dialog is shown.
        textView.postDelayed({
            imm.toggleSoftInput(
                InputMethodManager.RESULT_UNCHANGED_SHOWN,
                InputMethodManager.HIDE_NOT_ALWAYS)
        }, 500)

        ok.setOnClickListener {
            val newText = textView.text.toString()
            // All spaces are stripped before the check, so "  " becomes "" and is rejected with a
            // toast.
            if ("" == newText.replace(" ".toRegex(), "")) {
                ToastUtils.showToast(context, resources.getString(R.string.title_rename))
                return@setOnClickListener
            }
            // Exact, case-sensitive match against every row, this draft included. Confirming a
            // draft's own unchanged stored name therefore shows the name-exists toast.
            for (p in adapter!!.projects) {
                if (newText == p.projectName) {
                    ToastUtils.showToast(context, resources.getString(R.string.name_has_existed))
                    return@setOnClickListener
                }
            }
            // Only a changed name is written; a generated name confirmed unchanged just closes the
            // dialog.
            if (!TextUtils.equals(newText, oldName)) {
                // Under the loading indicator, the name and renamed flag are set on the project
                // object, written through the DAO, and a true flag is stored under the projectId
                // key. All rows are then redrawn on the recycler's thread.
                viewLifecycleOwner.lifecycleScope.launch { ActivityUtils.runWithLoading(baseActivity!!) {
                    project.projectName = newText
                    project.setRenamed(true)
                    MyApplication.instance.getDaoSession().getProjectDao().update(project)
                    val projectId = project.projectId
                    SharedPreferencesUtil.putBoolean(projectId, true)

                    binding.recycler.post {
                        adapter!!.notifyDataSetChanged()
                    }
                } }
            }
            // The keyboard is hidden and the dialog closed right away, without waiting for the
            // write launched above.
            imm.hideSoftInputFromWindow(textView.windowToken, 0)
            dialog.dismiss()
        }
        cancel.setOnClickListener {
            imm.hideSoftInputFromWindow(textView.windowToken, 0)
            dialog.dismiss()
        }
    }
}
