/*
 * Parcelable share hook for the photo editor library. goShare shows the features interstitial and
 * runs the given runnable from its close callback. There are no fields, so parceling writes and
 * reads nothing.
 */
package com.prisario.videoeditor.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoShareDelegate;

public class PhotoLibShowAdsDelegate implements IGoShareDelegate {

    public PhotoLibShowAdsDelegate() {
    }

    @Override
    public void goShare(Activity activity, Runnable runnable) {
        // The runnable waits for the ad to close, with a maximum count of 2 set by
        // showFeaturesInterstitial.
        PermissionHelper.showFeaturesInterstitial(activity, runnable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PhotoLibShowAdsDelegate(Parcel in) {
    }

    public static final Parcelable.Creator<PhotoLibShowAdsDelegate> CREATOR = new Parcelable.Creator<PhotoLibShowAdsDelegate>() {
        @Override
        public PhotoLibShowAdsDelegate createFromParcel(Parcel source) {
            return new PhotoLibShowAdsDelegate(source);
        }

        @Override
        public PhotoLibShowAdsDelegate[] newArray(int size) {
            return new PhotoLibShowAdsDelegate[size];
        }
    };
}
