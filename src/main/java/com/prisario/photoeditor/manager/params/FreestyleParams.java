/*
 * Carries the collage photos, the output folder and name, and the share delegate into the collage
 * editor under EXTRA_PARAMS. The only constructor reads from a Parcel, so an instance here comes
 * through CREATOR. getSharePath builds the saved file's path from the folder and the name.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoShareDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the collage editor: the photos to lay out, where and under which name the
 * collage is saved, and the host's share delegate.
 */
public class FreestyleParams implements Parcelable {
    public static final String EXTRA_PARAMS = "freestyle_params";

    /**
     * The Parcel constructor replaces this empty list with the one read from the parcel.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private String outputDir;
    private String outputName;
    private IGoShareDelegate shareDelegate;

    protected FreestyleParams(Parcel in) {
        // Fields are read in the order writeToParcel writes them: photos, folder, name, delegate.
        photos = in.createTypedArrayList(Photo.CREATOR);
        outputDir = in.readString();
        outputName = in.readString();
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
    }

    /**
     * Returns the field itself, not a copy, so changes made through it change these params.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public String getOutputName() {
        return outputName;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    /** The saved collage: the output folder, the name and the default picture format. */
    public String getSharePath() {
        // Joins the folder and the file name. For example, folder /a/b and name c give /a/b/c
        // followed by FileUtils.FORMATS[0]. A null outputName becomes the text null through string
        // concatenation.
        return new File(outputDir, outputName + FileUtils.FORMATS[0]).getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
        dest.writeString(outputDir);
        dest.writeString(outputName);
        dest.writeParcelable(shareDelegate, flags);
    }

    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel source) {
            return new FreestyleParams(source);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };
}
