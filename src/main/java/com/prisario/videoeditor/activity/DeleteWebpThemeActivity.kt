/*
 * Shows downloaded themes in a staggered grid of cover images, drawn with Glide on Android P and
 * later and with Fresco drawee controllers on older releases. Tapping a cover either opens a
 * preview through previewLauncher or returns the chosen theme as the activity result. Before a
 * preview opens with Fresco enabled, every tracked holder's image is cleared and isReloadPending
 * is set. onResume then rebinds all items with the "refresh_render" payload, so only bindImage
 * runs. previewLauncher must be registered in onViewReady before any cover is tapped.
 */
package com.prisario.videoeditor.activity

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import image.FrescoHelper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.welmerix.common.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareLayoutUtils
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel

import java.util.WeakHashMap

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.drawee.interfaces.DraweeController

import media.moviestudio.video.maker.R

import util.DeviceUtils
import util.Logger

import config.FeatureConfig

class DeleteWebpThemeActivity : DeleteThemeActivity() {
    
    /**
     * Evaluated once, on first read of isFrescoEnabled, and kept for the life of the activity.
     */
    private val frescoEnabledLazy by lazy { checkFrescoSupported() }
    val isFrescoEnabled: Boolean get() = frescoEnabledLazy
    
    /**
     * lateinit: launching before onViewReady has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previewLauncher: ActivityResultLauncher<Pair<String, Int>>

    /**
     * Set by launchPreview after covers are cleared and reset in onResume after the rebind is
     * requested, so covers are cleared at most once per trip to the preview.
     */
    var isReloadPending = false
    
    private fun checkFrescoSupported(): Boolean = FeatureConfig.isSupported()
    private fun onPreviewResult(result: Pair<Boolean, Int>?) {
        // todo 处理返回
    }

    override fun setupRecyclerView() {
        // Tablets get three columns, other devices two.
        val spanCount = if (DeviceUtils.isTablet(this)) 3 else 2
        val layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (binding.recyclerView.itemAnimator as? DefaultItemAnimator)?.apply { supportsChangeAnimations = false }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
    }

    override fun createAdapter(): MyThemeAdapter = WebpThemeAdapter()

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // The contract takes a key and adapter position; onPreviewResult receives a nullable
        // Boolean/Int pair.
        previewLauncher = registerForActivityResult(ThemePreviewActivity.ThemePreviewContract(), this::onPreviewResult)
    }

    override fun onBackPressed() {
        // Releases the Fresco helper before leaving, matching the release done when a theme is
        // returned from onClick.
        if (isFrescoEnabled) FrescoHelper.getInstance().release()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // 打开预览前清除过的图片需要重新加载
        if (FeatureConfig.isSupported() && isReloadPending) {
            Logger.log("Webp", "reloadFresco ${hashCode()}")
            getThemeAdapter()?.apply { notifyItemRangeChanged(0, itemCount, "refresh_render") }
            isReloadPending = false
        }
    }

    inner class WebpThemeAdapter: MyThemeAdapter() {
        /**
         * Weak keys let discarded holders be collected, while launchPreview can still reach every
         * holder that is alive, including off-screen ones. The value is unused.
         */
        val holders = WeakHashMap<WebpThemeHolder, Any>()
        /**
         * A single builder is shared by all holders; each build passes the view's old controller
         * so it can be reused.
         */
        private val controllerBuilder by lazy { createControllerBuilder() }
        
        val requestOptions by lazy { createRequestOptions() }

        private fun createControllerBuilder(): PipelineDraweeControllerBuilder {
            // Animated covers start playing by themselves, and the last image stays visible if a
            // load fails.
            return FrescoHelper.newControllerBuilder()
                .setAutoPlayAnimations(true)
                .setRetainImageOnFailure(true)
        }
        private fun createRequestOptions(): ImageDecodeOptions {
            return ImageDecodeOptions.newBuilder()
                .build()
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the preview ratio key, falling back to 3:4 when the list or entity
            // is missing. Holders are therefore reused only among items of the same ratio, since
            // the frame shape is set once at creation.
            val previewType = getThemeList()?.get(position)?.previewType ?: RatioType._3_4
            return previewType.key
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            val view = layoutInflater.inflate(EditorMenuConfig.getDefaultIndex(), parent, false)
            val holder = WebpThemeHolder(view)
            holders[holder] = this
            val ratio = RatioType.getRatioTypeForPreview(viewType)
            // Sized from the inverse of the ratio value.
            holder.squareLayout.setSquare(SquareLayoutUtils.create(0, 1f / ratio.value))
            // The placeholder depends on the ratio and on whether dark mode is off.
            holder.placeholderRes = EditorMenuConfig.getRatioIcon(ratio, !isDarkMode())
            // Only the Fresco path needs the placeholder on the view hierarchy, because Glide is
            // given it with each request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                val simpleDraweeView: SimpleDraweeView = holder.getImageView() as SimpleDraweeView
                simpleDraweeView.hierarchy.setPlaceholderImage(holder.placeholderRes)
            }
            return holder
        }
        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any>) {
            // A payload-only rebind redraws the cover without the full bind done by the base
            // adapter.
            if (payloads.contains("refresh_render")) {
                (holder as WebpThemeHolder).bindImage()
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onViewRecycled(holder: ThemeHolder) {
            super.onViewRecycled(holder)
            val webpHolder = holder as WebpThemeHolder
            // On the Fresco path, drops the controller from both the view and the holder so a
            // recycled view holds no old image or animation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (webpHolder.getImageView() as SimpleDraweeView).controller = null
                webpHolder.setController2(null)
            }
        }

        inner class WebpThemeHolder(itemView: View) : ThemeHolder(itemView) {
            val squareLayout: SquareFrameLayout = itemView.findViewById(R.id.squareLayout)
            @DrawableRes
            var placeholderRes: Int = 0

            /**
             * Lets code outside the holder clear the private controller field.
             */
            fun setController2(controller: DraweeController?) {
                this.controller = controller
            }
            
            private var controller: DraweeController? = null
            override fun bindImage() {
                // Glide rejects loads for a destroyed activity, so binding stops here.
                if (this@DeleteWebpThemeActivity.isDestroyed) return
                // Themes matched by isNone use a cover bundled in assets, named from the enum
                // name. Others use pagPreviewPath, or an empty string when the entity is null.
                val isLocalCover = SlideshowThemeFactory.isNone(getEntity()!!.themeEnum)
                val coverPath = if (isLocalCover) "file:///android_asset/cover/cover_${getEntity()!!.themeEnum.enumName}.webp" else getEntity()?.pagPreviewPath ?: ""
                // The memory cache is skipped. Asset covers use automatic disk caching, and other
                // covers cache only the source data.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Glide.with(this@DeleteWebpThemeActivity)
                        .load(coverPath)
                        .skipMemoryCache(true)
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(if (isLocalCover) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.DATA)
                        .into(getImageView())
                } else {
                    val controllerBuilder = controllerBuilder
                    // The built controller is kept in the holder so launchPreview can stop its
                    // animation.
                    controller = controllerBuilder.setOldController((getImageView() as SimpleDraweeView).controller)
                        .setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverPath))
                                .setImageDecodeOptions(requestOptions)
                                .build()
                        )
                        .build()
                    (getImageView() as SimpleDraweeView).controller = controller
                }
            }

            override fun onClick(view: View) {
                // Taps on anything other than the delete icon are handled here, but only outside
                // edit mode.
                if (view.id != R.id.delete_icon && !isEditMode()) {
                    // Sets the entity as current in the repository; the callback's Boolean decides
                    // between opening the preview and finishing.
                    if (getOpenType() == 0) { // 封面预览
                        MediaDataRepository.setCurrentSlideEntity(getEntity()!!) {
                            launchPreview(this@DeleteWebpThemeActivity, it)
                        }
                        
                    } else {
                        if (isFrescoEnabled) {
                            FrescoHelper.getInstance().release()
                        }
                        // Returns the select tag paired with the entity under "select_theme", then
                        // closes.
                        setResult(RESULT_OK, Intent().apply { putExtra("select_theme", getSelectTag() to getEntity()) })
                        finish()
                    }
                } else {
                    super.onClick(view)
                }
            }

            private fun launchPreview(activity: DeleteWebpThemeActivity, it: Boolean) {
                // On false the activity just finishes; on true the covers are cleared once and the
                // preview is launched.
                if (it) {
                    if (isFrescoEnabled && !isReloadPending) {
                        Logger.log("Webp", "clearFresco ${hashCode()}")
                        // 清除所有条目的图片,返回后在onResume中重新加载
                        (activity.getThemeAdapter() as WebpThemeAdapter?)?.apply {
                            // The destructured value is the map key, the holder itself.
                            for ((holder) in holders) {
                                holder.controller?.animatable?.stop()
                                (holder.getImageView() as SimpleDraweeView).setImageURI(null as Uri?)
                            }
                        }
                        isReloadPending = true
                    }
                    // Passes the downloaded key with this holder's adapter position.
                    previewLauncher.launch(ThemePreviewViewModel.downloadedKey to bindingAdapterPosition)
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Builds the intent that opens this activity, carrying the open type under "open_type";
     * createIntent simply delegates to buildIntent.
     */
    class WebpDeleteThemeActivityContract: DeleteThemeActivityContract() {
        override fun createIntent(context: Context, input: Int): Intent {
            return buildIntent(context, input)
        }

        override fun buildIntent(context: Context, openType: Int): Intent {
            val intent = Intent(context, DeleteWebpThemeActivity::class.java)
            intent.putExtra("open_type", openType)
            return intent
        }

    }
}
