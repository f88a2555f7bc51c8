/*
 * Clears the operated flag before asking the base activity to go back.
 */
package com.prisario.videoeditor.fragment

suspend fun optionsBackPressed(that: EditStickerFragment){
    that.operated = false
    that.baseActivity.onBackPressed()
}
