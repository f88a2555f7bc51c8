/*
 * Lets the user pick the canvas aspect ratio from a horizontal list and set the background zoom
 * with a seek bar. Picks from RatioAdapter's LiveData reach ratioObserver, which notifies the
 * listener, saves the ratio key and updates the adapter's checked name. Zoom is held as an integer
 * where 0 means scale 1, and the bar's progress is that integer plus 100. Scales 0.5..1 map to
 * -100..0 and scales 1..2 map to 0..100. While the bar moves and when it is released, the scale is
 * posted as a BackgroundChangedEvent. onViewReady must run before applyRatioType or setZoomScale,
 * and onPause saves the current zoom for the project.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BackgroundChangedEvent
import com.prisario.videoeditor.adapter.RatioAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.PopupSetRatioAndZoomBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar
import config.AppConfig

class SetRatioFragment(private var changeListener: RatioChangeListener? = null) :
    ViewBindingFragment<PopupSetRatioAndZoomBinding>() {
    /**
     * Zoom in bar units: progress = zoomValue + 100, so 0 means scale 1.
     */
    private var zoomValue = 100
    lateinit var ratioName: String
    lateinit var ratioAdapter: RatioAdapter
    lateinit var currentRatioType: RatioType
    /**
     * This resets zoomValue to 0 but does not move the bar or its label.
     */
    private val ratioObserver = Observer<RatioType> { ratioType ->
        zoomValue = 0
        // A repeated pick of the same ratio is ignored only inside the fast-click window. Outside
        // it, the same ratio is applied and saved again.
        if (ClickUtils.isFastClick()) {
            if (currentRatioType == ratioType) return@Observer
        }

        currentRatioType = ratioType
        changeListener?.onRatioChanged(currentRatioType)
        // The key is saved per project and also globally, but onViewReady reads back only the
        // per-project key.
        SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.projectID, currentRatioType.key)
        SharedPreferencesUtil.putInt("edit_ratio_select" , currentRatioType.key)
        ratioName = currentRatioType.getName()
        if (currentRatioType == RatioType.NONE)
            ratioName = RatioType.NONE.getName()
        ratioAdapter.ratioName = ratioName
        ratioAdapter.refreshCheckState()
    }

    interface RatioChangeListener {
        fun onRatioChanged(ratioType: RatioType?)
    }

    override fun createBinding(inflater: LayoutInflater): PopupSetRatioAndZoomBinding {
        return PopupSetRatioAndZoomBinding.inflate(inflater)
    }

    /**
     * The bar, its title and its value are always shown or hidden together.
     */
    fun updateViewVisibility() {
        if (AppConfig.isZoomHidden()) {
            binding.sbZoom.visibility = View.GONE
            binding.tvSb.visibility = View.GONE
            binding.tvZoomValue.visibility = View.GONE
        } else {
            binding.sbZoom.visibility = View.VISIBLE
            binding.tvSb.visibility = View.VISIBLE
            binding.tvZoomValue.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike ratioObserver, this neither notifies the listener nor saves preferences. It needs
     * ratioAdapter to be set, which onViewReady does.
     */
    fun applyRatioType(ratioType: RatioType) {
        currentRatioType = ratioType
        ratioName = currentRatioType.getName()
        if (currentRatioType == RatioType.NONE)
            ratioName = RatioType.NONE.getName()
        ratioAdapter.ratioName = ratioName
        ratioAdapter.refreshCheckState()
    }

    /**
     * Example: scale 0.75 gives 200 × -0.25 = -50 and progress 50, and scale 1.5 gives 50 and
     * progress 150. A scale of 0 is treated like scale 1.
     */
    fun setZoomScale(zoomScale: Float) {
        zoomValue = if (zoomScale != 0f) {
            val l = if (zoomScale < 1.0f) 200 else 100
            (l * (zoomScale - 1.0f)).toInt()
        } else {
            0
        }
        val value = zoomValue + 100
        binding.sbZoom.progress = value
        binding.tvZoomValue.text = zoomValue.toString()
    }

    /** The canvas lost its theme: the zoom shows the background's own again. */
    fun resetBackground() {
        // With no background info, the zoom falls back to 1f, so zoomValue is 0 and progress is
        // 100.
        setZoomScale(MediaDataRepository.currentBackgroundInfo?.zoomScale ?: 1f)
    }

    override fun onViewReady(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.onViewReady(view, inflater, bundle)
        binding.sbZoom.setStickly(true)
        // The ratio is restored from the per-project key, falling back to AppConfig.defaultRatio
        // when none is saved.
        val ratioType = RatioType.getRatioType(
            SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.projectID,
            AppConfig.defaultRatio.key)
        )
        currentRatioType = ratioType
        ratioName = currentRatioType.getName()
        if (currentRatioType == RatioType.NONE)
            ratioName = RatioType.NONE.getName()
        binding.recyclerRatio.setHasFixedSize(true)
        var manager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.recyclerRatio.layoutManager = manager
        ratioAdapter = RatioAdapter(requireContext(), ratioName)
        ratioAdapter.ratioTypeData.observe(this, ratioObserver)
        binding.recyclerRatio.adapter = ratioAdapter
        updateViewVisibility()
        binding.sbZoom.setOnProgressListener(object : ZoomScaleSeekBar.ProgressChangeListener {
            override fun onStartTracking() {
            }

            // This is the inverse of setZoomScale: progress 50 gives -50 and then -50/200 + 1 =
            // 0.75, and progress 150 gives 1.5. The event flag is true while dragging and false on
            // release.
            override fun onProgressChanged(progress: Long) {
                zoomValue = progress.toInt() - 100
                binding.tvZoomValue.text = zoomValue.toString()
                var scale = if (zoomValue.toFloat() < 0) (zoomValue / 200.0f) + 1.0f
                else (zoomValue / 100.0f) + 1.0f
                AppBus.getInstance().post(BackgroundChangedEvent(scale,
                    true))
            }

            override fun onStopTracking(progress: Long) {
                zoomValue = (progress - 100).toInt()
                binding.tvZoomValue.text = zoomValue.toString()
                var scale = if (zoomValue < 0) (zoomValue / 200.0f) + 1.0f
                else (zoomValue / 100.0f) + 1.0f
                AppBus.getInstance().post(BackgroundChangedEvent(scale,
                    false))
            }
        })

        // The !! throws if there is no current background info, unlike resetBackground, which
        // falls back to 1f.
        val zoomScale = MediaDataRepository.currentBackgroundInfo!!.zoomScale
        zoomValue = if (zoomScale != 0f) {
            (if (zoomScale < 1f) 200 else 100).times(zoomScale - 1.0f).toInt()
        } else {
            0
        }
        // Progress is set through post, so it applies on a later pass of the main thread, while
        // the label is set at once.
        binding.sbZoom.post{
            binding.sbZoom.progress = 100 + zoomValue
        }
        binding.tvZoomValue.text = zoomValue.toString()
    }

    override fun onPause() {
        super.onPause()
        // Only the zoom scale is set on the new SpBgInfo before it is saved under the per-project
        // background key, and the !! requires background info to exist.
        val spKey = "edit_background" + MediaDataRepository.projectID
        val bgInfo = SpBgInfo()
        bgInfo.setZoomScale(
            MediaDataRepository.currentBackgroundInfo!!.zoomScale
        )
        SharedPreferencesUtil.setObject<SpBgInfo>(
            spKey,
            bgInfo
        )
    }
}
