/*
 * Being Parcelable lets it travel inside EditorParams and FreestyleParams, which write it with
 * writeParcelable and read it back.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Handed to the photo editor in its launch params: decides when the step after a save runs
 * (the host may show an ad first) and then runs it.
 */
public interface IGoShareDelegate extends Parcelable {
    void goShare(Activity activity, Runnable runnable);
}
