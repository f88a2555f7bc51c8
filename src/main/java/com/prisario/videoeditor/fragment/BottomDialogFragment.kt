/*
 * Shows a bottom-anchored dialog that hosts one child panel, picked by a string resource id held
 * in currentTab, and uses the same id as its title. obtainFragment creates each panel once per id
 * and caches it, and showCurrentFragment puts it into fragmentContainer. The close and confirm
 * buttons forward to the panel's FragmentCallback. The handled flag makes sure that any other kind
 * of dismissal still calls cancel exactly once. onStart lays the window out full width at the
 * bottom, with no dim, at a fixed or configured height.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.databinding.EditBottomDialogFragmentBinding
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.SingleButtonFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.fragment.editorviewpager.VolumeFragment
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import common.WindowUtils



import media.moviestudio.video.maker.R

import editor.FragmentFactory


class BottomDialogFragment : DialogFragment() {

    private var bindingCallback: ((EditBottomDialogFragmentBinding) -> Unit)? = null
    /**
     * Cache keyed by string resource id, so showing the same tab again reuses the same panel
     * instance and keeps its state.
     */
    private val fragments: MutableMap<Int, BaseFragment> = HashMap()
    private var currentTab = 0
    /**
     * Height in pixels; 0 means onStart falls back to the dp_225 dimension.
     */
    private var dialogHeight = 0
    private var binding: EditBottomDialogFragmentBinding? = null
    private var ratioListener: SetRatioFragment.RatioChangeListener? = null
    /**
     * True once close, confirm or onDismiss has notified the panel, so cancel is not sent a second
     * time; onAttach resets it for each showing.
     */
    private var handled = false

    fun showCurrentFragment() {
        // Adds the panel when the container is empty and replaces it otherwise, so the container
        // only ever holds one child.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            childFragmentManager.beginTransaction().add(R.id.fragmentContainer, obtainFragment(currentTab)).commit()
        } else {
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, obtainFragment(currentTab)).commit()
        }
        // onAttach calls this before onCreateView, so binding can still be null here; in that case
        // onCreateView sets the title.
        if (binding != null && binding!!.tvTitle != null) {
            binding!!.tvTitle!!.text = getString(currentTab)
        }
    }

    /**
     * Tries the known ids first, then FragmentFactory, then SingleButtonFragment(1), so it never
     * returns null. For example, an id the factory does not know gets a SingleButtonFragment
     * cached under that id.
     */
    fun obtainFragment(@StringRes id: Int): Fragment {
        if (fragments[id] == null) {
            when (id) {
                R.string.drag_tip -> {
                    fragments[id] = ReorderFragment()
                }
                R.string.transition -> {
                    fragments[id] = TransitionSeriesFragment()
                }
                R.string.canvas -> {
                    // The listener is captured only when the panel is created, so later changes to
                    // ratioListener do not reach a panel that is already cached.
                    fragments[id] = SetRatioFragment(ratioListener)
                }
                R.string.activity_editor_frame -> {
                    fragments[id] = InnerBorderTabFragment()
                }
                R.string.activity_editor_effect -> {
                    fragments[id] = ParticlesCategoryTabFragment()
                }
                R.string.music -> {
                    fragments[id] = SelectMultiMusicFragment()
                }
                R.string.volume -> {
                    fragments[id] = VolumeFragment()
                }
                else -> {
                    FragmentFactory.create(id)?.let {
                        fragments[id] = it
                    }
                }
            }
        }
        if (fragments[id] == null) {
            fragments[id] = SingleButtonFragment(1)
        }
        return fragments[id]!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each new attach counts as a fresh showing, so a later dismissal without a button press
        // is treated as a cancel.
        handled = false
        showCurrentFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EditBottomDialogFragmentBinding.inflate(inflater, container, false).apply {
            ivClose?.setOnClickListener {
                // Close cancels the panel before marking the dismissal handled, which keeps
                // onDismiss from cancelling again.
                fragments[currentTab].let {
                    if (it != null && it is FragmentCallback) {
                        (it as FragmentCallback).cancel()
                    }
                }
                handled = true
                dismissAllowingStateLoss()
            }
            tvConfirm?.setOnClickListener {
                val fragment = fragments[currentTab]
                if (fragment is FragmentCallback) {
                    fragment.onConfirm()
                }
                handled = true
                dismissAllowingStateLoss()
            }
            // Close-icon visibility follows the panel's isCloseHidden. If no panel is cached for
            // currentTab yet, the layout's default visibility stays.
            val fragment = fragments[currentTab]
            if (fragment != null) {
                if (fragment is FragmentCallback) {
                    if ((fragment as FragmentCallback).isCloseHidden) {
                        ivClose?.let {
                            it.hideView()
                        }
                    } else {
                        ivClose?.let {
                            it.showView()
                        }
                    }
                } else {
                    ivClose?.let {
                        it.showView()
                    }
                }
            }
            // currentTab is a string resource id, so it gives the title directly; 0 is no resource.
            if (currentTab != 0) {
                tvTitle?.text = getString(currentTab)
            }
            // Runs after the defaults above, so the caller's changes to the inflated views take
            // precedence.
            bindingCallback?.invoke(this)
        }
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        ratioListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reached when the dialog goes away without close or confirm, for example by back or an
        // outside touch, and the panel is then cancelled.
        if (!handled) {
            val fragment = fragments[currentTab]
            if (fragment != null) {
                if (fragment is FragmentCallback) {
                    (fragment as FragmentCallback).cancel()
                }
            }
            handled = true
        }
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.also { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window stays not focusable while system UI is hidden and the layout is applied;
            // focus comes back at the end of onStart.
            dialog!!.window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            WindowUtils.hideSystemUi(dialog!!.window!!.decorView)
            window.setDimAmount(0f)
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            if (dialogHeight == 0) {
                layoutParams.height = resources.getDimension(R.dimen.dp_225).toInt()
            } else {
                layoutParams.height = dialogHeight
            }
            // On tablets this height replaces dialogHeight and the default, whatever they are.
            if (ClickUtils.isTablet) {
                layoutParams.height = resources.getDimension(R.dimen.dp_245).toInt()
            }
            window.attributes = layoutParams
            dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any fragment already under this tag is removed first, so a repeated show does not stack
        // two dialogs. An IllegalStateException from showing is only printed, and the dialog is
        // then not shown.
        val ft = manager.findFragmentByTag(tag)
        if (ft != null) {
            val transaction = manager.beginTransaction()
            transaction.remove(ft)
            transaction.commitAllowingStateLoss()
        }
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by hosted panels that react to confirm or cancel and that can ask for the close
     * icon to be hidden.
     */
    interface FragmentCallback {
        fun onConfirm()
        fun cancel()
        val isCloseHidden: Boolean
    }
}
