/*
 * Shows the saved gallery stickers in a five-column grid and turns taps into sticker selections
 * posted on AppBus as StickerSelectEvent. A tap on the empty layout or on the first grid cell
 * launches SelectPhotoActivity with the extras photo_support_gif and single set to true. The
 * picked path comes back through onPhotoPicked, which wraps it in a new StickerGalleryData, posts
 * it and appends it to the adapter. Tapping any other cell first checks that the file still exists
 * on disk. initViews must run before any click or result is handled, since it creates the lateinit
 * adapter and launcher that every handler uses.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.adapter.StickerGalleryAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentGalleryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView
import media.moviestudio.video.maker.R
import toast.ToastUtils
import java.util.Date
import java.util.Locale

class GalleryStickerFragment : ViewBindingFragment<FragmentGalleryStickerLayoutBinding>() {

    /**
     * When this emits, the observer set up in onViewCreated replaces the whole adapter list with
     * the new one.
     */
    private val resultLiveData = MutableLiveData<List<StickerGalleryData>>()
    private lateinit var adapter: StickerGalleryAdapter
    /**
     * Assigned in setupViews; using it before then throws UninitializedPropertyAccessException, as
     * any unset lateinit does.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /** The views GalleryStickerFragment_ViewBinding binds. */
    @JvmField var ivAddGallery: AppCompatImageView? = null
    @JvmField var llEmpty: LinearLayout? = null
    @JvmField var recyclerView: EmptyRecyclerView? = null


    /**
     * Builds the same intent as the first-cell tap, so both entry points deliver their result to
     * onPhotoPicked.
     */
    private fun openPhotoPicker() {
        val intent = Intent(activity, SelectPhotoActivity::class.java)
        intent.putExtra("photo_support_gif", true)
        intent.putExtra("single", true)
        resultLauncher.launch(intent)
    }

    /**
     * Position 0 acts as the add cell: it opens the picker instead of selecting, whatever data it
     * carries.
     */
    private fun onStickerClicked(position: Int, data: StickerGalleryData) {
        if (position == 0) {
            val intent = Intent(activity, SelectPhotoActivity::class.java)
            intent.putExtra("photo_support_gif", true)
            intent.putExtra("single", true)
            resultLauncher.launch(intent)
            return
        }

        // A sticker whose file is gone is reported with a toast and removed through
        // SqliteDataFetchHelper instead of being selected.
        val validFile: Boolean = FileUtils.isFileExists(data.path)
        if (!validFile) {
            ToastUtils.show(getContext(), getString(R.string.file_not_exist))
            SqliteDataFetchHelper.deleteStickerGalleryData(data)
            return
        }

        AppBus.getInstance().post(StickerSelectEvent(data))
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored, and a result without the
     * sticker_photo_path extra is dropped by the elvis return.
     */
    private fun onPhotoPicked(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK){
            return
        }

        val path = result.data!!.getStringExtra("sticker_photo_path") ?: return
        // Lower-casing makes the GIF check case-insensitive, so a path ending in .GIF or .Gif
        // still yields true.
        val lowerCase = path.lowercase(Locale.getDefault())

        // The entry is stamped with the current time and goes only to the bus and the adapter;
        // nothing here writes it to the database.
        val data = StickerGalleryData(
            path,
            lowerCase.endsWith(".gif"),
            0,
            true,
            Date()
        )

        // The picked sticker is posted as selected and added to the grid in the same step.
        AppBus.getInstance().post(StickerSelectEvent(data))
        adapter.addSticker(data)
    }

    private fun onGalleryDataChanged(files: List<StickerGalleryData>) {
       adapter.setStickerList(files)
    }



    override fun inflateBinding(inflater: LayoutInflater): FragmentGalleryStickerLayoutBinding {
        return FragmentGalleryStickerLayoutBinding.inflate(inflater)
    }

    /**
     * The empty layout serves both as the list's empty view and, through setupViews, as a tap
     * target that opens the picker.
     */
    override fun initViews(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        binding!!.stickerGalleryList.setEmptyView(binding!!.emptyLayout)
        setupViews()
    }

    protected fun setupViews() {
        binding!!.emptyLayout.setOnClickListener {
            openPhotoPicker()
        }
        adapter = StickerGalleryAdapter(context)
        val layoutManager = GridLayoutManager(context, 5)
        binding!!.stickerGalleryList.layoutManager = layoutManager
        binding!!.stickerGalleryList.adapter = adapter
        adapter.setOnItemClickListener { pos, data ->
            onStickerClicked(pos, data)
        }
        // Results from this launcher come back through onPhotoPicked.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onPhotoPicked(result)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a
        // torn-down view's adapter is not touched.
        resultLiveData.observe(viewLifecycleOwner) { files ->
            onGalleryDataChanged(files)
        }
    }
}
