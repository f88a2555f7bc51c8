/*
 * Base for bottom-sheet dialogs whose content can extend under the status and navigation bars. The
 * style is set in onCreate, and onCreateDialog then builds a dialog subclass that reads it through
 * theme. That dialog's window stops reserving space for the system bars once it is attached. After
 * the view is created, every ancestor up to the content frame stops fitting system windows, and
 * the sheet's own view starts, so the insets reach only that view.
 */
package com.prisario.videoeditor.fragment

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import media.moviestudio.video.maker.R

abstract class BaseBottomSheet<B : ViewBinding> : BottomSheetDialogFragment() {
    abstract var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run in onCreate, before onCreateDialog reads theme to build the dialog.
        setStyle(STYLE_NORMAL, R.style.InputBottomSheetDialogFragmentStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = EdgeToEdgeEnabledBottomSheetDialog(requireContext(), theme)
        return bottomSheetDialog
    }

    class EdgeToEdgeEnabledBottomSheetDialog(context: Context, themeId: Int) :
        BottomSheetDialog(context, themeId) {

        /**
         * At this point the window exists, so its attributes and decor view can be changed.
         */
        override fun onAttachedToWindow() {
            // 让内容绘制到系统栏下
            val window = window!!
            // On R and later, setting fitInsetsTypes to 0 means the window fits no inset type, so
            // its content is laid out across the full screen. Older versions use the deprecated
            // system UI flags below instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 窗口不再为系统栏留出边距
                window.attributes = window.attributes.apply { fitInsetsTypes = 0 }
            } else {
                // Android R以下需要通过下面方式将内容布局到系统状态栏和导航栏底下
                // 关闭导航栏的对比度遮罩
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.isNavigationBarContrastEnforced = false
                }

                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 禁用父布局上的系统栏边距
        var view1: View = view.parent as ViewGroup
        // Walks from the sheet view's parent up to the content frame, not including it, so no
        // wrapper in between takes the insets first.
        while (view1.id != android.R.id.content) {
            view1.fitsSystemWindows = false
            view1 = view1.parent as ViewGroup
        }
        // 让目标视图响应系统栏边距
        view.fitsSystemWindows = true
    }

}
