/*
 * Being Parcelable lets it travel inside EditorParams; goHome receives the editor activity and a
 * callback.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Handed to the photo editor in its launch params: takes the user from the editor back to the
 * host app's home screen.
 */
public interface IGoHomeDelegate extends Parcelable {
    void goHome(Activity owner, Runnable runnable);
}
