package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ExitCallback;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;

import util.Logger;

import com.prisario.videoeditor.Event.AppBus;

/**
 * Subclasses opt into event-bus registration with needsEventBus, and the base class links
 * registration to the view lifecycle.
 */
public abstract class BaseFragment extends BFragment<BaseActivity> {

    protected boolean registered;

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onViewInit(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

    }

    protected boolean needsEventBus() {
        return false;
    }

    public boolean isBackHandled() {
        return false;
    }

    public void showExitConfirm(ExitCallback realExit) {
        DialogExit dialog = new DialogExit(activity);
        dialog.setExitCallback(realExit);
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
