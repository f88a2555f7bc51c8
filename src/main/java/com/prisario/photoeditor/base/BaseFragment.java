package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.PlaceholderBase;

import com.prisario.base.activity.BFragment;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogExit;

import executor.ExecutorHolder;

import util.Logger;

import com.prisario.videoeditor.Event.AppBus;

/**
 * Subclasses opt into event-bus registration with needsEventBus, and the base class links
 * registration to the view lifecycle.
 */
public abstract class BaseFragment extends BFragment<BaseActivity> {

    protected boolean registered;
    private Object presenter;
    private Object data;

    public View getRootView() {
        return contentView;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

    }

    /**
     * Closes this panel: the host removes it and shows its own screen again.
     */
    public void finishEditing() {
        activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * A panel that loads data names its presenter here (a DataPresenter); the host is passed in.
     */
    protected Object createPresenter(Object o) {
        return null;
    }

    /**
     * Runs on the main thread with each result of loadData and the one before it.
     */
    protected void bindData(@Nullable Object oldData, Object newData) {
    }

    /**
     * Has the presenter load the data off the main thread; the result reaches bindData while the
     * view is alive.
     */
    protected void loadData() {
        if (presenter == null) {
            presenter = createPresenter(activity);
        }
        if (!(presenter instanceof DataPresenter)) {
            return;
        }
        final DataPresenter source = (DataPresenter) presenter;
        ExecutorHolder.getExecutor().execute(() -> {
            final Object newData = source.loadData();
            activity.runOnUiThread(() -> {
                if (!isViewDestroyed()) {
                    Object oldData = data;
                    data = newData;
                    bindData(oldData, newData);
                }
            });
        });
    }

    protected boolean needsEventBus() {
        return false;
    }

    public boolean isBackHandled() {
        return false;
    }

    public void showExitConfirm(PlaceholderBase realExit) {
        DialogExit dialog = new DialogExit(activity);
        dialog.setOnExitListener(realExit);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        // Unregistering happens before super.onDestroyView, so no events arrive while the view is
        // being torn down. Failures are ignored and logged only in debug builds.
        if (needsEventBus()) {
            try {
                AppBus.getInstance().unregister(this);
            } catch (Exception e) {
                if (Logger.debug) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering only after the view exists pairs with unregistering in onDestroyView.
        if (needsEventBus()) {
            AppBus.getInstance().register(this);
        }
    }

}
