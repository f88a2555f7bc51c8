package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.downloadTag
import com.prisario.videoeditor.entity.isLocal
import com.prisario.videoeditor.entity.preview
import com.prisario.videoeditor.entity.savePaths
import com.prisario.videoeditor.entity.urls
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.LifecycleUtils
import com.prisario.videoeditor.utils.PreferenceStores
import config.AppConfig
import download.DownloadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths

class ParticleSystemAdapter(
    mActivity: BaseActivity,
    stateScope: CoroutineScope
) : DownloadableAdapter<GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder>(mActivity, onlyOne = true, stateScope) {

    /**
     * The +1 offsets past a leading adapter slot; an unselected or missing particle gives indexOf
     * -1, so the initial position becomes 0.
     */
    private val index by lazy { getItems().indexOf(AppConfig.selectedParticles) + 1 }
    override fun initialSelectedPosition(): Int = index

    inner class ParticleSystemHolder(itemView: View) : DownloadHolder(itemView), View.OnClickListener {
        private var lastUpdate: Long = 0
        override fun getLastUpdateTime(): Long = lastUpdate
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

        override fun fillSavePaths() {
            getSavePathList().addAll(getData()!!.savePaths)
        }

        override fun fillUrls() {
            getUrlList().addAll(getData()!!.urls)
        }

        override fun startDownload(
            dir: String,
            saves: List<String>,
            urls: List<String>,
            time: Long,
            listener: DownloadListener
        ) {
            getDownloadDialog().show()
            getDownloadDialog().setDownloadDir(dir)
            getDownloadDialog().setPreview(
                getPreviewUrl(),
                EditorMenuConfig.getErrorImage(
                    vip = false,
                    vip_show = true,
                    horizontal = false,
                )
            )
            // Once the dialog reports ready, the downloaded particle is applied through
            // onReadyToAction.
            getDownloadDialog().setOnReadyListener { onReadyToAction() }
            // Each callback feeds both the dialog and the holder so the visible dialog and the
            // row's own progress state stay in step.
            StickerResourcePaths.downloadDefault(dir, getData()?.downPath, object : DownloadListener {
                override fun onDownloadProgress(file: String, current: Long, total: Long) {
                    getDownloadDialog().onDownloadProgress(file, current, total)
                    this@ParticleSystemHolder.onDownloadProgress(file, current, total)
                }

                override fun onDownloadStart(file: String) {
                    getDownloadDialog().onDownloadStart(file)
                    this@ParticleSystemHolder.onDownloadStart(file)
                }

                override fun onDownloadEnd(file: String, progress: Int) {
                    getDownloadDialog().onDownloadEnd(file, progress)
                    this@ParticleSystemHolder.onDownloadEnd(file, progress)
                }

            })
        }

        override fun getItemIndex(): Int {
            return getData()!!.index
        }

        override fun getPreviewUrl(): String {
            return getData()!!.preview
        }

        override fun isLocalResource(): Boolean {
            return getData()!!.isLocal
        }

        override fun onPrepareDownload() {
        }

        override fun hideVipLabel() {
            vipLabel.visibility = View.GONE
        }

        override fun onVipRequired() {
            launcher.launch(Unit)
        }

        override fun bindDownloadTag() {
            setDownloadTag(getData()!!.downloadTag)
        }

        override fun onReset() {
        }

        /**
         * Returns true to stop the normal selection when a vip item needs a reward while ads are
         * shown; the download check then runs from the reward callback instead.
         */
        override fun vipIntercept(position: Int): Boolean {
            val pData = getData()!!
            if (pData.vip && BillingHelper.showAds) {
                getActivity().lifecycleScope.launch {
                    BillingViewHelper.checkReward(getActivity(),
                        getData()!!.name, PreferenceStores.userStore, getPreviewUrl()
                    ) {
                        checkDownloaded()
                    }
                }
                // The coroutine is only launched here, so the click is consumed before the reward
                // result is known.
                return true
            }
            return false
        }

        override fun onReadyToAction() {
            // Subtracting 1 maps the adapter position back to the item list, undoing the leading
            // slot counted in index; position 0 would read index -1 here.
            selectParticle(getItems()[bindingAdapterPosition - 1])
            super.onReadyToAction()
        }

        override fun bind(t: GlobalParticles?) {
            super.bind(t)
            vipLabel.visibility = if (getData()?.vip == true) View.VISIBLE else View.GONE
        }

        /**
         * CENTER_INSIDE is restored before the base reset because loadIcon switches the view to
         * CENTER_CROP.
         */
        override fun resetIcon() {
            getIconView().scaleType = ImageView.ScaleType.CENTER_INSIDE
            super.resetIcon()
        }

        override fun getIconId(): Int {
            return R.id.iv_innerborder_icon
        }

        override fun getSelectId(): Int {
            return R.id.iv_innerborder_select
        }

        override fun isItemSelected(): Boolean {
            return AppConfig.selectedParticles == getData()
        }

        override fun loadIcon(imageView: ImageView) {
            // Glide must not be started with a destroyed activity, so loading stops here.
            if (LifecycleUtils.isDestroyed(getActivity())) return
            imageView.setBackgroundDrawable(null)
            // The item index is stored as a tag on the view to record which item it was last
            // loaded for.
            imageView.setTag(R.id.iv_icon, getData()!!.index)
            // The NONE entry has no preview and shows the empty thumbnail instead.
            if (getData() == GlobalParticles.NONE)
                EditorMenuConfig.loadEmptyThumbnail(getActivity(), getIconView())
            else {
                getIconView().scaleType = ImageView.ScaleType.CENTER_CROP

                // The same placeholder resource is used for both loading and error states, chosen
                // by theme.
                val options = EditorMenuConfig.getPlaceholderRes(!getActivity().isDarkMode(), true)
                Glide.with(getActivity()).load(getPreviewUrl()).d()
                    .Z(options).k(options).into(imageView)

            }
        }

        override fun updateSelectState() {
            // A row with no data never shows the selection mark.
            if (getData() == null) getSelectView().visibility = View.GONE
            else
                getSelectView().visibility = if (isItemSelected()) View.VISIBLE else View.GONE
        }

    }

    /**
     * Must be assigned before any vip item is clicked, or onVipRequired throws on the
     * uninitialised property.
     */
    lateinit var launcher: ActivityResultLauncher<Unit>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        return ParticleSystemHolder(getInflater().inflate(R.layout.item_innerborder, parent, false))
    }

    fun selectParticle(particlesData: GlobalParticles) {
        val activity = getActivity() as EditorActivity
        // The global selection is set before refresh so isItemSelected reports the new item when
        // rows rebind.
        AppConfig.selectedParticles = particlesData
        val clazz = particlesData.transitionClass
        // Particle types with a transition class must expose a (Boolean, String) constructor;
        // without a class, pagParticle stays null and is passed on as null.
        val constructor = clazz?.getConstructor(Boolean::class.java, String::class.java)
        val pagParticle = constructor?.newInstance(particlesData.isOnline, particlesData.savePath)
        // Player state is changed on the player's event queue, while UI refresh below runs on the
        // main thread, so the two are not ordered against each other.
        activity.getMediaPreview().queueEvent {
            activity.getMediaPreview().setParticles(particlesData, particlesData.creator(), pagParticle)
        }
        activity.runOnUiThread {
            activity.dismissLoading()
            refresh()
            activity.refreshPreview()
            activity.updatePlayState(false)
        }
        // Persisting runs in GlobalScope so the save is not cancelled when this screen goes away.
        ActivityUtils.launchBlock(GlobalScope, ActivityUtils.WorkDispatchers.background()) {
            MediaDataRepository.save2Local()
        }
    }

}
