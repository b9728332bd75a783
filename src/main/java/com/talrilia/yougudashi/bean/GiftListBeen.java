package com.talrilia.yougudashi.bean;

import java.util.List;

public class GiftListBeen {



    /**
     * rows : 10
     * data : 礼物列表
     */

    public String rows;
    public List<Data> data;

    public static class Data {
        /**
         * GiftID : 38
         * GiftName : 鼓掌
         * IntegralNum : 2.00
         * GiftType : 1
         * RegTime : 2016-07-06 19:34:21
         * GiftImage : 礼物图片地址
         * GiftDesc : 给一个鼓掌
         * BigImage : 礼物大图地址
         * EntityState : 1
         * DelFlag : 0
         */

        public int GiftID;
        public String GiftName;
        /**
         * Held as a string such as "2.00", so parse it before any arithmetic.
         */
        public String IntegralNum;
        /**
         * GiftType is a string although the sample value is numeric.
         */
        public String GiftType;
        public String RegTime;
        public String GiftImage;
        public String GiftDesc;
        public String BigImage;
        public int EntityState;
        public int DelFlag;
    }
}
