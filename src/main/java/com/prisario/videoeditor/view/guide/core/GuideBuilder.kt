/*
 * Gathers, through chained setters, the pages a guide shows and the tag it runs under, for an
 * activity or for a fragment plus that fragment's activity; build() passes the whole builder to a
 * new Controller, which reads what it needs from it.
 */
package com.prisario.videoeditor.view.guide.core

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.view.guide.model.HighLightBuilder

/**
 * Collects a guide's pages for a screen (an activity, or a fragment whose view the guide follows)
 * under the tag its show count is kept by; build() gives the Controller that shows them.
 */
class GuideBuilder private constructor(val activity: Activity?, val fragment: Fragment?) {

    constructor(activity: Activity) : this(activity, null)

    /**
     * requireActivity() throws if the fragment isn't attached yet, so this form must be used after
     * attachment.
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment)

    var tag: String = ""
        private set

    /** Shown whatever the stored count says. */
    val alwaysShow = false

    val pages = ArrayList<HighLightBuilder>()

    val mode = 0

    /** The view the guide covers instead of the activity's content, if any. */
    val view: View? = null

    fun setTag(tag: String): GuideBuilder {
        this.tag = tag
        return this
    }

    fun addHighLight(page: HighLightBuilder): GuideBuilder {
        pages.add(page)
        return this
    }

    fun build() = Controller(this)
}
