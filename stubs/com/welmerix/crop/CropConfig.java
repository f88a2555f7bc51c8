// Stand-in for the crop settings of the maker's crop library (com.welmerix.crop), which no registry
// serves: the settings a crop hands back with its result, carried as a parcel (none are read here).
package com.welmerix.crop;

import android.os.Parcel;
import android.os.Parcelable;

public class CropConfig implements Parcelable {

    public CropConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropConfig> CREATOR = new Creator<CropConfig>() {
        @Override
        public CropConfig createFromParcel(Parcel in) {
            return new CropConfig();
        }

        @Override
        public CropConfig[] newArray(int size) {
            return new CropConfig[size];
        }
    };
}
