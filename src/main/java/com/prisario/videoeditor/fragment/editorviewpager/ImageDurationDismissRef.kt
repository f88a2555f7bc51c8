/*
 * Lets the duration popup's dismiss be passed where a no-argument function is expected.
 */
package com.prisario.videoeditor.fragment.editorviewpager

/**
 * 把时长弹窗的 `dismiss()` 包装成无参函数。
 */
class ImageDurationDismissRef(private val popup: EditPhotoFragment.ImageDurationPop) : () -> Unit {
    override fun invoke() {
        popup.dismiss()
    }
}
