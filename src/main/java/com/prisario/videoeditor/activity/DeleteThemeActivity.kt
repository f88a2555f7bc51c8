/*
 * Lists the downloaded themes in a grid and lets the user delete or pick them. The view model is
 * pointed at the downloaded list, and its LiveData fills MyThemeAdapter. An Edit menu item flips
 * edit mode, which rebinds every row to show or hide its delete mark. deleteTheme removes the
 * files off the main thread, then records the theme's type in deletedTypes and drops the row.
 * Going back returns those types with a null theme, and a pick under a non-zero open type returns
 * them with the theme. Both results travel in the select_theme extra, which
 * DeleteThemeActivityContract reads back.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filecache.StickerResourcePaths
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.DeleteThemeLayoutBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import util.DeviceUtils
import java.io.File
import java.util.zip.ZipFile

/**
 * The downloaded themes (ThemePreviewViewModel's downloaded list). In edit mode each one shows a
 * delete mark that removes its files; otherwise a tap previews it (open type 0) or returns it to
 * the caller. The result pairs the theme types whose files were deleted, so the theme lists of the
 * caller refresh them, with the picked theme, if any.
 */
open class DeleteThemeActivity : ViewBindingActivity<DeleteThemeLayoutBinding>() {

    private val viewModel: ThemePreviewViewModel by lazy { ViewModelProvider(this)[ThemePreviewViewModel::class.java] }
    private var themeAdapter: MyThemeAdapter? = null
    /**
     * A set, so several deletions of the same theme type are reported once.
     */
    private val deletedTypes = HashSet<Int>()
    private var editMode = false
    private var editItem: MenuItem? = null
    private lateinit var deletePreviewLauncher: ActivityResultLauncher<Pair<String, Int>>

    override fun createBinding(): DeleteThemeLayoutBinding = DeleteThemeLayoutBinding.inflate(layoutInflater)

    fun getOpenType(): Int = intent.getIntExtra("open_type", 0)

    fun isEditMode(): Boolean = editMode

    /** Theme types of the themes deleted so far. */
    fun getSelectTag(): Set<Int> = deletedTypes

    fun getThemeAdapter(): MyThemeAdapter? = themeAdapter

    open fun setupRecyclerView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, if (DeviceUtils.isTablet(this)) 3 else 2)
    }

    open fun createAdapter(): MyThemeAdapter = MyThemeAdapter()

    override fun onViewReady(view: View?, savedInstanceState: android.os.Bundle?) {
        super.onViewReady(view, savedInstanceState)
        deletePreviewLauncher = registerForActivityResult(ThemePreviewActivity.ThemePreviewContract()) { }
        binding.toolbar.setNavigationIcon(R.drawable.vector_back)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.setTitle(R.string.theme)
        editItem = binding.toolbar.menu.add(R.string.edit).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener { setEditMode(!editMode); true }
        }
        setupRecyclerView()
        themeAdapter = createAdapter()
        binding.recyclerView.adapter = themeAdapter
        binding.recyclerView.setEmptyView(binding.noDataTip)
        // Points the view model at the downloaded list before loadList runs. Each list it then
        // posts replaces the adapter's whole contents.
        viewModel.category = ThemePreviewViewModel.downloadedKey
        viewModel.entities.observe(this) { themeAdapter?.setThemes(it) }
        viewModel.loadList()
    }

    fun setEditMode(edit: Boolean) {
        editMode = edit
        editItem?.setTitle(if (edit) R.string.cancel else R.string.edit)
        // Rebinds every row so bind shows or hides the delete mark for the new mode. The data
        // itself does not change.
        themeAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
    }

    /**
     * Removes the theme's zip and what it unpacked: the zip went into the Download folder that all
     * downloads share (entity.path), so only the entries it names go. Its type is reported back.
     */
    fun deleteTheme(entity: SlideshowEntity) {
        lifecycleScope.launch {
            // Files are read and deleted on the IO dispatcher. The steps after withContext run
            // back on lifecycleScope's main thread, so the set and the adapter are only touched
            // there.
            withContext(Dispatchers.IO) {
                val zip = StickerResourcePaths.getHashedCachePath(entity.zipPath)
                // Only the zip's entry names are read, and each is deleted under entity.path. For
                // an entry a/b.png and a path /x, the file /x/a/b.png goes. If the zip cannot be
                // opened, the list is empty and only the zip itself is removed.
                runCatching { ZipFile(zip).use { it.entries().toList() } }.getOrDefault(emptyList())
                    .forEach { FileUtils.delete(File(entity.path, it.name).path) }
                FileUtils.delete(zip)
            }
            // Runs only after the IO block has finished, so a type is reported only for a theme
            // whose files were already removed.
            deletedTypes.add(ThemeRepository.getEnumType(entity.themeEnum))
            themeAdapter?.remove(entity)
        }
    }

    override fun onBackPressed() {
        if (editMode) {
            setEditMode(false)
            return
        }
        // A result is set only when something was deleted. Otherwise the caller gets the default
        // cancelled result, and the contract turns that into null.
        if (deletedTypes.isNotEmpty()) {
            // The pair holds the set and a null theme. Kotlin's Pair and HashSet are Serializable,
            // which the contract's getSerializableExtra relies on.
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("select_theme", getSelectTag() to null) })
        }
        super.onBackPressed()
    }

    open inner class MyThemeAdapter : RecyclerView.Adapter<ThemeHolder>() {
        private val themes = ArrayList<SlideshowEntity>()

        fun getThemeList(): List<SlideshowEntity>? = themes

        fun setThemes(list: List<SlideshowEntity>) {
            themes.clear()
            themes.addAll(list)
            notifyDataSetChanged()
        }

        fun remove(entity: SlideshowEntity) {
            // Finds the entity by equals and ignores one that is not in the list. Otherwise only
            // its row is removed and animated.
            val index = themes.indexOf(entity)
            if (index < 0) return
            themes.removeAt(index)
            notifyItemRemoved(index)
        }

        override fun getItemCount(): Int = themes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder =
            ThemeHolder(layoutInflater.inflate(EditorMenuConfig.getDefaultIndex(), parent, false))

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(themes[position])
        }
    }

    open inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var entity: SlideshowEntity? = null
        private val imageView: ImageView = itemView.findViewById(R.id.iv_theme_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_theme_name)
        private val deleteIcon: View = itemView.findViewById(R.id.delete_icon)

        init {
            itemView.setOnClickListener(this)
            deleteIcon.setOnClickListener(this)
        }

        fun getEntity(): SlideshowEntity? = entity

        fun getImageView(): ImageView = imageView

        fun bind(theme: SlideshowEntity) {
            entity = theme
            nameView.text = theme.resName
            // Read at each bind, so after setEditMode's rebinding every visible row matches the
            // current mode.
            deleteIcon.visibility = if (editMode) View.VISIBLE else View.GONE
            bindImage()
        }

        open fun bindImage() {
            val theme = entity ?: return
            // Themes that SlideshowThemeFactory.isNone marks use a bundled cover from the app's
            // assets, named by their enumName. Other themes load from resRequestPath. The same
            // image serves as placeholder and error image.
            val cover = if (SlideshowThemeFactory.isNone(theme.themeEnum))
                "file:///android_asset/cover/cover_${theme.themeEnum.enumName}.webp" else theme.resRequestPath
            val placeholder = EditorMenuConfig.getErrorImage(false, true, false)
            Glide.with(this@DeleteThemeActivity).load(cover).placeholder(placeholder).error(placeholder).into(imageView)
        }

        override fun onClick(view: View) {
            if (ClickUtils.isFastClick()) return
            val theme = entity ?: return
            // In edit mode, a tap on the row or on its mark deletes the theme. Outside edit mode,
            // a tap that reports the mark's id does nothing.
            if (view.id == R.id.delete_icon || editMode) {
                if (editMode) deleteTheme(theme)
            } else if (getOpenType() == 0) {
                // Open type 0 previews the theme: the preview gets the downloaded list key and
                // this row's position, and its result is not used.
                deletePreviewLauncher.launch(ThemePreviewViewModel.downloadedKey to bindingAdapterPosition)
            } else {
                // Other open types return the pick at once, together with any types deleted before
                // it, and close.
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("select_theme", getSelectTag() to theme) })
                finish()
            }
        }
    }

    /** Input: the open type; output: the deleted theme types and the picked theme. */
    open class DeleteThemeActivityContract : ActivityResultContract<Int, Pair<Set<*>, SlideshowEntity?>?>() {
        open fun buildIntent(context: Context, openType: Int): Intent =
            Intent(context, DeleteThemeActivity::class.java).putExtra("open_type", openType)

        override fun createIntent(context: Context, input: Int): Intent = buildIntent(context, input)

        /**
         * Anything but RESULT_OK gives null. The cast assumes select_theme holds the pair this
         * activity put there.
         */
        @Suppress("UNCHECKED_CAST")
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Set<*>, SlideshowEntity?>? =
            if (resultCode == Activity.RESULT_OK) intent?.getSerializableExtra("select_theme") as Pair<Set<*>, SlideshowEntity?>? else null
    }
}
