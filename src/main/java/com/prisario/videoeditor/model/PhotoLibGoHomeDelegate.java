/*
 * Parcelable go-home hook for the photo editor library. goHome recycles the repository's bitmaps
 * and runs its per-thread cleanup on a background dispatcher bound to the owner's lifecycle. It
 * then starts MainActivity from the UI thread. The class holds no fields, so writeToParcel writes
 * nothing and the Parcel constructor reads nothing. Any added field must be written and read in
 * the same order.
 */
package com.prisario.videoeditor.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.LifecycleOwner;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.ActivityUtils;


public class PhotoLibGoHomeDelegate implements IGoHomeDelegate {

    public PhotoLibGoHomeDelegate() {
    }

    @Override
    public void goHome(final Activity owner, Runnable runnable) {
        // owner must also be a LifecycleOwner, or this cast throws ClassCastException.
        ActivityUtils.INSTANCE.launchWithLifecycle((LifecycleOwner) owner, ActivityUtils.WorkDispatchers.INSTANCE.background(), new Runnable() {
            private static void startMainActivity(Activity activity) {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity
                // and hands it the intent through onNewIntent instead of recreating it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }

            @Override
            public void run() {
                MediaDataRepository.INSTANCE.recyleBitmaps();
                MediaDataRepository.INSTANCE.onDestroyCurrentThread();
                // run executes on the background dispatcher, so starting the activity is posted
                // back to the UI thread.
                owner.runOnUiThread(() -> startMainActivity(owner));
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PhotoLibGoHomeDelegate(Parcel in) {
    }

    public static final Parcelable.Creator<PhotoLibGoHomeDelegate> CREATOR = new Parcelable.Creator<PhotoLibGoHomeDelegate>() {
        @Override
        public PhotoLibGoHomeDelegate createFromParcel(Parcel source) {
            return new PhotoLibGoHomeDelegate(source);
        }

        @Override
        public PhotoLibGoHomeDelegate[] newArray(int size) {
            return new PhotoLibGoHomeDelegate[size];
        }
    };
}
