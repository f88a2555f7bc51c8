// Stand-in for the "go to settings" dialog of the maker's private Android library
// (com.lb.library.permission), served by no registry: after a permission was refused, it asks the
// user to grant it in the system's app settings, through AppSettingsDialogHolderActivity.
package com.lb.library.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.util.ObjectHolder;
import dialog.CommonDialog;

public class AppSettingsDialog {

    /** Key under which the dialog waits in ObjectHolder for AppSettingsDialogHolderActivity. */
    static final String HOLDER_KEY = "AppSettingsDialogHolderActivity";

    /** Builds the dialog the holder screen shows; its buttons report to the listener. */
    public interface DialogFactory {
        Dialog createDialog(Activity host, DialogInterface.OnClickListener listener);
    }

    private final Activity activity;
    private final DialogFactory dialogFactory;
    private final CommonDialog.Builder params;
    private final int requestCode;

    private AppSettingsDialog(Activity activity, DialogFactory dialogFactory, CommonDialog.Builder params, int requestCode) {
        this.activity = activity;
        this.dialogFactory = dialogFactory;
        this.params = params;
        this.requestCode = requestCode;
    }

    int getRequestCode() {
        return requestCode;
    }

    Dialog createDialog(Activity host, DialogInterface.OnClickListener listener) {
        if (dialogFactory != null) {
            return dialogFactory.createDialog(host, listener);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        if (params != null) {
            builder.setTitle(params.title).setMessage(params.message).setCancelable(params.cancelable);
        }
        return builder.create();
    }

    /** Opens the holder screen for this dialog; the caller hears back in onActivityResult. */
    public void show() {
        ObjectHolder.put(HOLDER_KEY, this);
        activity.startActivityForResult(new Intent(activity, AppSettingsDialogHolderActivity.class), requestCode);
    }

    public static class Builder {
        private final Activity activity;
        private DialogFactory dialogFactory;
        private CommonDialog.Builder params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogFactory(DialogFactory dialogFactory) {
            this.dialogFactory = dialogFactory;
            return this;
        }

        /** The title, message and cancel setting of the default dialog. */
        public Builder setParams(CommonDialog.Builder params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, dialogFactory, params, requestCode);
        }
    }
}
