/*
 * Shows the user's favorite themes, rebuilt from the stored favorite ids each time the favorites
 * flow emits. Each emission is turned into entities through the repository's theme map and handed
 * to the adapter as a whole new list. The adapter's holder loads previews with Glide when Fresco
 * is unavailable, and otherwise uses the inherited binding. On a FavoriteThemeActivity opened with
 * openType 0, a tapped item opens the preview launcher under the favorite key.
 */
package com.prisario.videoeditor.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.utils.FavoritePreference
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.square.SquareLayoutUtils
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class ThemeFavoriteFragment : WebpThemeFragment() {

    /**
     * Lazy, so baseActivity is read on first access rather than when the fragment is constructed.
     */
    val favoritePreference: FavoritePreference by lazy {
        FavoritePreference(baseActivity)
    }

    companion object {
        fun newInstance() = ThemeFavoriteFragment()
    }

    override fun createAdapter(): FavoriteAdapter = FavoriteAdapter(baseActivity)

    /**
     * The background load produces only Unit, because the list is filled by the flow collected in
     * collectTypeThemeData.
     */
    override fun loadInBackground(): Any? = Unit

    /**
     * Any download state change, whatever its value, calls run().
     */
    override fun onDownloadStateChange(state: DownloadEvent) {
        run()
    }

    override fun collectTypeThemeData() {
        // The collection runs in the view lifecycle's scope, so it is cancelled when the
        // fragment's view is destroyed and starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            favoritePreference.observeAll().collect { ids ->
                val items = ArrayList<SlideshowEntity>()
                // The ids are walked in reverse, so the last stored id is shown first; for
                // example, ids [a, b, c] display as c, b, a.
                for (id in ids.reversed()) {
                    // An id with no entry in themeMap gives null and is skipped, so the list can
                    // be shorter than the stored ids.
                    val item = ThemeRepository.state.themeMap[id] as SlideshowEntity?
                    if (item != null) {
                        items.add(item)
                    }
                }
                // If the adapter is null, this emission changes nothing on screen.
                adapter?.setItems(items)
                // The empty view is attached again after every update, but only when the list is a
                // NestScrollVerticalRecyclerView.
                if (recyclerView is NestScrollVerticalRecyclerView) {
                    (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(emptyView)
                }
            }
        }
    }

    /**
     * Reworks the empty view: the message TextView loses its compound drawables and text and shows
     * the tinted no_video drawable as its background, while the info line shows no_data in the
     * same tint.
     */
    override fun initEmptyView() {
        val emptyImg = emptyView!!.findViewById<TextView>(R.id.empty_message)
        val emptyText = emptyView!!.findViewById<TextView>(R.id.empty_message_info)
        val drawable = ContextCompat.getDrawable(baseActivity, R.mipmap.no_video)
        drawable?.setTint(ResourcesCompat.getColor(resources, R.color.delete_theme_tint, null))
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        emptyImg.setCompoundDrawables(null, null, null, null)
        emptyImg.text = ""
        emptyImg.setBackgroundDrawable(drawable)
        emptyText.setText(R.string.no_data)
        emptyText.setTextColor(ResourcesCompat.getColor(resources, R.color.delete_theme_tint, null))
    }

    inner class FavoriteAdapter(activity: BaseActivity) : PVTThemeAdapter(activity) {

        inner class FavoriteThemeHolder(itemView: View) : TelsaLioHolder(itemView) {
            override fun bindPreview(position: Int) {
                // Binding stops once the host activity is destroyed, so no image load is started
                // for a dead activity.
                if (baseActivity.isDestroyed) return
                if (!isFrescoAvailable) {
                    val item = getItems()?.get(position)
                    if (item != null) {
                        context?.let {
                            // The same placeholder is used while loading and on error; source data
                            // is cached on disk and the memory cache is bypassed.
                            Glide.with(it).load(item.pagPreviewPath)
                                .placeholder(placeholderRes).error(placeholderRes)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .skipMemoryCache(true).into(themeIcon)
                        }
                    }
                } else {
                    super.bindPreview(position)
                }
            }

            /**
             * Fresco is cleared before the preview is launched, and the holder's current adapter
             * position is sent together with favoriteKey.
             */
            override fun onEntityClick(entity: SlideshowEntity) {
                if (baseActivity is FavoriteThemeActivity) {
                    if ((baseActivity as FavoriteThemeActivity).openType == 0) {
                        clearFresco()
                        previewLauncher.launch(
                            Pair(ThemePreviewViewModel.favoriteKey, bindingAdapterPosition)
                        )
                    } else {
                        super.onEntityClick(entity)
                    }
                } else {
                    super.onEntityClick(entity)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteThemeHolder {
            val itemView = layoutInflater.inflate(getItemLayoutId(), parent, false)
            val viewHolder = FavoriteThemeHolder(itemView)
            // Each new holder is recorded in holderAdapters with this adapter.
            holderAdapters[viewHolder] = this
            // The view type is read as a preview ratio; if ratioType.value is 2f, the square
            // layout gets a factor of 0.5f.
            val ratioType = RatioType.getRatioTypeForPreview(viewType)
            viewHolder.squareLayout.setSquare(SquareLayoutUtils.create(0, 1f / ratioType.value))
            return viewHolder
        }
    }
}
