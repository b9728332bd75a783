/*
 * Gathers app-wide constants: bundle and navigation keys, upload-type keys, page and fragment
 * tags, folder names, a database path, user-facing messages and display arrays. Interface fields
 * are implicitly public static final, and the String ones set to literals are compile-time
 * constants copied into callers when they compile, so a changed value needs those callers rebuilt.
 * The gif and emojiName arrays both hold 54 entries that match by position, e.g. index 0 is
 * geili_thumb and df给力, so an entry added to one must go at the same index in the other.
 */
package com.talrilia.yougudashi.constant;

import android.os.Environment;

import java.io.File;

/**
 * 名称：常量池类
 */
public interface ConstantVal {

    /** sMasterID参数的键 */
    String MASTER_ID = "master_id";

    /** sMasterName参数的键 */
    String MASTER_NAME = "master_name";

    /** EXTRA_BUNDLE参数的键 */
    String EXTRA_BUNDLE = "extraBundle";

    /** 跳转至discuss的键值 */
    String TO_DISCUSS = "to_discuss";

    /** 上传类型的键值 */
    String UPLOAD_PICTURE = "upload_picture";

    /**
     * UPLOAD_PORTRAIT and the other UPLOAD_ keys all hold distinct values, so equals tells any two
     * apart.
     */
    String UPLOAD_PORTRAIT = "upload_portrait";

    String UPLOAD_ADDPOST = "upload_addpost";

    /**
     * JSON text whose Table array holds three entries, each a secname with price, zhangdie and
     * zhangdiefu all at 0.00.
     */
    String STOCK_DEF = "{\"Table\":[{\"secname\":\"上证指数\",\"price\":0.00,\"zhangdie\":0.00,\"zhangdiefu\":0.00},{\"secname\":\"深证成指\",\"price\":0.00,\"zhangdie\":0.00,\"zhangdiefu\":0.00},{\"secname\":\"创业板指\",\"price\":0.00,\"zhangdie\":0.00,\"zhangdiefu\":0.00}]}";

    String UPLOAD_DISCUSS = "upload_discuss";

    String UPLOAD_DISCUSS_TEA = "upload_discuss_tea";

    String UPLOAD_QUESTION = "upload_question";

    String UPLOAD_ANSWER = "upload_answer";

    String UPLOAD_REPLY = "upload_reply";

    String UPLOAD_ADDTCTELE = "upload_addtctele";

    String UPLOAD_CHANGE_ANSWER = "upload_change_answer";

    /**
     * UPLOAD_What keeps its mixed-case name, but its value is lower case like the rest.
     */
    String UPLOAD_What = "upload_what";

    /** DialogApply的键值 */
    String DIALOG_APPLY = "dialog_apply";

    /** 跳转目标的键值 */
    String TO_WHICH = "to_which";

    /** 跳转至question的键值 */
    String TO_QUESTION = "to_question";

    /** 表情图片资源名 */
    String[] gif = new String[] { "geili_thumb", "wg_thumb", "vw_thumb",
            "smilea_thumb", "tootha_thumb", "laugh", "tza_thumb", "kl_thumb",
            "kbsa_thumb", "cj_thumb", "shamea_thumb", "zy_thumb", "bz_thumb",
            "bs2_thumb", "lovea_thumb", "sada_thumb", "heia_thumb", "qq_thumb",
            "sb_thumb", "mb_thumb", "ldln_thumb", "yhh_thumb", "zhh_thumb",
            "x_thumb", "cry" , "wq_thumb", "t_thumb", "k_thumb",
            "bba_thumb", "angrya_thumb", "yw_thumb", "cza_thumb", "88_thumb",
            "sk_thumb", "sweata_thumb", "sleepya_thumb", "sleepa_thumb",
            "money_thumb", "sw_thumb", "cool_thumb", "hsa_thumb", "hatea_thumb",
            "gza_thumb", "dizzya_thumb", "bs_thumb", "crazya_thumb", "h_thumb",
            "yx_thumb", "nm_thumb", "hearta_thumb", "unheart", "ok_thumb",
            "ye_thumb", "good_thumb" };

    /** 表情对应的名称 */
    String[] emojiName = new String[] { "df给力", "df围观", "df威武", "df呵呵",
            "df嘻嘻", "df哈哈", "df可爱", "df可怜", "df挖鼻屎", "df吃惊", "df害羞",
            "df挤眼", "df闭嘴", "df鄙视", "df爱你", "df泪", "df偷笑", "df亲亲",
            "df生病", "df太开心", "df懒得理你", "df右哼哼", "df左哼哼", "df嘘",
            "df衰", "df委屈", "df吐", "df打哈欠", "df抱抱", "df怒", "df疑问",
            "df馋嘴", "df拜拜", "df思考", "df汗", "df困", "df睡觉", "df钱",
            "df失望", "df酷", "df花心", "df哼", "df鼓掌", "df晕", "df悲伤",
            "df抓狂", "df黑线", "df阴险", "df怒骂", "df心", "df伤心", "dfok",
            "df耶", "dfgood" };

    /** 页面条目显示的名称 */
    String[] tvs1 = new String[] { "开通特权", "中国放心股", "三星内参", "VIP内参",
            "我的收藏", "A股通道", "三星通道", "VIP通道" };

    /**
     * tvs2 has eight labels, the same count as tvs1, so any index from 0 to 7 is valid in both.
     */
    String[] tvs2 = new String[] { "在线客服", "机构组合", "金牌放心股", "VIP股票池",
            "小秘来信", "每日视点", "每周培训", "VIP培训" };

    /** reference页面的键值 */
    String REFERENCE_PAGE = "reference_page";

    /** onestock页面的键值 */
    String ONESTOCK_PAGE = "onestock_page";

    /** 服务电话 */
    String TEL_SERVER_CODE = "4000000000";

    /** 页面标签 **/
    String MINEFM = "minefm";

    String QUOTEFM = "quotefm";

    String TRADEFM = "tradefm";

    String HOMEFM = "homefm";

    String TELEFM = "telefm";

    /** 行情详情页面标签 **/
    // 实时
    String MINUTE_FM = "minute_fm";

    /**
     * Each tag in this group has a partner with an sg_ prefix, and all twenty values are distinct.
     */
    String SG_MINUTE_FM = "sg_minute_fm";

    // 日线
    String K_DAY_FM = "k_day_fm";

    String SG_K_DAY_FM = "sg_k_day_fm";

    // 周线
    String K_WEEK_FM = "k_week_fm";

    String SG_K_WEEK_FM = "sg_k_week_fm";

    // 月线
    String K_MONTH_FM = "k_month_fm";

    String SG_K_MONTH_FM = "sg_k_month_fm";

    // F10
    String S_BRIEF_FM = "s_brief_fm";

    String SG_BRIEF_FM = "sg_brief_fm";

    String S_STOCKHOLDER_FM = "s_stockholder_fm";

    String SG_STOCKHOLDER_FM = "sg_stockholder_fm";

    String S_FUND_FM = "s_fund_fm";

    String SG_FUND_FM = "sg_fund_fm";

    String S_FINANCE_FM = "s_finance_fm";

    String SG_FINANCE_FM = "sg_finance_fm";

    String S_FUND_GO_FM = "s_fund_go_fm";

    String SG_FUND_GO_FM = "sg_fund_go_fm";

    String S_NEWS_FM = "s_news_fm";

    String SG_NEWS_FM = "sg_news_fm";

    /** 文件路径 **/
    String FOLDER_CRASH = "crash";

    /**
     * Folder names are bare names, with no separator or parent path.
     */
    String FOLDER_AUDIO = "audio";

    String FOLDER_IMAGE = "image";

    String FOLDER_TEMP = "temp";

    String FOLDER_PICTURE = "picture";

    /**
     * DB_PATH is not a compile-time constant: it is computed once, when ConstantVal is first
     * initialized at run time, and keeps that value; a storage root of /storage/emulated/0 gives
     * /storage/emulated/0/address.db.
     */
    String DB_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "address.db";

    /** 字符串资源 **/
    String WARN_MOBILE = "当前正在使用移动网络，会产生流量费用";

    String ERROR_NO_NET = "网络连接异常";

    String ERROR_RESPONSE = "请求数据失败";

    String SHOULD_LOGIN = "您还没有登录，请您先登录";

    String EMPTY_USERNAME = "用户名不能为空";

    String EMPTY_PWD = "密码不能为空";

    String EMPTY_VERIFY = "验证码不能为空";

    String ERROR_USRNAME = "用户名错误";

    String ERROR_PWD = "密码错误";

    String ERROR_VERIFY = "验证码错误";

    String TIP_GET_DATA = "正在更新数据，请稍候...";

    String TIP_COMMITTING = "正在提交，请稍候...";

    String TIP_AUDIT_NO = "审核未通过";

    String TIP_IS_AUDITING = "正在审核中...";

    String INFO_IS_END = "没有更多数据了";

    /**
     * INFO_MORE ends with an ellipsis that STRING_ITEM_MORE lacks, and INFO_IS_END and
     * STRING_ITEM_END are worded differently, so the two pairs show different text.
     */
    String INFO_MORE = "点击加载更多...";

    String STRING_ITEM_MORE = "点击加载更多";

    String STRING_ITEM_END = "没有更多数据啦！！！";

    String USER_NO_PAGE = "该用户还未创主页";

    String HAS_NO_AUTHORITY = "您还没有开通相应权限";

    /**
     * UPLOAD_CHANGE_POST is an upload-type key like UPLOAD_CHANGE_ANSWER, though it sits among the
     * messages.
     */
    String UPLOAD_CHANGE_POST = "upload_change_post";

    String QQ_APP_ID = "YOUR_QQ_APP_ID";

    String WX_APP_ID = "YOUR_WX_APP_ID";
}
