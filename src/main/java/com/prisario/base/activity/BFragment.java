package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.taskqueue.TaskQueue;

import executor.ExecutorHolder;

import util.DeviceUtils;

/**
 * Fragment 基类，提供通用能力
 * <p>
 * 【必须实现的抽象方法】：
 * - getLayoutId() 返回布局资源 ID
 * - initViews() 初始化视图和绑定事件
 * <p>
 * 【常用可选方法】：
 * - onLandscapeChanged() 横竖屏切换时回调
 * - runInBackground() / executeTask() 触发后台任务
 * - doInBackground() 后台任务（返回结果回调 UI 线程）
 * - onBackgroundResult() 在 UI 线程处理后台任务结果
 * - handleBackPress() 处理返回按钮
 */
public abstract class BFragment<T extends BActivity> extends Fragment {
    private boolean viewDestroyed = true;
    protected T activity;
    protected View contentView;
    private TaskQueue resumableTask;
    // 当前是否为横屏状态，用于检测屏幕旋转
    protected boolean landscape;
    // 是否在前台显示
    protected boolean resumed;

    // ==================== 必须实现的抽象方法 ====================

    /**
     * 获取布局 Layout ID
     *
     * @return Layout ID
     */
    protected abstract int getLayoutId();

    /**
     * 加载和配置布局控件的点击事件等
     *
     * @param rootView          Fragment 原始 View
     * @param inflater          Inflater 引用
     * @param savedInstanceState 保存的实例状态
     */
    protected abstract void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * 当屏幕方向改变导致横竖屏状态发生变化时回调此方法
     *
     * @param landscape 是否切换到横屏模式
     */
    protected void onLandscapeChanged(boolean landscape) {
    }

    // ==================== 【核心逻辑】后台任务执行机制 ====================

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * 执行后台任务，doInBackground() 方法中的操作在工作线程中进行
     */
    protected void runInBackground() {
        // doInBackground and onBackgroundResult receive null as data.
        executeTask(null);
    }

    /**
     * 执行后台任务，doInBackground() 方法中的操作在工作线程中进行
     *
     * @param data 传递给子线程的参数对象
     */
    protected void executeTask(Object data) {
        // The result reaches the UI thread only while the view is alive. Otherwise the work and
        // the callback are silently dropped.
        ExecutorHolder.getExecutor().execute(new BackgroundRunnable(this, data));
    }

    /**
     * 在工作线程后台执行的操作
     *
     * @param data execute(data) 传入的参数对象
     * @return 传递给 onBackgroundResult 的参数
     */
    protected Object doInBackground(Object data) {
        return null;
    }

    /**
     * 执行后台任务完毕后回调此方法在 UI 线程中进行，可在此方法中进行结果的处理
     *
     * @param data   execute() 传递进来的参数对象，可据此判断来源
     * @param result doInBackground() 返回的结果
     */
    protected void onBackgroundResult(Object data, Object result) {
    }

    // ==================== 【核心逻辑】配置变化和返回按键 ====================

    /**
     * 模拟Activity返回操作，直接转发给Activity进行操作
     *
     * @see BActivity#onBackPressed()
     */
    public void handleBackPress() {
        // This assumes the fragment is attached; activity is null before onAttach.
        activity.onBackPressed();
    }

    /**
     * 当配置发生变化如：横竖屏切换时回调此方法
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newLandscape = DeviceUtils.isLandscape(newConfig);
        if (landscape != newLandscape) {
            landscape = newLandscape;
            onLandscapeChanged(newLandscape);
        }
    }

    /**
     * 保存所属的 Activity
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = (T) activity;
        super.onAttach(activity);
    }

    /**
     * 返回所属的 Activity
     */
    @Nullable
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback in case onAttach did not set the activity.
        if (activity == null) {
            activity = (T) getActivity();
        }
    }

    /**
     * 初始化内容视图，子类通过 getLayoutId() 或 createView() 创建视图
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (T) getActivity();
        }
        // This records the orientation at view creation, so onConfigurationChanged compares
        // against it.
        landscape = DeviceUtils.isLandscape(activity.getResources().getConfiguration());
        contentView = createView(inflater);
        // This is cleared before initViews, so tasks started from initViews are not dropped by
        // BackgroundRunnable.
        viewDestroyed = false;
        initViews(contentView, inflater, savedInstanceState);
        return contentView;
    }

    protected View createView(LayoutInflater inflater) {
        // With a null parent, the layout root's layout_ attributes are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // Queued tasks are discarded so they never run against a later view.
        if (this.resumableTask != null) {
            resumableTask.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (resumableTask != null) {
            resumableTask.runAll();
        }
    }

}
