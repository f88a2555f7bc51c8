/*
 * Shows a horizontal list of adjustment filter types for the clip currently selected in the parent
 * EditFilterFragment, and opens a bottom popup holding a curve editor when the list asks for it.
 * The popup and its binding are built on the first showPopup call and reused after that. Its
 * buttons choose which channel the CurveView edits. Each curve change is written into the clip's
 * curve filter, or into one made by the factory, and the preview is then re-rendered. Touching the
 * curve and closing the popup both update the adapter's selection, and every path reaches the
 * parent through a cast, so the parent must be an EditFilterFragment.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.photoeditor.view.editor.curve.ColorAdjustType
import com.prisario.videoeditor.adapter.AdjustFilterAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TabItemAdjustBinding
import com.prisario.videoeditor.databinding.VmLayoutGpuAdjustCurveBinding
import com.prisario.videoeditor.view.EasyPopup
import com.prisario.videoeditor.view.editor.curve.CurveView
import app.filter.adjust.CurveFilter
import app.filter.factory.MagicFilterFactory
import filter.AdjustFilter
import media.moviestudio.video.maker.R

/**
 * Implements the click listener so the five popup buttons share one onClick, which tells them
 * apart by view id.
 */
class TabAdjustFragment : ViewBindingFragment<TabItemAdjustBinding>(),
    View.OnClickListener {

    /**
     * Stays null until onViewCreated; other classes can read it, but only this class assigns it.
     */
    var adapter: AdjustFilterAdapter? = null
        private set
    /**
     * Null until the first showPopup; once set, it marks the popup and curveBinding as already
     * built.
     */
    private var popup: EasyPopup? = null

    /**
     * Assigned together with the popup; resizeButtons and onClick use it with !!, so they rely on
     * showPopup having run.
     */
    private var curveBinding: VmLayoutGpuAdjustCurveBinding? = null

    /**
     * The cast runs on every access and throws if the parent is missing or of another type.
     */
    val editFilterFragment: EditFilterFragment get() = parentFragment as EditFilterFragment

    override fun inflateBinding(inflater: LayoutInflater): TabItemAdjustBinding {
        return TabItemAdjustBinding.inflate(inflater)
    }

    // Shrinks the buttons to a fifth of the panel height when they are taller than that.
    private fun resizeButtons() {
        // For example, a 200 px panel gives 40; if the reset button is 56 px tall, all five
        // buttons become 40×40. The reset button's height is the only one checked.
        val buttonHeight = curveBinding!!.root.height / 5f
        if (buttonHeight < curveBinding!!.btnCurveReset.height) {
            listOf<View>(
                curveBinding!!.btnColorWhite,
                curveBinding!!.btnColorBlue,
                curveBinding!!.btnColorGreen,
                curveBinding!!.btnColorRed,
                curveBinding!!.btnCurveReset
            ).forEach { view ->
                val params = view.layoutParams
                params.width = buttonHeight.toInt()
                params.height = buttonHeight.toInt()
                view.setLayoutParams(params)
            }
        }
    }

    /**
     * Runs as the popup's dismiss listener.
     */
    private fun refreshAdapter() {
        adapter?.resetSelection()
    }

    fun showPopup() {
        if (editFilterFragment.binding.filterMediaPreview.isPlaying()) {
            editFilterFragment.pausePreview()
        }

        // The views, listeners and popup are created only once; later calls go straight to showing
        // the popup.
        if (popup == null) {
            val layoutBinding = VmLayoutGpuAdjustCurveBinding.inflate(layoutInflater).also { curveBinding = it }
            // This listener stays registered, so it runs on every layout pass; after one shrink
            // the check in resizeButtons fails and nothing more changes.
            layoutBinding.root.viewTreeObserver.addOnGlobalLayoutListener { resizeButtons() }

            // The height is fixed from the dp_180 dimension; the popup takes no focus and ignores
            // outside touches.
            popup = EasyPopup.Builder(context)
                .setContentView(curveBinding!!.root)
                .setFocusable(false)
                .setDimAmount(0.5f)
                .setSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    requireContext().resources.getDimension(R.dimen.dp_180).toInt()
                )
                .setAnimationStyle(R.style.my_popwindow)
                .setOutsideTouchable(false)
                .setStatusBarColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.vm_bar_background_color,
                        null
                    )
                )
                .setOnDismissListener { refreshAdapter() }
                .build()
            // All five buttons route to this fragment's onClick.
            curveBinding?.btnColorWhite?.setOnClickListener(this)
            curveBinding?.btnColorRed?.setOnClickListener(this)
            curveBinding?.btnColorGreen?.setOnClickListener(this)
            curveBinding?.btnColorBlue?.setOnClickListener(this)
            curveBinding?.btnCurveReset?.setOnClickListener(this)

            curveBinding?.curveView?.setOnCurveChangeListener(object :
                CurveView.OnCurveChangeListener {
                override fun onCurveChanged(
                    wPoints: FloatArray?,
                    rPoints: FloatArray?,
                    gPoints: FloatArray?,
                    bPoints: FloatArray?
                ) {
                    val type = MagicFilterType.AdjustCurve
                    val adjustFilters =
                        editFilterFragment.clipList?.get(editFilterFragment.currentIndex)?.adjustFilters
                    // The second value of the pair is the clip's existing curve filter, or null;
                    // if it is null, a new one comes from the factory.
                    val curveFilter =
                        editFilterFragment.findAdjustFilter(type, adjustFilters).second as CurveFilter?
                            ?: MagicFilterFactory.createAdjustFilter(type) as CurveFilter

                    // The loop below writes into the arrays these four properties return.
                    val wLevels = curveFilter.compositeCurve
                    val rLevels = curveFilter.redCurve
                    val gLevels = curveFilter.greenCurve
                    val bLevels = curveFilter.blueCurve
                    // each level takes every second value of the curve point arrays
                    for (i in wLevels.indices) {
                        // With i = 3, index 6 is read, so each point array needs at least 2·size −
                        // 1 values; a null array throws here.
                        wLevels[i] = wPoints!![i shl 1]
                        rLevels[i] = rPoints!![i shl 1]
                        gLevels[i] = gPoints!![i shl 1]
                        bLevels[i] = bPoints!![i shl 1]
                    }

                    // Runs once, after all four arrays are filled.
                    curveFilter.updateCurve()
                    // Re-applies the clip's filterProgress so that the preview shows the edited
                    // curve.
                    editFilterFragment.binding.filterMediaPreview.applyFilterProgress(
                        editFilterFragment.clipList!![editFilterFragment.currentIndex].filterProgress,
                        false,
                        false
                    )
                    // On a default curve, the reset button is disabled and dimmed to 0.4 alpha;
                    // otherwise it is enabled at full alpha.
                    curveBinding?.btnCurveReset?.isEnabled =
                        !curveBinding?.curveView!!.currentAdjustIsDefault
                    curveBinding?.btnCurveReset?.alpha =
                        if (curveBinding?.curveView!!.currentAdjustIsDefault) 0.4f else 1.0f

                }

                override fun onTouchChanged(touching: Boolean) {
                    // The curve type is deselected while a finger is down and selected again on
                    // release.
                    adapter?.setTypeSelected(!touching, MagicFilterType.AdjustCurve)
                }
            })
        }
        // Runs on every call, for both a new and a reused popup, anchored to the bottom of the
        // parent's panel.
        popup?.showAtLocation(
            editFilterFragment.binding.slideuppannel,
            Gravity.BOTTOM,
            0,
            0
        )
    }

    fun setAdjustFilters(filters: List<AdjustFilter>?) {
        // Does nothing before onViewCreated has created the adapter.
        adapter?.updateSelectedTypes(filters)
    }

    override fun onViewCreated(
        view: View,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, inflater, savedInstanceState)
        // The adapter gets the parent's setFilterType as its type callback and showPopup as its
        // second callback.
        val filterAdapter = AdjustFilterAdapter(editFilterFragment::setFilterType) { showPopup() }
        this.adapter = filterAdapter
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = filterAdapter
        // The initial selection comes from the current clip; if clipList is null, null is passed.
        filterAdapter.updateSelectedTypes(
            editFilterFragment.clipList?.get(editFilterFragment.currentIndex)?.adjustFilters
        )
    }

    override fun onClick(v: View) {
        // The channel buttons behave like radio buttons; tapping the one already checked returns
        // early, so the curve type is not set again.
        when (v.id) {
            R.id.btn_color_white -> {
                if (curveBinding!!.btnColorWhite.isChecked()) return

                curveBinding?.btnColorWhite?.setChecked(true)
                curveBinding?.btnColorRed?.setChecked(false)
                curveBinding?.btnColorGreen?.setChecked(false)
                curveBinding?.btnColorBlue?.setChecked(false)
                // RGB is the composite curve that covers all channels.
                curveBinding?.curveView?.setColorAdjustType(ColorAdjustType.RGB)
            }
            R.id.btn_color_red -> {
                if (curveBinding!!.btnColorRed.isChecked()) return

                curveBinding?.btnColorWhite?.setChecked(false)
                curveBinding?.btnColorRed?.setChecked(true)
                curveBinding?.btnColorGreen?.setChecked(false)
                curveBinding?.btnColorBlue?.setChecked(false)
                curveBinding?.curveView?.setColorAdjustType(ColorAdjustType.R)
            }
            R.id.btn_color_green -> {
                if (curveBinding!!.btnColorGreen.isChecked()) return

                curveBinding?.btnColorWhite?.setChecked(false)
                curveBinding?.btnColorRed?.setChecked(false)
                curveBinding?.btnColorGreen?.setChecked(true)
                curveBinding?.btnColorBlue?.setChecked(false)
                curveBinding?.curveView?.setColorAdjustType(ColorAdjustType.G)
            }
            R.id.btn_color_blue -> {
                if (curveBinding!!.btnColorBlue.isChecked()) return

                curveBinding?.btnColorWhite?.setChecked(false)
                curveBinding?.btnColorRed?.setChecked(false)
                curveBinding?.btnColorGreen?.setChecked(false)
                curveBinding?.btnColorBlue?.setChecked(true)
                curveBinding?.curveView?.setColorAdjustType(ColorAdjustType.B)
            }
            R.id.btn_curve_reset -> {
                curveBinding?.curveView?.reset()
                // After the reset, the button gets the same enabled state and alpha rule as in
                // onCurveChanged.
                curveBinding?.btnCurveReset?.isEnabled = !curveBinding?.curveView!!.currentAdjustIsDefault
                curveBinding?.btnCurveReset?.alpha = if (curveBinding?.curveView!!.currentAdjustIsDefault) 0.4f else 1.0f
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The popup is closed when the fragment pauses but the object is kept, so the next
        // showPopup reuses it.
        popup?.dismiss2()
    }
}
