/*
 * Builds endpoint addresses by appending paths to two roots and a separate quote base; the roots
 * end in a slash, so paths start without one. Many entries end in = or ?, and the caller appends
 * the value, e.g. UB_AMOUNT_URL + id gives ...Getuccount?uid=id. Concatenated literals are still
 * compile-time constants, so a changed root takes effect only in recompiled callers.
 */
package com.talrilia.yougudashi.constant;

/**
 * 名称：网络接口地址的常量池类
 */
public interface URLS {

    // ******************************** http请求url的根路径
    // *******************************
    String ROOT_URL = "http://app.example:8080/";

    // ******************************** http请求url为版本升级等接口的根路径
    // *******************************
    String ROOT_OS_URL = "http://os.example/";

    // ******************************** 版本升级的请求地址
    // ************************************

    String UPDATE_URL = ROOT_OS_URL + "appdown/updateup.json";

    // ******************************** 发送短信的接口网址
    // ************************************
    String SEND_SMS = ROOT_OS_URL + "app/AppService/SendSMSInfo?";

    // ******************************** 问讯用户游股币余额的接口网址
    // ***********************************
    String UB_AMOUNT_URL = ROOT_OS_URL + "app/appservice/Getuccount?uid=";

    // ******************************** 问讯充值游股币的接口网址
    // *******************************************
    String UB_CHARGE_URL = ROOT_OS_URL + "app/AppPage/recharge?uid=";

    // ******************************** 获取用户风险等级地址 ****************************

    String USER_RISK_QUES_URL = ROOT_OS_URL
            + "app/AppPage/riskAssessmentStatement?type=1&uid=";

    String USER_RISK_RESULT_URL = ROOT_OS_URL
            + "app/AppService/GetQuestionNaireStatus?uid=";

    // ******************************** 行情数据的接口网址
    // *************************************
    String QUOTE_BASE_URL = "http://quote.example:8080/StockApi/AppService/";

    String QUOTE_DEF = QUOTE_BASE_URL
            + "GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz";

    /**
     * Differs from QUOTE_CONCEPT only in type=1 versus type=2; both ask for top=3 in descending
     * order.
     */
    String QUOTE_HANGQING = QUOTE_BASE_URL
            + "GetBanKuanOrder?type=1&order=desc&top=3";

    String QUOTE_CONCEPT = QUOTE_BASE_URL
            + "GetBanKuanOrder?type=2&order=desc&top=3";

    /**
     * order carries three comma-separated keys with top=5, and the query is complete, so nothing
     * is appended.
     */
    String QUOTE_ZHANGDIE = QUOTE_BASE_URL
            + "GetCodeOrder?order=zfb,dfb,zhenfb&top=5";

    // ******************************** 订阅产品的接口网址
    // *************************************
    String SLJC_ROOT_URL = ROOT_URL + "cctv/PurViewOrder/FourQuanDeci?UserID=";

    String YGYH_ROOT_URL = ROOT_URL
            + "cctv/PurViewOrder/OptimalStockNo1?UserID=";

    String CJDD_ROOT_URL = ROOT_URL + "cctv/PurViewOrder/ShortTerm?UserID=";

    /**
     * Ends with a bare ? and no parameter name, unlike its UserID= siblings, so the caller
     * supplies the whole query.
     */
    String AWARD_ROOT_URL = ROOT_URL + "cctv/PurViewOrder/PlayTour?";

    String SMBF_ROOT_URL = ROOT_URL + "cctv/PurViewOrder/PrivateWar?UserID=";

}
