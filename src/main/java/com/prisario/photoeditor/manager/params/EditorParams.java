/*
 * Carries the photo path and the two host delegates from the launcher to the editor as an Intent
 * extra under EXTRA_PARAMS. It is built with chained setters that return this and read back with
 * getters. The Parcel constructor and writeToParcel move the three fields in one fixed order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;

/**
 * Launch params of the single-photo editor: the photo to edit and the host's delegates.
 */
public class EditorParams implements Parcelable {
    public static final String EXTRA_PARAMS = "editor_params";

    private String photoPath;
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate goHomeDelegate;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: path, share delegate,
        // go-home delegate. Changing the order on either side alone misreads the parcel.
        photoPath = in.readString();
        // The app's class loader is passed so readParcelable can find the concrete delegate class
        // that was written into the parcel.
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        goHomeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public EditorParams setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    /**
     * The setter's name differs from its getter's, but it sets the same field that
     * getShareDelegate returns.
     */
    public EditorParams setShowAdsDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public EditorParams setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        // writeParcelable accepts null, so a delegate that was never set comes back as null after
        // unparcelling.
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel source) {
            return new EditorParams(source);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
