/*
 * Inflates its layout and returns it, without looking up any view or loading any data. It also
 * carries a static DealAmount helper that shortens a number to 亿 or 万 units with two decimals, or
 * formats it as is (whole if bInt is set) when it is 100000 or less. Its click handler matches no
 * view id and does nothing.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrilia.yougudashi.R;

import java.text.DecimalFormat;

public class RkFragments extends Fragment implements View.OnClickListener {

    private View mView = null;
    String url;
    static DecimalFormat mFormat3 = new DecimalFormat("#0.00");
    String dm;


    /**
     * Paging settings held as fields: cycle 0, start 0, size 230, and two type codes set to 0.
     */
    private int Kline_cycle = 0;
    private int Kline_start = 0;
    private int Kline_size = 230;
    private int Kline_xrdrType = 0;
    private int MinuteKlineType = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.quote_view_new_rk, container, false);

        return mView;
    }

    /**
     * Example: 350000 gives "35.00万", while 100000 itself is not above the limit and is formatted
     * as it is.
     */
    public static String DealAmount(double dblVOL, boolean bInt) {
        // 12980000000 转化为 129.80亿
        String strRet = "0";
        DecimalFormat format = mFormat3;
        try {
            if (bInt) {
                format = new DecimalFormat("0");
            }

            if (dblVOL > 100000000) {
                strRet = mFormat3.format(dblVOL / 100000000) + "亿";
            } else if (dblVOL > 100000) {
                strRet = mFormat3.format(dblVOL / 10000) + "万";
            } else {
                strRet = format.format(dblVOL);
            }
        } catch (Exception e) {
            strRet = "0.00";
            if (bInt) {
                strRet = "0";
            }
            e.printStackTrace();
        }

        return strRet;

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

}
