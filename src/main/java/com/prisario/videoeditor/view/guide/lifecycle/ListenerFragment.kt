/*
 * Forwards its own onDestroyView to the listener set last; with none set, nothing happens.
 */
package com.prisario.videoeditor.view.guide.lifecycle

import androidx.fragment.app.Fragment
import listener.DestroyViewListener

/**
 * A view-less child fragment that tells the guide when its host fragment's view goes away, so the
 * guide layer goes with it.
 */
class ListenerFragment : Fragment() {
    private var destroyViewListener: DestroyViewListener? = null

    /**
     * Replaces any earlier listener; null stops the calls.
     */
    fun setOnDestroyViewListener(listener: DestroyViewListener?) {
        destroyViewListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyViewListener?.onDestroyView()
    }
}
