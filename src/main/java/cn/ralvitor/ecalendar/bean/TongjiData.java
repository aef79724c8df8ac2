/*
 * Carries one statistics event through an Android Parcel, so a page can hand it to the pay screen
 * inside an Intent. writeToParcel writes the six fields and the protected constructor reads them
 * back in the same order and types. CREATOR rebuilds the object from that stream.
 */
package cn.ralvitor.ecalendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A statistics event that a page hands to the pay screen, to report once the payment succeeded.
 */
public class TongjiData implements Parcelable {
    public String event;
    public long contentId;
    public int module;
    public int contentModel;
    public String position;
    public String args;

    public TongjiData() {
    }

    /**
     * Reads must match writeToParcel field for field; moving or adding one on only one side shifts
     * every later read.
     */
    protected TongjiData(Parcel in) {
        event = in.readString();
        contentId = in.readLong();
        module = in.readInt();
        contentModel = in.readInt();
        position = in.readString();
        args = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
        dest.writeLong(contentId);
        dest.writeInt(module);
        dest.writeInt(contentModel);
        dest.writeString(position);
        dest.writeString(args);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it unparcels the class.
     */
    public static final Creator<TongjiData> CREATOR = new Creator<TongjiData>() {
        @Override
        public TongjiData createFromParcel(Parcel in) {
            return new TongjiData(in);
        }

        @Override
        public TongjiData[] newArray(int size) {
            return new TongjiData[size];
        }
    };
}
