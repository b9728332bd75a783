/*
 * Holds top-up history as an int results and an items list; each entry nests a LuckDrawIBeen under
 * LuckDraw that describes the draw offer tied to that top-up.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

public class MoneyHistoryBean {


    /**
     * items : [{"IsDraw":1,"TopUpDate":"2016-05-11 11:17:08","UID":"","TopUpPrice":"$120","TopUpID":385,"TopUpNum":"2000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"0","DrawType":"0"}},{"IsDraw":1,"TopUpDate":"2016-01-18 20:20:43","UID":"","TopUpPrice":"$66","TopUpID":331,"TopUpNum":"60","TopUpTypeID":"5","LuckDraw":{"DrawNum":"0","DrawType":"0"}},{"IsDraw":1,"TopUpDate":"2016-01-14 09:59:59","UID":"","TopUpPrice":"$90","TopUpID":301,"TopUpNum":"2000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"1","DrawType":"1"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:58:26","UID":"","TopUpPrice":"$50","TopUpID":292,"TopUpNum":"1000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"0","DrawType":"0"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:55:30","UID":"","TopUpPrice":"$20","TopUpID":291,"TopUpNum":"1000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"0","DrawType":"0"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:54:40","UID":"","TopUpPrice":"$10","TopUpID":289,"TopUpNum":"1000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"0","DrawType":"0"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:54:14","UID":"","TopUpPrice":"$3","TopUpID":287,"TopUpNum":"1000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"0","DrawType":"0"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:53:08","UID":"","TopUpPrice":"$668888","TopUpID":285,"TopUpNum":"888888888","TopUpTypeID":"1","LuckDraw":{"DrawNum":"6","DrawType":"1"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:52:04","UID":"","TopUpPrice":"$200","TopUpID":282,"TopUpNum":"20000","TopUpTypeID":"1","LuckDraw":{"DrawNum":"1","DrawType":"2"}},{"IsDraw":1,"TopUpDate":"2015-12-31 16:49:46","UID":"","TopUpPrice":"$600","TopUpID":281,"TopUpNum":"60000","TopUpTypeID":"4","LuckDraw":{"DrawNum":"6","DrawType":"1"}}]
     * results : 20
     */

    public int results;
    /**
     * In the sample above, results is 20 while items holds ten entries, so results is not
     * items.size() and may count records beyond this list.
     */
    public List<Data> items;

    public static class Data {
        /**
         * IsDraw : 1
         * TopUpDate : 2016-05-11 11:17:08
         * UID :
         * TopUpPrice : $120
         * TopUpID : 385
         * TopUpNum : 2000
         * TopUpTypeID : 1
         * LuckDraw : {"DrawNum":"0","DrawType":"0"}
         * 是否显示抽奖
         */

        public int IsDraw;
        /**
         * TopUpDate stays a String in yyyy-MM-dd HH:mm:ss form, so ordering or date math needs
         * parsing first.
         */
        public String TopUpDate;
        public String UID;
        /**
         * TopUpPrice carries a currency sign, as in $120, and TopUpNum is also text, so both need
         * parsing before any sum.
         */
        public String TopUpPrice;
        public int TopUpID;
        public String TopUpNum;
        public String TopUpTypeID;
        /**
         * Nested object mapped to LuckDrawIBeen, whose DrawNum and DrawType are strings; in the
         * sample, DrawType 1 or 2 appears with a DrawNum of 1 or 6.
         */
        public LuckDrawIBeen LuckDraw;
    }
}
