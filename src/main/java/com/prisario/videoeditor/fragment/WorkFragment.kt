/*
 * Lists the user's finished project videos, reading them from a database flow and dropping entries
 * whose files no longer exist. onBindView styles the empty-state layout for the hosting activity
 * and builds the adapter through initRecyclerView. It then collects the flow, so each emission
 * replaces videos and refreshes the adapter. The adapter's listener sends share, long-press,
 * more-menu and item clicks back here. The more menu opens rename and delete dialogs, which change
 * the file on disk, the media store, the database and the adapter together; the media scanner
 * started by a rename stays in a field until onDestroy.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.ParticleController
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaFileUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PlayVideoEvent
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.activity.WorkActivity
import com.prisario.videoeditor.adapter.MyWorkAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.FormatIndex
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils
import dialog.LocateDialog
import java.io.File

class WorkFragment : ViewBindingFragment<FragmentDraftOrWorkBinding>() {
    /**
     * Read from the "param1" argument; while it is zero, onBindView adds no EndItemDecoration.
     */
    private var itemSpacing = 0
    /**
     * Each flow emission replaces this list rather than editing it in place; the adapter is built
     * with the first, empty list and later receives new lists through setVideos.
     */
    var videos: MutableList<ProjectVideo> = ArrayList()
        private set
    private var adapter: MyWorkAdapter? = null
    /**
     * Holds the scanner from the most recent successful rename; each later rename overwrites the
     * field, so onDestroy disconnects only the last scanner.
     */
    private var mediaScanner: MediaScannerConnection? = null
    /**
     * Used only in processClear, where navigation runs as the block passed to checkPermissionOrDo.
     */
    private val scope = ParticleController.create(this)

    override fun createBinding(inflater: LayoutInflater): FragmentDraftOrWorkBinding  = FragmentDraftOrWorkBinding.inflate(inflater, null, false)

    /**
     * Lets the scanner client in renameFile reach the connection it belongs to; it is null until
     * the first successful rename.
     */
    val connection: MediaScannerConnection?
        get() = mediaScanner

    /**
     * Returns 0 before initRecyclerView has created the adapter, instead of throwing.
     */
    val itemCount: Int
        get() = if (adapter == null) 0 else adapter!!.itemCount

    /**
     * Does nothing if the adapter does not exist yet; otherwise the flag is passed straight to the
     * adapter.
     */
    fun clearSelectionMode(clear: Boolean) {
        adapter?.clearSelection(clear)
    }


    /**
     * Needs the adapter to exist. An empty list brings back the empty layout and clears the
     * selection; a non-empty list is only re-bound, so this method never switches from the empty
     * layout back to the list.
     */
    fun refreshEmptyState() {
        if (adapter!!.itemCount == 0) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
            adapter!!.clearSelection(true)
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * getInt returns 0 for a missing key, and a null bundle also leaves itemSpacing at 0.
     */
    override fun handleArguments(arguments: Bundle?) {
        super.handleArguments(arguments)
        arguments?.let {
            itemSpacing = it.getInt("param1")
        }
    }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // The view starts in the empty state and shows the list only once a non-empty emission
        // arrives.
        binding.noDataLayout.visibility = View.VISIBLE
        binding.recycler.visibility = View.GONE
        // With MainActivity the empty layout is pinned to the top with a 20dp margin, muted
        // colours and an 80dp image. With WorkActivity it is centred. Both hide the create-now
        // button; any other host keeps the layout's own settings.
        if (baseActivity is MainActivity) {
            val layoutParams = binding.noDataLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP
            layoutParams.topMargin = resources.getDimension(R.dimen.dp_20).toInt()
            binding.noDataLayout.layoutParams = layoutParams
            binding.rlCreateNow.visibility = View.GONE
            binding.txtNoData.setTextColor(resources.getColor(R.color.text_color_alpha50))
            binding.noDataImage.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_color_alpha50))
            binding.noDataImage.setColorFilter(resources.getColor(R.color.text_color_reverse_alpha50))
            // This decoration is added before initRecyclerView runs, so the decoration count is
            // then 1 and the 16dp StartEndItemDecoration is skipped.
            if (itemSpacing != 0) binding.recycler.addItemDecoration(EndItemDecoration(itemSpacing, false, false))
            val imageParams = binding.noDataImage.layoutParams as LinearLayout.LayoutParams
            imageParams.height = resources.getDimension(R.dimen.dp_80).toInt()
            binding.noDataImage.layoutParams = imageParams
        } else if (baseActivity is WorkActivity) {
            val layoutParams = binding.noDataLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            binding.noDataLayout.layoutParams = layoutParams
            binding.rlCreateNow.visibility = View.GONE
        }
        initRecyclerView()
        // Drops entries whose video file no longer exists, then removes them from the database.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of an earlier emission, including its IO pruning
            // and row removal, as soon as a newer list arrives.
            SqliteDataFetchHelper.projectVideosFlow()
                .collectLatest { list ->
                    val toRemove = withContext(Dispatchers.IO) {
                        // The cast means the emitted list itself is pruned in place, so the list
                        // assigned to videos below already lacks the stale entries.
                        val kept = list as MutableList<ProjectVideo>
                        val stale = ArrayList<ProjectVideo>()
                        var i = 0
                        while (i < kept.size) {
                            // i moves forward only when an entry is kept, because removeAt shifts
                            // the next entry into slot i. Example: [a exists, b missing, c exists]
                            // removes b at i=1, then checks c at i=1, giving kept=[a,c] and
                            // stale=[b].
                            if (File(kept[i].path).exists()) i++ else stale.add(kept.removeAt(i))
                        }
                        stale
                    }
                    videos = list
                    adapter?.let {
                        it.setVideos(videos)
                        // Only a non-empty list changes the visibility here; an empty emission
                        // leaves whatever is currently shown.
                        if (videos.isNotEmpty()) {
                            binding.noDataLayout.visibility = View.INVISIBLE
                            binding.recycler.visibility = View.VISIBLE
                        }
                        it.notifyDataSetChanged()
                    }
                    // Stale rows are deleted after the UI has been updated, on the IO dispatcher.
                    if (toRemove.isNotEmpty()) {
                        withContext(Dispatchers.IO) {
                            for (video in toRemove) SqliteDataFetchHelper.removeProjectVideo(video)
                        }
                    }
                }
        }
    }


    /**
     * Calls the adapter's selectAll; the adapter must already exist.
     */
    fun resetSelection() {
        adapter!!.selectAll()
    }

    @SuppressLint("WrongConstant")
    private fun initRecyclerView() {
        adapter = MyWorkAdapter(context, videos)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recycler.layoutManager = linearLayoutManager
        // The guard keeps the 16dp decoration from being added a second time, or on top of the
        // MainActivity spacing decoration.
        if (binding.recycler.itemDecorationCount == 0)
            binding.recycler.addItemDecoration(StartEndItemDecoration((resources.getDimension(R.dimen.dp_16)).toInt(), false, false))

        adapter!!.setListener(object : MyWorkAdapter.OnWorkActionListener  {
            override fun onShareClick(path: String) {
                shareVideo(path)
            }

            // Only posts the "work_select_mode" string on AppBus; the position is not used.
            override fun onItemLongPress(position: Int) {
                AppBus.getInstance().post("work_select_mode")
            }

            override fun onMoreClick(position: Int, location: IntArray) {
                showMoreMenu(position, location)
            }

            override fun onItemClick(position: Int) {
                // A missing file is removed from the adapter only and leaves the database row
                // unchanged; the video is played only if its file is still there.
                if (!MediaFileUtils.isFileExists(adapter!!.videos[position].path)) {
                    ToastUtils.show(activity, getString(R.string.file_not_exist))
                    adapter!!.removeItem(position)
                    return
                }
                AppBus.getInstance().post(PlayVideoEvent(adapter!!.videos[position]))
            }

        })
        binding.recycler.adapter = adapter
        // rlCreateNow is hidden for the MainActivity and WorkActivity hosts, so this click can
        // only come from another host.
        binding.rlCreateNow.setOnClickListener { onClearClick() }
    }

    /**
     * The loading indicator is shown before MediaDataRepository.onDestory runs, and its callback
     * hides it again in processClear before the permission-gated navigation.
     */
    private fun onClearClick() {
        baseActivity.showLoading("")
        MediaDataRepository.onDestory {
            processClear()
        }
    }

    private fun processClear() {
        baseActivity.hideLoading()
        scope.checkPermissionOrDo(ActivityUtils.getFragmentScope(this), null) {
            navigateAfterClear()
        }
    }

    private fun navigateAfterClear() {
        EditorMenuConfig.goToSelectClipActivity(baseActivity)
    }


    /**
     * A missing file is skipped. An existing file is deleted and its media store entry removed;
     * position is not read.
     */
    private fun deleteFile(path: String, position: Int) {
        AppLog.logDebug("path....", "path===$path")
        val file = File(path)
        if (file.exists()) {
            file.delete()
            FileUtils.removeFromMediaStore(MyApplication.instance, path)
        }
    }


    /**
     * The new path swaps the old file name for name plus ".mp4". Example: "/x/clip.mp4" renamed to
     * "trip" gives "/x/trip.mp4".
     */
    private fun renameFile(path: String, name: String, position: Int): Boolean {
        val oldFile = File(path)
        val oldName = oldFile.name
        val newPath = path.replace(oldName, "$name.mp4")
        AppLog.logDebug("getName", "getName====" + oldFile.name + "newPath===" + newPath + ", oldPath==" + path)
        val newFile = File(newPath)
        // On success, the old media store entry is removed, a new scanner is set up to scan
        // newPath once connected, and the adapter item is updated. On failure nothing changes, and
        // the caller shows a toast.
        return if (oldFile.renameTo(newFile)) {
            FileUtils.removeFromMediaStore(MyApplication.instance, path)
            mediaScanner = MediaScannerConnection(activity, object : MediaScannerConnection.MediaScannerConnectionClient {
                override fun onMediaScannerConnected() {
                    try {
                        // connection reads mediaScanner, which is assigned before connect() below,
                        // so it is already set when this callback fires.
                        connection!!.scanFile(newPath, "video/*")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onScanCompleted(path: String, uri: Uri?) {
                    AppLog.logDebug("onScanCompleted", "path==$path")
                }
            })
            mediaScanner!!.connect()
            adapter!!.renameItem(position, name, newPath)
            true
        } else {
            false
        }
    }

    /**
     * Shares the video through a chooser with ACTION_SEND. The file is passed as a URI from
     * FileUtils.getFileUri, and the share string serves as subject, title and chooser title.
     */
    private fun shareVideo(path: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, "video/*", File(path)))
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share))
        intent.putExtra(Intent.EXTRA_TITLE, resources.getString(R.string.share))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(intent, intent.getStringExtra(Intent.EXTRA_TITLE)))

    }

    /**
     * Confirming removes the item from the adapter at once on the main thread, while deleting the
     * file, the database row and the stored path runs in a worker coroutine bound to this
     * fragment's lifecycle.
     */
    private fun showDeleteDialog(path: String, position: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
        val simpleDialog = SimpleDialogs.showViewDialog(baseActivity, view)
        val yes: TextView = view.findViewById(R.id.yes)
        val no: TextView = view.findViewById(R.id.no)
        yes.setOnClickListener {
            // proVideo is read from videos, while showMoreMenu reads from adapter.videos; position
            // is taken to index both.
            val proVideo = videos[position]
            ActivityUtils.launchWithLifecycle(this@WorkFragment, ActivityUtils.WorkDispatchers.worker()) {
                deleteFile(path, position)
                SqliteDataFetchHelper.deleteProjectVideoByKey(proVideo.id)
                FileUtils.delete(proVideo.path)
            }
            adapter!!.removeItem(position)
            // Unlike refreshEmptyState, this sets the visibility both ways after a deletion.
            if (adapter!!.itemCount == 0) {
                binding.noDataLayout.visibility = View.VISIBLE
                binding.recycler.visibility = View.GONE
            } else {
                binding.noDataLayout.visibility = View.INVISIBLE
                binding.recycler.visibility = View.VISIBLE
            }
            simpleDialog.dismiss()
        }
        no.setOnClickListener {
            simpleDialog.dismiss()
        }

    }


    /**
     * The menu spans the screen width and is placed at the tapped row's y, minus the status bar,
     * plus 36dp. Example: y=600, status bar 60px and 36dp=108px give 648px.
     */
    private fun showMoreMenu(position: Int, location: IntArray) {
        val x = location[0]
        val y = location[1]
        val width = ScreenUtils.getScreenWidth(requireContext())
        val height = ScreenUtils.getScreenHeight(requireContext())
        val statusBarHeight = ScreenUtils.getStatusBarHeight(requireContext())
        val paddingTop = resources.getDimension(R.dimen.dp_36).toInt()
        val dialog = LocateDialog(context, R.style.locate_dialog_style)
        // The calls run in this order: disable focus, apply the activity's window flags, show,
        // then enable focus again.
        SimpleDialogs.disableFocus(dialog)
        SimpleDialogs.applyWindowFlags(baseActivity, dialog)
        dialog.show(R.layout.show_more_dialog, width, y - statusBarHeight + paddingTop)
        SimpleDialogs.enableFocus(dialog)
        dialog.setOnItemClickListener(object : LocateDialog.OnItemClickListener {
            override fun onItemClick(view: View) {
                // The video is read when the menu item is tapped, using the position captured when
                // the menu opened.
                val video = adapter!!.videos[position]
                var path = video.path
                when (view.id) {
                    R.id.rl_rename -> showRenameDialog(video, position)
                    R.id.rl_delete -> showDeleteDialog(path, position)
                }
            }

        })

    }

    private fun showRenameDialog(video: ProjectVideo, position: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_rename_layout, null)
        val editText: EditText = view.findViewById(R.id.edit_name)
        val yes: TextView = view.findViewById(R.id.ok)
        val no: TextView = view.findViewById(R.id.cancel)
        val simpleDialog = SimpleDialogs.showViewDialog(baseActivity, view)
        // Without a stored name, the file name minus its extension is used. Example:
        // "/a/b/clip.mp4" gives "clip".
        var name = if (!ListUtils.isEmpty(video.name)) video.name else video.path.substring(video.path.lastIndexOf("/") + 1, video.path.lastIndexOf("."))
        editText.setText(name)
        editText.requestFocus(name.length)
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The soft keyboard is toggled 500ms after the dialog opens.
        editText.postDelayed({ imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) }, 500)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only warns while typing, with at most one toast per edit because of the break; the
            // characters themselves are still accepted until confirm.
            override fun afterTextChanged(s: Editable) {
                for (chart in FormatIndex.ILLEGAL_CHARS) {
                    if (s.toString().contains(chart)) {
                        ToastUtils.show(context, resources.getString(R.string.special_characters, "[:*?<>|'" + "/" + "\\" + "]"))
                        break
                    }
                }
            }

        })
        // Checks run in this order: blank after removing spaces, a name equal to any listed item's
        // name (the video's own current name included), an illegal character, then the rename on
        // disk. Any failure keeps the dialog open.
        yes.setOnClickListener {
            val rename = editText.text.toString()
            if ("" == rename.replace(" ".toRegex(), "")) {
                ToastUtils.show(context, resources.getString(R.string.title_rename))
                return@setOnClickListener
            }
            for (item in adapter!!.videos) {
                if (rename == item.name) {
                    ToastUtils.show(context, resources.getString(R.string.name_has_existed))
                    return@setOnClickListener
                }
            }
            for (chart in FormatIndex.ILLEGAL_CHARS) {
                if (rename.contains(chart)) {
                    ToastUtils.show(context, resources.getString(R.string.special_characters, "[:*?<>|'" + "/" + "\\" + "]"))
                    return@setOnClickListener
                }
            }
            // A failed rename on disk reuses the special_characters message with an empty
            // argument.
            if (!TextUtils.equals(rename, video.name) && !renameFile(video.path, rename, position)) {
                ToastUtils.show(context, resources.getString(R.string.special_characters, ""))
                return@setOnClickListener
            }
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            simpleDialog.dismiss()
            // The keyboard is hidden before dismissing, and the list is re-bound after renameFile
            // has already updated the item.
            adapter!!.notifyDataSetChanged()
        }
        no.setOnClickListener {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            simpleDialog.dismiss()
        }
    }


    /**
     * Runs when the fragment is destroyed, not its view, so a rename's scanner can outlive a view
     * recreation until then.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaScanner != null) {
            mediaScanner!!.disconnect()
        }
    }
}
