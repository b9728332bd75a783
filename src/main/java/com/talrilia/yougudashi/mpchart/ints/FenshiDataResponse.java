/*
 * Wraps a list of CMinute points together with a FenshiParam and can be sent through an Android
 * Parcel. isEnd combines the param's duration string with its until timestamp to test whether the
 * last point is at the final closing time.
 */
package com.talrilia.yougudashi.mpchart.ints;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FenshiDataResponse implements Parcelable {
    private FenshiParam param;
    /**
     * Package-private, unlike param, so classes in this package can read it directly.
     */
    List<CMinute> data;

    public List<CMinute> getData() {
        return data;
    }

    public FenshiParam getParam() {
        return param;
    }

    /**
     * 当前点时间等于最大值，即为收盘时间。
     */
    public boolean isEnd() {
        // Returns false unless duration contains "|"; a single range with no "|" is never treated
        // as ended.
        if (param != null && param.getDuration() != null && param.getDuration().contains("|")) {
            String[] split = param.getDuration().split("\\|");
            // With a duration such as "09:30-11:30|13:00-15:00", time is "13:00-15:00" and s is
            // "15:00".
            String time = split[split.length - 1];
            if (time.contains("-")) {
                String[] split1 = time.split("-");
                String s = split1[split1.length - 1];
                // until is taken as seconds and multiplied by 1000 for Date. The result is
                // formatted as HH:mm in the device's default time zone; Locale.CHINA does not
                // change the zone.
                String format = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(1000L * param.getUntil()));
                return format.equals(s);
            }
        }
        return false;
    }

    public FenshiDataResponse() {
    }

    public void setData(List<CMinute> data) {
        this.data = data;
    }

    public void setParam(FenshiParam param) {
        this.param = param;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the param. The Parcel constructor reads them back in the same
        // order, and both must change together.
        dest.writeTypedList(this.data);
        dest.writeParcelable(this.param, flags);
    }

    protected FenshiDataResponse(Parcel in) {
        // The list is rebuilt with CMinute.CREATOR, so CMinute must remain Parcelable.
        this.data = in.createTypedArrayList(CMinute.CREATOR);
        this.param = in.readParcelable(FenshiParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<FenshiDataResponse> CREATOR = new Parcelable.Creator<FenshiDataResponse>() {
        @Override
        public FenshiDataResponse createFromParcel(Parcel source) {
            return new FenshiDataResponse(source);
        }

        @Override
        public FenshiDataResponse[] newArray(int size) {
            return new FenshiDataResponse[size];
        }
    };
}
