/*
 * Builds a full-window dialog whose content sits in a draggable bottom sheet inside a fixed root
 * layout, with a scrim view that closes the dialog on touch and a sheet container that swallows
 * its own touches. onCreateView inflates the root, ties a BottomSheetBehavior to the sheet
 * container, adds the subclass content at the bottom and registers bottomSheetCallback, which
 * onDestroyView removes again. With hideOnDismiss set, dismissal takes two passes: performDismiss
 * first animates the sheet to STATE_HIDDEN, and the callback then calls performDismiss again,
 * which reaches the base dismiss. Swipe-to-hide depends on both isSwipeEnabled and the cancelable
 * flag.
 */
package com.prisario.base.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import resources.ids.ToolbarIds;
import resources.ids.LayoutIds;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.videoeditor.view.square.CornerFrameLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import util.DeviceUtils;

/**
 * BottomSheetDialogFragment 风格的底部弹窗
 * 继承自 {@link BDialog}
 */
public abstract class BBottomSheetDialog<T extends BActivity> extends BDialog<T> {
    /**
     * Created in onCreateView and null before that, which is why setCancelable,
     * onLayoutModeChanged, onDestroyView and performDismiss check it first.
     */
    protected BottomSheetBehavior<FrameLayout> behavior;
    protected InterceptTouchCoordinatorLayout coordinator;
    protected CornerFrameLayout sheetContainer;
    protected FrameLayout container;
    /**
     * When true and the sheet is hideable, performDismiss slides the sheet out instead of closing
     * at once; nothing in this class sets it, so it stays false unless a subclass does.
     */
    protected boolean hideOnDismiss;
    protected View contentView;

    /**
     * The result is added to sheetContainer only if it has no parent. A view the subclass already
     * attached keeps its own layout params, so getSheetWidth and getSheetHeight are not applied to
     * it.
     */
    protected abstract View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle s);

    // ==================== 【核心逻辑 1】状态监听 ====================

    /**
     * BottomSheet 状态变化回调
     */
    @NonNull
    protected final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // The sheet reaches hidden either by a user swipe (only when hideable) or by
            // performDismiss's setState. In both cases this finishes the close, and because the
            // state is now hidden, performDismiss falls through to the base dismiss.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                performDismiss();
            }
        }
    };

    // ==================== 【核心逻辑 2】基础配置 ====================

    @Override
    protected final boolean isBottomSheet() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Null leaves the container's own corners; a non-null array is passed to setRadiusArray
     * unchanged.
     */
    protected float[] getCornerRadii() {
        return null;
    }

    /**
     * 包裹内容视图，返回 sheetContainer
     */
    @NonNull
    @Override
    protected View wrapContent(View content) {
        // Ignores content on purpose: BDialog.onViewCreated applies createBackground to whatever
        // this returns, so the rounded sheet gets the background, not the full-window root.
        return sheetContainer;
    }

    /**
     * Width and height of contentView inside the sheet; onConfigurationChanged evaluates both
     * again when the orientation flips.
     */
    protected int getSheetWidth(@NonNull Configuration config) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getSheetHeight(@NonNull Configuration config) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The window fills the screen so the scrim can catch outside touches and the sheet can slide
     * within it; these are final, so subclasses size the sheet through getSheetWidth and
     * getSheetHeight instead.
     */
    @Override
    protected final int getDialogWidth(@NonNull Configuration config) {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final int getDialogHeight(@NonNull Configuration config) {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    // ==================== 【核心逻辑 3】交互处理 ====================

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        this.container = (FrameLayout) inflater.inflate(LayoutIds.rootLayoutId, null);
        coordinator = container.findViewById(ToolbarIds.titleId);
        // 如果类自定义了不开启滑动，则拦截这个滑动事件
        coordinator.setInterceptTouchEvent(!isSwipeEnabled());
        this.sheetContainer = container.findViewById(ToolbarIds.iconId);
        // BottomSheetBehavior.from throws IllegalArgumentException unless sheetContainer is a
        // CoordinatorLayout child whose layout params carry a BottomSheetBehavior, so the root
        // layout must provide one.
        this.behavior = BottomSheetBehavior.from(sheetContainer);
        // isCancelable 改变, isHideable也对应要改变
        behavior.setHideable(isSwipeEnabled() && isCancelable());
        // 状态回调
        behavior.addBottomSheetCallback(bottomSheetCallback);
        // landscape was set in onAttach; passing false makes setupBehavior start the sheet
        // expanded.
        setupBehavior(behavior, landscape, false);
        // 可以自定义圆角
        float[] cornerRadii = getCornerRadii();
        if (cornerRadii != null) {
            sheetContainer.setRadiusArray(cornerRadii);
        }

        this.contentView = createContentView(inflater, sheetContainer, savedInstanceState);
        if (contentView.getParent() == null) {
            Configuration configuration = activity.getResources().getConfiguration();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getSheetWidth(configuration), getSheetHeight(configuration));
            params.gravity = Gravity.BOTTOM;
            sheetContainer.addView(contentView, params);
        }

        // 处理点击外部区域关闭：拦截外部区域的触摸事件
        container.findViewById(ToolbarIds.buttonId).setOnTouchListener(this::handleScrimTouch);
        // 消费 sheetContainer 的触摸事件，防止穿透到下层
        sheetContainer.setOnTouchListener(BBottomSheetDialog::consumeTouch);

        // 无障碍支持
        ViewCompat.setAccessibilityDelegate(sheetContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The dismiss action and dismissable flag follow isCancelable at the moment the
                // node is built, matching the check in performAccessibilityAction below.
                if (isCancelable()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && isCancelable()) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        return container;
    }

    /**
     * 处理遮罩区域的触摸事件
     * 点击 sheet 外部区域时关闭弹窗
     */
    private boolean handleScrimTouch(View v, MotionEvent event) {
        // Both branches return true, so every scrim touch is consumed. When any condition fails,
        // the touch is swallowed without closing and nothing below the scrim receives it.
        if (isCancelable() && isResumed() && isCanceledOnTouchOutside()) {
            dismissAllowingStateLoss();
            return true;
        }
        return true;
    }

    /**
     * Consumes every touch on the sheet so it never falls through to the scrim beneath and closes
     * the dialog.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onDestroyView() {
        // behavior is null if onCreateView never ran.
        if (behavior != null) {
            behavior.removeBottomSheetCallback(bottomSheetCallback);
        }
        super.onDestroyView();
    }

    // ==================== 其他方法 ====================

    @Override
    protected boolean hasCustomWindowStyle() {
        // Forces the custom theme in BDialog.getTheme and the system-bar styling in
        // applyWindowFlags.
        return true;
    }

    @Override
    protected void onLayoutModeChanged(boolean landscape) {
        super.onLayoutModeChanged(landscape);
        if (behavior != null) {
            setupBehavior(behavior, landscape, true);
        }
    }

    /**
     * Only the first call (layoutChanged false) does anything: expanded state, a peek height of
     * Integer.MAX_VALUE and skipCollapsed together make a downward drag go from expanded straight
     * to hidden. Orientation changes pass true and change nothing here unless a subclass overrides
     * this.
     */
    protected void setupBehavior(BottomSheetBehavior<FrameLayout> behavior, boolean landscape, boolean layoutChanged) {
        if (!layoutChanged) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(Integer.MAX_VALUE);
            behavior.setSkipCollapsed(true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Compared before super runs, because BDialog.onConfigurationChanged updates landscape;
        // calling super first would make both values equal and the content would never be resized.
        boolean tempLandscape = DeviceUtils.isLandscape(newConfig);
        if (landscape != tempLandscape && contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = getSheetWidth(newConfig);
            params.height = getSheetHeight(newConfig);
            contentView.setLayoutParams(params);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // With swipe disabled, hideable stays false whatever cancelable is, matching the
        // isSwipeEnabled() && isCancelable() rule in onCreateView.
        if (behavior != null && isSwipeEnabled()) {
            behavior.setHideable(cancelable);
        }
    }

    @Override
    protected void performDismiss() {
        // With hideOnDismiss on a hideable sheet, the first call only animates the sheet to hidden.
        // The dismiss itself happens through bottomSheetCallback.
        if (behavior != null && hideOnDismiss && behavior.isHideable() && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.performDismiss();
        }
    }
}
