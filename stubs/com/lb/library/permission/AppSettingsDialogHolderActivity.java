// Stand-in for the holder screen of the maker's private Android library (com.lb.library.permission),
// served by no registry: shows the AppSettingsDialog left in ObjectHolder; "OK" opens this app's page
// in the system settings and the screen closes when the user comes back, "Cancel" closes it at once.
package com.lb.library.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ObjectHolder;

public class AppSettingsDialogHolderActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    private static final int SETTINGS_REQUEST = 7534;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object held = ObjectHolder.remove(AppSettingsDialog.HOLDER_KEY);
        if (!(held instanceof AppSettingsDialog)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        dialog = ((AppSettingsDialog) held).createDialog(this, this);
        dialog.setOnCancelListener(d -> onClick(d, DialogInterface.BUTTON_NEGATIVE));
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, SETTINGS_REQUEST);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
