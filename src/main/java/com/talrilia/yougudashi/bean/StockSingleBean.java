package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 个股详情数据实体
 */

public class StockSingleBean {

    public List<StockSingleDetail> Table;

    public static class StockSingleDetail {
        /**
         * The low, high and open prices, and CPrice and PCPrice, are floats holding about seven
         * significant digits. For example, 12.34 is stored as 12.3400001525..., so format these
         * values before display. Unset floats read as 0.
         */
        public float LPrice; // 最低价
        public float HPrice; // 最高价
        public float OPrice; // 开盘价
        public String NValue; // 最新价
        public String Symbol; // 股票Code
        public String SName;//股票名称
        public String Buy; //买一档
        public String Buy2; //买二档
        public String Buy3; //买三档
        public String Buy4; //买四档
        public String Buy5; //买五档
        public String Sell; //卖一档
        public String Sell2; //卖二档
        public String Sell3; //卖三档
        public String Sell4; //卖四档
        public String Sell5; //卖五档
        public String PE; //市盈率
        public String Vol; //成交量
        public String Value; // 成交额
        public String GtValue;
        public String Bvol1; //买一档量
        public String Bvol2; //买二档量
        public String Bvol3; //买三档量
        public String Bvol4; //买四档量
        public String Bvol5; //买五档量
        public String Svol1; //卖一档量
        public String Svol2; //卖二档量
        public String Svol3; //卖三档量
        public String Svol4; //卖四档量
        public String Svol5; //卖五档量
        public float CPrice; //涨跌
        public float PCPrice; //涨跌幅
        public String amplitude; // 振幅
        public String turnoverRate; // 换手率

    }
}
