/*
 * Builds the picture panel for one background group in code and hands it to a PreviewHolder. show
 * assembles a header with Cancel, the folder name and OK, then a preview square scaled by
 * zoomScale, then a horizontal row of thumbnails. currentIndex, set before show, is the shared
 * state that picks the preview picture, the highlighted thumbnail and the first scroll position. A
 * tapped thumbnail goes through choose, which updates that index, reloads the preview and posts
 * the change. The holder does the showing and closing; with a null holder nothing appears.
 */
package preview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BackgroundChangedEvent
import com.prisario.videoeditor.utils.DensityUtils
import media.moviestudio.video.maker.R

/**
 * The picture panel of one background group, opened in a [PreviewHolder]: the group's name, a big
 * preview of the chosen picture at the current zoom, and a row of the group's pictures. A tapped
 * picture becomes the custom background at once (BackgroundChangedEvent with the group's index and
 * the picture's path); OK keeps it, Cancel closes and runs the restore listener, which puts back
 * the background the panel found.
 */
class GroupPreview(
    private val container: ViewGroup,
    private val groupIndex: Int,
    private val imagePaths: List<String>?,
    private val folderName: String?,
    private val zoomScale: Float,
) {
    /**
     * -1 means no picture is chosen: the preview is empty, no thumbnail is highlighted and the row
     * is not scrolled.
     */
    private var currentIndex = -1
    /**
     * Run only by Cancel, after the holder has closed the panel.
     */
    private var restoreListener: (() -> Unit)? = null
    /**
     * Set by show; while it is null, showPreview does nothing.
     */
    private var preview: ImageView? = null

    /** The picture shown as chosen when the panel opens (the group's current background). */
    fun setCurrentIndex(index: Int) {
        // show reads this for the preview and the scroll, so it only affects the screen when
        // called before show.
        currentIndex = index
    }

    fun setOnRestoreListener(listener: () -> Unit) {
        restoreListener = listener
    }

    fun show(holder: PreviewHolder?) {
        val context = container.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_popwindow))
        // Being clickable, the panel takes taps on its empty areas, so they do not reach the rows
        // beneath it.
        root.isClickable = true

        val header = LinearLayout(context)
        header.gravity = Gravity.CENTER_VERTICAL
        val cancel = headerText(header, context.getString(R.string.cancel), 0f)
        // Weight 1 makes the name fill the space between Cancel and OK, which wrap their text.
        headerText(header, folderName.orEmpty(), 1f)
        val ok = headerText(header, context.getString(R.string.ok), 0f)
        root.addView(header)

        // The preview is a 160 dp square inside a frame that spans the full width at the same
        // height.
        val size = DensityUtils.dp2px(context, 160f)
        val big = ImageView(context)
        big.scaleType = ImageView.ScaleType.CENTER_CROP
        // The view scales about its centre: at 1.5 the 160 dp image draws 240 dp wide and is cut
        // off at the frame's edges.
        big.scaleX = zoomScale
        big.scaleY = zoomScale
        val frame = LinearLayout(context)
        frame.gravity = Gravity.CENTER
        frame.clipChildren = true
        frame.addView(big, size, size)
        root.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, size)
        preview = big
        showPreview()

        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = PictureAdapter()
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The row is scrolled only for a valid choice, since -1 is not a position.
        if (currentIndex >= 0) list.scrollToPosition(currentIndex)

        // The panel closes before the restore listener runs, so the earlier background returns
        // after the panel is gone.
        cancel.setOnClickListener {
            holder?.close(this)
            restoreListener?.invoke()
        }
        // The background was already applied by the last tap, so OK only closes the panel.
        ok.setOnClickListener { holder?.close(this) }
        holder?.show(this, root)
    }

    private fun headerText(header: LinearLayout, text: String, weight: Float): TextView {
        val view = TextView(header.context)
        view.text = text
        view.setTextColor(ContextCompat.getColor(header.context, R.color.white))
        val padding = DensityUtils.dp2px(header.context, 12f)
        view.setPadding(padding, padding, padding, padding)
        // A width of 0 with a weight lets the view fill the leftover space; views without a weight
        // wrap their text.
        header.addView(view, LinearLayout.LayoutParams(if (weight > 0f) 0 else ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight))
        return view
    }

    private fun showPreview() {
        val view = preview ?: return
        // getOrNull handles -1, an index past the end and a null list alike, and each of them
        // leaves the preview empty.
        val path = imagePaths?.getOrNull(currentIndex)
        if (path == null) view.setImageDrawable(null) else Glide.with(view).load(path).into(view)
    }

    private fun choose(position: Int) {
        // A tap whose position is outside the list, such as NO_POSITION (-1) during a layout
        // change, is ignored.
        val path = imagePaths?.getOrNull(position) ?: return
        currentIndex = position
        showPreview()
        // The event carries the group's index and the path, so the picture is applied before OK is
        // pressed.
        AppBus.getInstance().post(BackgroundChangedEvent(groupIndex, path))
    }

    private inner class PictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A null list shows no thumbnails, so onBindViewHolder never runs against a null list.
         */
        override fun getItemCount(): Int = imagePaths?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Thumbnails are 64 dp squares, cropped to fill.
            val size = DensityUtils.dp2px(parent.context, 64f)
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.layoutParams = RecyclerView.LayoutParams(size, size)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            Glide.with(image).load(imagePaths!![position]).into(image)
            // The chosen picture shows at full opacity and the others at 0.6.
            image.alpha = if (position == currentIndex) 1f else 0.6f
            image.setOnClickListener {
                // The position is read at tap time, because the position bound earlier can be out
                // of date after a change.
                choose(holder.bindingAdapterPosition)
                // Rebinding every row moves the highlight from the old choice to the new one.
                notifyDataSetChanged()
            }
        }
    }
}
