/*
 * Passes changes of a stored integer setting to ShowTypeCollector.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.utils.SharedPreferencesUtil

import kotlinx.coroutines.flow.drop

// ── Show type & sort ──────────────────────────────────────────────────────────

internal suspend fun VideoTrimActivity.collectShowType() {
    // drop(1) skips the first emitted value, so only later values reach the collector.
    SharedPreferencesUtil.getThirdIntFlow().drop(1).collect(ShowTypeCollector(this))
}
