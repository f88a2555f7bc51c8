/*
 * Serves as a DialogFragment base that sizes, positions and styles its window and keeps show and
 * dismiss from committing after fragment state is saved. onAttach stores the activity and
 * orientation; onGetLayoutInflater applies system-bar flags once the Dialog exists; onViewCreated
 * puts createBackground's drawable on wrapContent's view; onStart writes gravity, size, dim,
 * soft-input mode and animations from overridable getters into the window attributes. dismiss and
 * dismissAllowingStateLoss both end in performDismiss, deferred to the activity's resume task
 * queue while its fragment state is saved. Orientation changes recompute the window size and then
 * call onLayoutModeChanged.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import resources.ids.StringIds;

import app.taskqueue.TaskQueue;

import utils.FlagUtil;
import util.DeviceUtils;
import common.WindowUtils;
import com.prisario.videoeditor.view.ViewUtils;

/**
 * 对话框基类
 * <p>
 * 【必须实现的方法】：
 * - createBackground() 提供背景 Drawable
 * <p>
 * 【常用可选方法】：
 * - wrapContent() 用于包裹内容（BottomSheet 模式下使用）
 * - hasCustomWindowStyle() 自定义状态栏/导航栏样式
 * - applyWindowFlags() 应用窗口标志（状态栏样式、全屏等）
 * <p>
 * 【Dialog 特性】：
 * - 自动处理状态栏/导航栏适配
 * - 支持横竖屏切换
 * - 点击外部区域可关闭（可配置）
 */
public abstract class BDialog<T extends BActivity> extends DialogFragment {
    /**
     * Set false in onCreate and onViewCreated and true in onDestroyView.
     */
    private boolean viewDestroyed = true;
    /**
     * 当前是否为横屏模式
     */
    protected boolean landscape;
    /**
     * 所属 Activity
     */
    protected T activity;
    /**
     * Called after super.onDismiss when non-null.
     */
    private DialogInterface.OnDismissListener dismissListener;

    // ==================== 【核心逻辑】最高频使用的方法 ====================

    /**
     * 获取弹窗的背景 Drawable
     */
    protected abstract Drawable createBackground();

    /**
     * 包裹内容视图（BottomSheet 模式下使用）
     * 返回的 View 会被应用背景
     *
     * @param content 要包裹的内容
     * @return 包裹后的根视图
     */
    @NonNull
    protected View wrapContent(View content) {
        return content;
    }

    // ==================== 【可选重载】按需覆盖 ====================

    /**
     * 是否点击外部区域关闭弹窗，默认 true
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * @return Dialog 对应的窗口标志，默认 0
     */
    public int getExtraFlags() {
        return 0;
    }

    /**
     * 是否为全屏模式，默认 false（非全屏）
     */
    public boolean isFullscreen() {
        return false;
    }

    /**
     * 使用自定义窗口样式时返回自定义主题，否则使用默认主题
     */
    @Override
    public int getTheme() {
        // With a custom window style the theme is StringIds.settingsTitleId; otherwise it is the
        // one set by setStyle in onCreate.
        return hasCustomWindowStyle() ? StringIds.settingsTitleId : super.getTheme();
    }

    /**
     * 是否使用自定义窗口样式（状态栏/导航栏），默认 false
     */
    protected boolean hasCustomWindowStyle() {
        return false;
    }

    /**
     * 状态栏样式，由 getStatusBarFlags() 决定
     */
    protected boolean isLightStatusBar() {
        // Derived from getStatusBarFlags, so overriding that one method changes both this value
        // and the flags passed to WindowUtils.applySystemBars.
        return FlagUtil.isSet(getStatusBarFlags());
    }

    /**
     * 导航栏样式，默认 false
     */
    public boolean isLightNavigationBar() {
        return false;
    }

    /**
     * 是否为底部弹窗模式 for {@link BBottomSheetDialog}
     */
    protected boolean isBottomSheet() {
        return false;
    }

    /**
     * -1 means applyLayoutParams leaves the window's softInputMode as it is.
     */
    protected int getSoftInputMode() {
        return -1;
    }

    /**
     * 获取状态栏的标志
     */
    protected int getStatusBarFlags() {
        return 0;
    }

    /**
     * 由 getExtraFlags() 决定的窗口样式
     */
    public boolean isFlagSetForWindow() {
        return FlagUtil.isSet(getExtraFlags());
    }

    /**
     * 显示对话框
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Once the manager has saved state, a commit would throw IllegalStateException, so the
        // dialog is silently not shown.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // This commits unless the activity is known and its fragment state is saved.
        // In that case nothing is shown and -1 is returned instead of a back stack id.
        if (activity == null || !activity.isStateSavedForFragment()) {
            return super.show(transaction, tag);
        }
        return -1;
    }

    /**
     * 立即显示对话框
     */
    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!manager.isStateSaved()) {
            super.showNow(manager, tag);
        }
    }

    /**
     * 关闭对话框，等同于 {@link #dismissAllowingStateLoss()}
     */
    @Override
    public void dismiss() {
        // Routes every dismiss through the state-loss-tolerant path, so it never throws for saved
        // state and always reaches performDismiss, directly or deferred.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Before onAttach there is no activity, so the call does nothing and no deferred task is
        // queued either.
        if (activity == null) {
            return;
        }
        if (!activity.isStateSavedForFragment()) {
            // 可直接关闭
            performDismiss();
        } else {
            // 状态已保存时，交给 Activity 的任务队列稍后关闭
            activity.addResumeTask(new TaskQueue.Task2("dismiss-" + getClass().getName()) {
                @Override
                public void run() {
                    performDismiss();
                }
            }, true);
        }
    }

    protected int getDialogWidth(@NonNull Configuration config) {
        // Centered dialogs take the width that DeviceUtils.getWidthByRatio computes for the ratio
        // 0.9; bottom sheets span the full width.
        return isBottomSheet() ? WindowManager.LayoutParams.MATCH_PARENT : DeviceUtils.getWidthByRatio(activity, config, 0.9f);
    }

    protected int getDialogHeight(@NonNull Configuration config) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return isBottomSheet() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    protected int getWindowAnimations() {
        return isBottomSheet() ? StringIds.permissionTitleId : StringIds.permissionMessageId;
    }

    protected float getDimAmount() {
        // Dim level behind the window, on the 0 (none) to 1 (opaque) scale of
        // WindowManager.LayoutParams.dimAmount.
        return .35F;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the stored activity, so this is null before onAttach.
        return activity;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // T erases to BActivity, so a host that is not a BActivity fails here with
        // ClassCastException.
        T ba = (T) activity;
        this.activity = ba;
        landscape = DeviceUtils.isLandscape(ba.getResources().getConfiguration());
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The old value is kept so the change test compares against the orientation before this
        // call; for example, portrait to landscape gives false against true, so the window is
        // resized and onLayoutModeChanged(true) runs.
        boolean oldLandscape = landscape;
        super.onConfigurationChanged(newConfig);
        boolean newLandscape = DeviceUtils.isLandscape(newConfig);
        if (oldLandscape != newLandscape) {
            landscape = newLandscape;
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.width = getDialogWidth(newConfig);
                    params.height = getDialogHeight(newConfig);
                    window.setAttributes(params);
                }
            }
            onLayoutModeChanged(newLandscape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the Dialog is built; getTheme still decides which theme is used.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        setShowsDialog(true);
        // In BBottomSheetDialog this override runs before behavior exists, which its null check
        // covers; hideable is set later in onCreateView.
        setCancelable(true);
        viewDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // DialogFragment creates its Dialog inside super.onGetLayoutInflater, so calling
        // applyWindowStyle afterwards lets getDialog() return the new Dialog.
        applyWindowStyle();
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    // By onStart the Dialog's window exists, and applyLayoutParams fills in its
                    // gravity, size, dim and animations before they are written back.
                    applyLayoutParams(params);
                    window.setAttributes(params);
                }
                if (isFullscreen()) {
                    // applyWindowFlags set FLAG_NOT_FOCUSABLE earlier, together with the immersive
                    // flags; clearing it here lets the shown window take focus again.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                // Color 0 makes the window background fully transparent; the visible background is
                // the one applyBackground puts on the content.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewDestroyed = false;
        // By default this is the view itself; the bottom sheet returns its sheet container
        // instead.
        View target = wrapContent(view);
        applyBackground(target);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 为视图应用背景 Drawable
     */
    protected void applyBackground(View view) {
        ViewUtils.setBackground(view, createBackground());
    }

    /**
     * 应用窗口样式
     * 获得窗口，触发 {@link #applyWindowFlags(Dialog, Window)}
     */
    public void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                applyWindowFlags(dialog, window);
            }
        }
    }

    /**
     * 应用布局参数
     */
    protected void applyLayoutParams(@NonNull WindowManager.LayoutParams params) {
        params.gravity = getGravity();
        Configuration config = activity.getResources().getConfiguration();
        params.width = getDialogWidth(config);
        params.height = getDialogHeight(config);
        // With no horizontal margin, the width from getDialogWidth alone sets the horizontal size.
        params.horizontalMargin = 0f;
        params.dimAmount = getDimAmount();
        int softInputMode = getSoftInputMode();
        if (softInputMode != -1) {
            params.softInputMode = softInputMode;
        }
        params.windowAnimations = getWindowAnimations();
    }

    /**
     * 实际执行关闭对话框
     */
    protected void performDismiss() {
        // Calls DialogFragment's implementation directly; this class's override would route back
        // here and loop.
        super.dismissAllowingStateLoss();
    }

    // ==================== 【独立】生命周期回调 ====================

    /**
     * 横屏或竖屏切换时调用
     */
    protected void onLayoutModeChanged(boolean landscape) {
    }

    /**
     * 应用窗口状态栏和导航栏样式
     */
    protected void applyWindowFlags(@NonNull Dialog dialog, @NonNull Window window) {
        // Only styles the system bars when a subclass opts in; BBottomSheetDialog always does.
        if (hasCustomWindowStyle()) {
            WindowUtils.applySystemBars(window, isLightStatusBar(), getStatusBarFlags(), isLightNavigationBar(), isFlagSetForWindow(), getExtraFlags());
        }
        if (isFullscreen()) {
            // Hides the navigation bar with sticky immersive mode; the not-focusable flag set next
            // is cleared again in onStart.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
