/*
 * Runs a photo picker in which a PhotoFragment shows media that a LoadMediaViewModel loads, and
 * the toolbar offers folder, camera, view-mode and sort choices. A pick can arrive as an AppBus
 * event, through onMediaPicked, from a camera capture or as returned clip data, and the "mode"
 * extra decides what happens to it: "edit_photo" opens the photo editor, "" (and "select_sticker"
 * on some paths) returns a GIF as a sticker path or sends a still image to crop, and any other
 * mode returns the MediaEntity itself. Folder, sort and show type are kept in fields and pushed
 * into the view model before each reload. The view model may belong to a live SelectClipActivity,
 * so both screens can work on the same loaded media.
 */
package com.prisario.videoeditor.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSetSelectedEvent
import com.prisario.videoeditor.Event.MediaPositionEvent
import com.prisario.videoeditor.Event.ClipSelectionChangedEvent
import com.prisario.videoeditor.Event.MediaSelectionEvent
import com.prisario.videoeditor.Event.MediaChangedEvent
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectPhotoBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.MediaFolderPopup
import com.prisario.videoeditor.popupwindow.SortPopupMenu
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.MediaUriParser
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import org.greenrobot.eventbus.Subscribe
import toast.OptionsPopupMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils
import java.io.File
import java.util.Arrays
import java.util.Locale

class SelectPhotoActivity : MediaSelectActivity<ActivitySelectPhotoBinding>() {
    /**
     * Read from the "mode" extra in initEventAndData before the fragment is built, and "" when the
     * extra is absent; every pick handler branches on it.
     */
    private var mode: String = ""
    private var photoFragment: PhotoFragment? = null
    private var folderPopup: MediaFolderPopup? = null
    private var optionsPopup: OptionsPopupMenu? = null
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var cameraUri: Uri? = null
    private var cameraFile: File? = null
    /**
     * Starts at -1, the same state as the "all" title; a folder event with -1 sets view-model
     * scope 10 and any other id sets 11.
     */
    private var bucketId: Int = -1
    private var scanConnection: MediaScannerConnection? = null
    private var bucketName: String? = null
    /**
     * Width reserved beside the folder title; it is subtracted from the title bar width before the
     * name is ellipsized.
     */
    private var titleMaxWidth = 0f
    /**
     * Decides whether a title click shows or dismisses the folder popup; the popup's dismiss
     * listener clears it only when not fullscreen.
     */
    private var isShowFolder: Boolean = false
    private var sortType: MediaSortType? = null
    private var showType: MediaShowType? = null
    private var sortPopup: SortPopupMenu? = null
    // Set when a popup was dismissed; the next touch is swallowed
    private var needDismiss: Boolean = false
    private var layoutFragment: SelectClipActivity.LayoutFragment? = null
    /**
     * Pushed into the view model as mediaMode and passed to checkLoadData.
     */
    override val mediaType: Int = 1

    override fun isFullScreen(): Boolean = true

    companion object

    /**
     * Launches this screen with mode "select", which reaches the else branches of the pick
     * handlers, so the chosen entity comes back under "result".
     */
    class PickSingleMediaEntityContact : ActivityResultContract<Unit, MediaEntity?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, SelectPhotoActivity::class.java).apply {
                putExtra("mode", "select")
            }
        }

        /**
         * Any result code other than RESULT_OK gives null, and an OK result with no "result" extra
         * also gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): MediaEntity? =
            if (resultCode == Activity.RESULT_OK) {
                intent?.getSerializableExtra("result") as MediaEntity?
            } else {
                null
            }
    }

    fun getBucketId(): Int {
        return bucketId
    }

    fun getScanConnection(): MediaScannerConnection? {
        return scanConnection
    }

    fun setShowFolder(showing: Boolean) {
        isShowFolder = showing
    }

    /**
     * The view argument is ignored; the permission card is hidden whatever was clicked.
     */
    private fun hidePermissionBanner(v: View?) {
        binding.permissionCard.visibility = View.GONE
    }

    /**
     * The bottom bar is hidden when the "single" extra is true, and the when below forces it
     * hidden for "select" and "edit_photo" whatever that extra says.
     */
    private fun initPhotoFragment() {
        getViewModel().mediaMode = mediaType
        photoFragment = PhotoFragment()
        photoFragment!!.setBottomBarHidden(intent.getBooleanExtra("single", false))
        when (mode) {
            "select", "edit_photo" -> photoFragment!!.setBottomBarHidden(true)
        }
        photoFragment!!.setSelectMode(intent.getBooleanExtra("photo_support_gif", false))
        fragmentManager = supportFragmentManager
        // Any fragment already under this tag is removed first, so a recreated activity does not
        // end up with two pickers in the container.
        val existing = fragmentManager!!.findFragmentByTag("select_photo_pick")
        if (existing != null) fragmentManager!!.beginTransaction()
            .remove(existing).commit()
        fragmentTransaction = fragmentManager!!.beginTransaction()
        // Adding to the back stack leaves exactly one entry after setup, and onBackPressed
        // finishes the activity on that count.
        fragmentTransaction!!.add(
            R.id.fl_containner,
            photoFragment!!,
            "select_photo_pick"
        ).addToBackStack("0")
        fragmentTransaction!!.commit()
    }

    private fun initToolbar() {
        binding.toolbar.title = ""
        binding.includedLayout.titleText.setText(R.string.all)
        binding.includedLayout.root.setOnClickListener { view ->
            if (isShowFolder) folderPopup!!.dismiss()
            else showMediaFolder()
        }
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setNavigationOnClickListener { view ->
            onBackPressed()
        }
        // Sum of a text-size and a spacing dimension, in pixels.
        titleMaxWidth = resources.getDimension(R.dimen.sp_16) + resources.getDimension(R.dimen.dp_12)
    }

    private fun startCropActivity(path: String, rotation: Int) {
        val cropIntent = Intent(this, CropPhotoActivity::class.java)
        cropIntent.putExtra("CROP_PATH", path)
        cropIntent.putExtra("stickegallery", true)
        cropIntent.putExtra("rotation", rotation)
        // Request code 14 returns to onActivityResult, which sets the sticker path on RESULT_OK
        // and finishes in every case.
        startActivityForResult(cropIntent, 14)
    }

    /**
     * Ends the activity right away; callers must do nothing that depends on the activity after
     * this call.
     */
    private fun returnEntityResult(entity: MediaEntity) {
        val result = Intent()
        result.putExtra("result", entity)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * onResume also calls this with the stored bucket values. A null name falls back to the "all"
     * label, the title is ellipsized to the bar width minus titleMaxWidth, and the folder is
     * loaded on the IO dispatcher.
     */
    @Subscribe
    fun selectMediaSetEvent(event: MediaSetSelectedEvent) {
        if (event.name == null) event.name = getString(R.string.all)
        if (folderPopup != null) folderPopup!!.dismiss()
        bucketId = event.id
        bucketName = event.name
        getViewModel().mediaMode = mediaType
        TabLayoutUtils.setEllipsizedText(
            binding.includedLayout.titleText,
            event.name,
            0,
            binding.includedLayout.root.width - titleMaxWidth.toInt()
        )
        // Scope is chosen from bucketId before loadFolder runs, so the view model knows whether it
        // is loading everything or a single folder.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (bucketId == -1) {
                    getViewModel().scope = 10
                } else {
                    getViewModel().scope = 11
                }
                getViewModel().loadFolder(bucketId, event.name)
            }
        }
    }

    /**
     * A path that no longer exists on disk only shows a toast. "" and "select_sticker" share the
     * GIF-or-crop branch, and every other mode, "select" included, returns the entity.
     */
    @Subscribe
    fun selectMediaEvent(event: MediaPositionEvent) {
        val entity = event.entity!!
        val path = entity.path
        if (!File(path).exists()) {
            ToastUtils.showToast(
                this, resources.getString(
                    R.string.file_not_exist
                )
            )
            return
        }
        when (mode) {
            "edit_photo" -> if (EditorMenuConfig.isAdEnabled()) PermissionHelper.checkAndRun(
                this
            ) { EditorMenuConfig.openPhotoEditor(this@SelectPhotoActivity, path, 0) }
            else EditorMenuConfig.openPhotoEditor(this, path, 0)

            "", "select_sticker" -> if (entity.path.lowercase(Locale.getDefault())
                    .endsWith(".gif")
            ) run {
                returnStickerPath(entity.path)
                finish()
            }
            else startCropActivity(entity.path, entity.rotation)

            else -> returnEntityResult(entity)
        }
    }

    /**
     * A null preview cancels the pending Glide load and hides the image; any other preview is
     * shown and loaded at high priority.
     */
    @Subscribe
    fun touchPreview(event: ClipSelectionChangedEvent) {
        if (event.preview == null) {
            Glide.with(this).clear(binding.imagePreview)
            binding.imagePreview.hideView()
        } else {
            binding.imagePreview.showView()
            Glide.with(this).load(event.preview).priority(Priority.HIGH).into(binding.imagePreview)
        }
    }

    /**
     * Ignored unless the activity is at least RESUMED. Unlike selectMediaEvent, only "" takes the
     * GIF-or-crop branch here, so "select_sticker" returns the entity.
     */
    @Subscribe
    fun addClipAndLocate(event: MediaSelectionEvent?) {
        if (event == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val entity = event.entity!!
        val path = entity.path
        if (!File(path).exists()) {
            ToastUtils.showToast(
                this, resources.getString(
                    R.string.file_not_exist
                )
            )
            return
        }
        when (mode) {
            "edit_photo" -> if (EditorMenuConfig.isAdEnabled()) PermissionHelper.checkAndRun(
                this
            ) { EditorMenuConfig.openPhotoEditor(this@SelectPhotoActivity, path, 0) }
            else EditorMenuConfig.openPhotoEditor(this, path, 0)

            "" -> if (entity.path.lowercase(Locale.getDefault())
                    .endsWith(".gif")
            ) run {
                returnStickerPath(entity.path)
                finish()
            }
            else startCropActivity(entity.path, entity.rotation)

            else -> returnEntityResult(entity)
        }
    }

    /**
     * Reloads the fragment's list; photoFragment exists from initEventAndData onward.
     */
    @Subscribe
    fun mediaNotify(event: MediaChangedEvent) {
        photoFragment!!.refreshList()
    }

    /**
     * The base class may call this before the binding exists, so padding is applied only once it
     * is initialized; initEventAndData applies the same rule again.
     */
    override fun setupContentView(bundle: Bundle?) {
        super.setupContentView(bundle)
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!isShowBottomAd())
        }
    }

    /**
     * The banner is changed only while it is visible, so once it is hidden it stays hidden even if
     * permission is later lost.
     */
    override fun recheckPermission(hasPermission: Boolean) {
        super.recheckPermission(hasPermission)
        if (binding.permissionCard.visibility == View.VISIBLE) binding.permissionCard.visibility =
            if (hasPermission) View.GONE else View.VISIBLE
    }

    /**
     * Uses the same routing as addClipAndLocate: only "" gets the GIF-or-crop branch, and
     * "select_sticker" returns the entity.
     */
    override fun onMediaPicked(entity: MediaEntity?) {
        // A file that could not be read has already been reported ("File does not exist").
        if (entity == null) return
        if ("edit_photo" == mode) {
            if (EditorMenuConfig.isAdEnabled()) {
                PermissionHelper.checkAndRun(this) {
                    EditorMenuConfig.openPhotoEditor(this@SelectPhotoActivity, entity!!.path, 0)
                }
            } else EditorMenuConfig.openPhotoEditor(this, entity!!.path, 0)
        } else if ("" == mode) {
            if (entity!!.path.lowercase(Locale.getDefault()).endsWith(".gif")) {
                returnStickerPath(entity.path)
                finish()
            } else {
                startCropActivity(entity.path, entity.rotation)
            }
        } else {
            returnEntityResult(entity!!)
        }
    }

    override fun createBinding(): ActivitySelectPhotoBinding {
        return ActivitySelectPhotoBinding.inflate(layoutInflater)
    }

    fun getSelectType(): Int {
        return mediaType
    }

    /**
     * Uses the view model scoped to SelectClipActivity while its weak reference still resolves, so
     * both screens read the same loaded data; otherwise the view model is scoped to this activity.
     */
    override fun createViewModel(): LoadMediaViewModel {
        var resolvedViewModel: LoadMediaViewModel? = null
        if (SelectClipActivity.activityRef != null) {
            val owner = SelectClipActivity.activityRef!!.get() as ViewModelStoreOwner?
            if (owner != null) {
                resolvedViewModel = ViewModelProvider(owner).get(LoadMediaViewModel::class.java)
            }
        }
        if (resolvedViewModel == null) {
            resolvedViewModel = ViewModelProvider(this).get(LoadMediaViewModel::class.java)
        }
        return resolvedViewModel
    }

    /**
     * Ads need both the editor config switch and the billing flag; the result also decides
     * navigation-bar padding.
     */
    override fun isShowBottomAd(): Boolean {
        return EditorMenuConfig.isAdEnabled() && BillingHelper.showAds
    }

    override fun initWindowStyle(bundle: Bundle?) {}

    /**
     * The mode must be read before initPhotoFragment, because fragment setup checks it to hide the
     * bottom bar.
     */
    override fun initEventAndData(bundle: Bundle?) {
        super.initEventAndData(bundle)
        binding.root.setAllowNavigationBarPadding(!isShowBottomAd())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isAdEnabled())
        binding.permissionCard.visibility =
            if (clipController.shouldShowPermissionView()) View.VISIBLE else View.GONE
        binding.permissionCard.setOnClickListener(clipController.getPermissionClickListener())
        binding.permissionIcon.setOnClickListener { view: View? -> hidePermissionBanner(view) }

        bucketName = getString(R.string.all)
        mode = intent.getStringExtra("mode") ?: ""
        initPhotoFragment()
        initToolbar()

        sortType = getViewModel().sortType
        // The show type starts from the stored int flow's current value and is then sent to the
        // view model together with its sort type before the first load.
        showType = MediaShowType.valueOf(
            SharedPreferencesUtil.getThirdIntFlow().value.toInt()
        )
        getViewModel().setSortAndShowType(sortType!!, showType!!)
        getViewModel().checkLoadData(mediaType)

        // Collection runs only while RESUMED and restarts on each resume. Because the flow exposes
        // a current value, drop(1) skips that first emission, so only later changes from the
        // layout dialog cause a reload.
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                SharedPreferencesUtil.getThirdIntFlow().drop(1).collect {
                    showType = MediaShowType.valueOf(it)
                    getViewModel().showType = showType!!
                    // Each change starts its own coroutine under a loading indicator. It
                    // re-applies the current sort on IO so the view model rebuilds its lists for
                    // the new show type, then moves the fragment and refreshes it.
                    lifecycleScope.launch(Dispatchers.Main) {
                        showLoading("")
                        withContext(Dispatchers.IO) {
                            getViewModel().changeSortTypeNow(sortType!!)
                        }
                        photoFragment!!.onPositionChanged(it)
                        photoFragment!!.refreshList()
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * The first call waits for the view model's checkJob so mediaSets is filled before the popup
     * is built, and shows loading meanwhile. Later calls reuse the popup and only resize and
     * re-show it.
     */
    private fun showMediaFolder() {
        isShowFolder = true
        if (folderPopup == null) {
            showLoading("")
            lifecycleScope.launch {
                getViewModel().checkJob?.join()
                folderPopup = MediaFolderPopup(
                    getViewModel().mediaSets!!,
                    1,
                    this@SelectPhotoActivity
                )
                folderPopup!!.setTouchViewVisible(!EditorMenuConfig.isFullscreen())
                // In non-fullscreen mode the popup is neither focusable nor outside-touchable, so
                // the title click must dismiss it, and isShowFolder is reset only in that mode.
                folderPopup!!.setOnDismissListener {
                    if (!EditorMenuConfig.isFullscreen()) {
                        setShowFolder(false)
                    }
                    ObjectAnimator.ofFloat(binding.includedLayout.arrowImage, "scaleY", -1f, 1f)
                        .setDuration(300).start()
                }
                hideLoading()
                folderPopup!!.countOnly = intent?.getBooleanExtra("photo_support_gif", false) ?: false
                // The list height is the container height plus one minus the toolbar height; for
                // example, 1800 and 150 give 1651. In fullscreen the popup itself gets 1650.
                folderPopup!!.setRecyclerViewHeight(binding.containerLayout.height + 1 - binding.toolbar.height)
                if (!EditorMenuConfig.isFullscreen()) {
                    folderPopup!!.setOutsideTouchable(false)
                    folderPopup!!.setFocusable(false)
                } else {
                    folderPopup!!.setHeight(binding.containerLayout.height - binding.toolbar.height)
                }
                folderPopup!!.showAsDropDown(binding.toolbar)
                // The arrow flips with scaleY going from 1 to -1, and the dismiss listener
                // animates it back.
                ObjectAnimator.ofFloat(binding.includedLayout.arrowImage, "scaleY", 1f, -1f)
                    .setDuration(300).start()
            }
        } else {
            // On reuse the popup height is set in both modes, unlike first creation, where it is
            // set only in fullscreen.
            folderPopup!!.setRecyclerViewHeight(binding.containerLayout.height + 1 - binding.toolbar.height)
            folderPopup!!.setHeight(binding.containerLayout.height - binding.toolbar.height)
            folderPopup!!.showAsDropDown(binding.toolbar)
            ObjectAnimator.ofFloat(binding.includedLayout.arrowImage, "scaleY", 1f, -1f)
                .setDuration(300).start()
        }
    }

    /**
     * The options popup is built once and reused. Its items are indexed camera 0, view mode 1 and
     * sort 2, matching onOptionsMenuItemClick.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.grid_layout) {
            if (optionsPopup == null) {
                optionsPopup = OptionsPopupMenu(
                    this,
                    intArrayOf(
                        R.string.camera, R.string.view_mode, R.string.sort_by
                    ),
                    GravityCompat.START
                ) { position -> onOptionsMenuItemClick(position) }
                optionsPopup!!.setCancelable(false)
                // Dismissing without a choice sets needDismiss, so dispatchTouchEvent swallows the
                // next touch.
                optionsPopup!!.setOnDismiss {
                    onOptionsPopupDismissed()
                }
            }
            optionsPopup!!.showAt(
                binding.toolbar.findViewById(R.id.grid_layout)
            )
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onOptionsMenuItemClick(position: Int) {
        when (position) {
            0 -> openCamera()
            1 -> {
                if (layoutFragment == null) {
                    layoutFragment = SelectClipActivity.LayoutFragment()
                }
                // The layout dialog is kept in a field and shown again on later picks; a show-type
                // change reaches this screen through the flow collected in initEventAndData.
                layoutFragment!!.show(supportFragmentManager, "")
            }
            2 -> {
                // A new sort menu is built on every pick, preselected with the current sort type;
                // dismissing it also arms needDismiss.
                val sortMenu = SortPopupMenu(
                    this,
                    sortType!!.getType(),
                    Arrays.asList(
                        R.string.date, R.string.name, R.string.compress_size
                    )
                ) { position -> onSortSelected(position) }
                sortMenu.setCancelable(false)
                sortMenu.setOnDismiss { needDismiss = true }
                sortMenu.showAt(
                    binding.toolbar.findViewById(R.id.grid_layout),
                    Gravity.TOP or GravityCompat.END
                )
            }
        }
        // Cleared after any option is handled.
        needDismiss = false
    }

    private fun onOptionsPopupDismissed() {
        needDismiss = true
    }

    /**
     * Loading is shown before the coroutine starts, and applySortOrder hides it once the list has
     * been refreshed.
     */
    private fun onSortSelected(position: Int) {
        showLoading("")
        lifecycleScope.launch {
            applySortOrder(position)
        }
        needDismiss = false
    }

    /**
     * MediaSortType.getSortType maps the menu position to a sort type, which is stored before the
     * view model re-sorts, so later show-type reloads reuse it.
     */
    private suspend fun applySortOrder(position: Int) {
        sortType = MediaSortType.getSortType(position)
        withContext(Dispatchers.IO) {
            getViewModel().changeSortTypeNow(sortType!!)
        }
        photoFragment!!.refreshList()
        hideLoading()
    }

    /**
     * The camera writes into a new file in the DCIM camera directory, made first if missing. The
     * FileProvider authority must match the app's provider declaration, or getUriForFile throws.
     */
    fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val cameraDir = File(PathManager.dcimCameraDir)
        if (!cameraDir.exists()) cameraDir.mkdirs()
        cameraFile = File(cameraDir, PathManager.imageFileName())
        cameraUri = FileProvider.getUriForFile(
            this,
            packageName + ".fileProvider",
            cameraFile!!
        )
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(cameraIntent, 100)
        // Marks the camera as open app-wide; the request-code-100 branch clears the flag.
        MyApplication.instance.isCameraOpen = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                val appState = MyApplication.instance
                appState.isCameraOpen = false
                // The flag is cleared before the result check, so a cancelled capture also resets
                // it.
                if (resultCode != RESULT_OK) return
                if (cameraFile == null) return
                // After the scan connects, the captured file is scanned; the content Uri from the
                // completed scan is then handled on lifecycleScope.
                scanConnection = MediaScannerConnection(
                    applicationContext,
                    object : MediaScannerConnection.MediaScannerConnectionClient {
                        override fun onMediaScannerConnected() {
                            if (cameraFile != null) {
                                // Reads the connection through its getter, because the field is
                                // assigned before connect() is called.
                                getScanConnection()!!.scanFile(
                                    cameraFile!!.absolutePath,
                                    null
                                )
                            }
                        }

                        override fun onScanCompleted(path: String, uri: Uri) {
                            lifecycleScope.launch {
                                handleScannedMedia(uri)
                            }
                        }
                    })
                scanConnection!!.connect()
            }
            14 -> {
                if (resultCode == RESULT_OK) {
                    returnStickerPath(data!!.getStringExtra("CROP_PATH"))
                }
                finish()
            }
            // Clip data returned under request code 23 is parsed and routed in handleClipData.
            23 -> {
                lifecycleScope.launch {
                    handleClipData(data)
                }
            }
        }
    }

    /**
     * The new photo is parsed on IO. If it belongs to another bucket and scope is not 10, only
     * that bucket's count is bumped; otherwise it is added to the current list. For example,
     * viewing bucket 5 with a photo in bucket 7 under scope 11 only increments bucket 7.
     */
    private suspend fun handleScannedMedia(uri: Uri) {
        val entity = withContext(Dispatchers.IO) {
            MediaUriParser.parse(this@SelectPhotoActivity, uri)
        }
        if (bucketId != entity.bucketId && getViewModel().scope != 10) {
            MediaSdkHolder.getInstance().incrementBucketCount(entity.bucketId, true)
        } else {
            getViewModel().onMediaAdded(entity)
            photoFragment!!.refreshList()
        }
        getViewModel().mediaMode = getViewModel().mediaMode
        folderPopup?.onPhotoAdded(entity.bucketId)
        if (mode == "edit_photo") {
            // "edit_photo" opens the editor on the captured file's own path, skipping the
            // permission-check branch that the other pick paths use when ads are enabled.
            EditorMenuConfig.openPhotoEditor(this, cameraFile!!.absolutePath, 0)
            return
        }
        // Any mode other than "" or "select_sticker" returns the entity; otherwise GIFs become a
        // sticker result and stills go to crop.
        if (mode != "" && mode != "select_sticker") {
            returnEntityResult(entity)
        } else if (entity.path.lowercase(Locale.getDefault()).endsWith(".gif")) {
            returnStickerPath(entity.path)
            finish()
        } else {
            startCropActivity(entity.path, entity.rotation)
        }
    }

    /**
     * Only the first clip item is parsed. A size of "0" or an id of 0 counts as an unreadable file
     * and shows the not-exist toast.
     */
    private suspend fun handleClipData(data: Intent?) {
        if (data == null) return
        val clipData = data.clipData
        val entity = withContext(Dispatchers.IO) {
            MediaUriParser.parse(this@SelectPhotoActivity, clipData!!.getItemAt(0).uri)
        }
        if (entity.size == "0" || entity.id == 0) {
            ToastUtils.showToastRes(this, R.string.file_not_exist)
            return
        }
        if (mode == "edit_photo") {
            if (EditorMenuConfig.isAdEnabled()) {
                PermissionHelper.checkAndRun(this) {
                    EditorMenuConfig.openPhotoEditor(this@SelectPhotoActivity, entity.path, 0)
                }
            } else {
                EditorMenuConfig.openPhotoEditor(this, entity.path, 0)
            }
            return
        }
        if (mode != "" && mode != "select_sticker") {
            returnEntityResult(entity)
        } else if (entity.path.lowercase(Locale.getDefault()).endsWith(".gif")) {
            returnStickerPath(entity.path)
            finish()
        } else {
            startCropActivity(entity.path, entity.rotation)
        }
    }

    /**
     * Sets the result but does not finish; callers finish themselves, and the crop branch finishes
     * after calling it.
     */
    private fun returnStickerPath(path: String?) {
        val result = Intent()
        result.putExtra("sticker_photo_path", path)
        setResult(RESULT_OK, result)
    }

    /**
     * With only the picker's entry left, finish() is called, and super still runs afterwards.
     */
    override fun onBackPressed() {
        if (fragmentManager!!.backStackEntryCount == 1) finish()
        super.onBackPressed()
    }

    /**
     * The shared clip menu is reused with its select-all item hidden, because this screen has no
     * multi-select action.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        val selectAll = menu.findItem(R.id.select_all)
        if (selectAll != null) selectAll.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        optionsPopup = null
        layoutFragment = null
        sortPopup = null
    }

    /**
     * If a folder load is still running, the stored bucket is re-sent as a selection event so
     * loading restarts for this screen; otherwise only mediaMode is reset.
     */
    override fun onResume() {
        super.onResume()
        val currentSet = getViewModel().loadJob
        if (currentSet != null && currentSet.isActive) {
            selectMediaSetEvent(MediaSetSelectedEvent(bucketId, bucketName))
        } else {
            getViewModel().mediaMode = mediaType
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Subscriber methods run only while bound; failures are printed and do not stop startup.
     */
    override fun onStart() {
        super.onStart()
        try {
            AppBus.bind(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls bindAtCreated instead of unbinding; exceptions are printed and not rethrown.
     */
    override fun onStop() {
        super.onStop()
        try {
            AppBus.bindAtCreated(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When armed, the touch is consumed by returning true, so no view receives it, and the flag is
     * cleared so only that one touch is dropped.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (needDismiss) {
            AnalyticsTracker.getDefault()
            needDismiss = false
            return true
        }
        return super.dispatchTouchEvent(event)
    }
}
