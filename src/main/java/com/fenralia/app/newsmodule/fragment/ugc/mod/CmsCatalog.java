/*
 * A parcelable id and name pair. writeToParcel writes id and then name, and the Parcel constructor
 * reads them back in the same order. CREATOR is what getParcelableExtra uses to rebuild the
 * object.
 */
package com.fenralia.app.newsmodule.fragment.ugc.mod;

import android.os.Parcel;
import android.os.Parcelable;

/** A catalog of the CMS (a topic of the short videos): its id and name. */
public class CmsCatalog implements Parcelable {
    public String id;
    public String name;

    public CmsCatalog() {
    }

    protected CmsCatalog(Parcel in) {
        // This read order must match writeToParcel; swapping the two reads would swap id and name.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // There are no file descriptors, so 0.
        return 0;
    }

    public static final Creator<CmsCatalog> CREATOR = new Creator<CmsCatalog>() {
        @Override
        public CmsCatalog createFromParcel(Parcel in) {
            return new CmsCatalog(in);
        }

        @Override
        public CmsCatalog[] newArray(int size) {
            return new CmsCatalog[size];
        }
    };
}
