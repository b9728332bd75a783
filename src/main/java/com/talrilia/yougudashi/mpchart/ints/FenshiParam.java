/*
 * Carries four values (last, duration, length, until) that can travel through an Android Parcel.
 * FenshiDataResponse.isEnd reads duration as "|"-separated "start-end" ranges and until as seconds
 * since the epoch.
 */
package com.talrilia.yougudashi.mpchart.ints;

import android.os.Parcel;
import android.os.Parcelable;

public class FenshiParam implements Parcelable {
    private double last;
    private String duration;
    private int length;
    private long until;

    public String getDuration() {
        return duration;
    }

    public double getLast() {
        return last;
    }

    public int getLength() {
        return length;
    }

    public long getUntil() {
        return until;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setUntil(long until) {
        this.until = until;
    }

    public FenshiParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order last, duration, length, until; the Parcel constructor
        // must read them in exactly this order, or the values shift into the wrong fields.
        dest.writeDouble(this.last);
        dest.writeString(this.duration);
        dest.writeInt(this.length);
        dest.writeLong(this.until);
    }

    protected FenshiParam(Parcel in) {
        this.last = in.readDouble();
        this.duration = in.readString();
        this.length = in.readInt();
        this.until = in.readLong();
    }

    public static final Parcelable.Creator<FenshiParam> CREATOR = new Parcelable.Creator<FenshiParam>() {
        @Override
        public FenshiParam createFromParcel(Parcel source) {
            return new FenshiParam(source);
        }

        @Override
        public FenshiParam[] newArray(int size) {
            return new FenshiParam[size];
        }
    };
}
