/*
 * Wraps one private SharedPreferences file, named by SP_NAME, behind static helpers, so callers
 * store and read settings and user data by the key constants declared here. Writes go through put,
 * which picks the typed setter from the value's runtime class and saves with apply: the disk write
 * is asynchronous, but later reads in the same process already see the new value. Each getter
 * takes a default for an absent key, and the overloads without one fix it per type.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    /**
     * Changing this string points every helper at a different, empty file, so all saved values
     * would seem missing.
     */
    public static final String SP_NAME="yg_config";
    //常用的key
    public static final String DEVICE_ID="device_id";
    /**
     * Data is stored under each constant's string value, not its name. For example, USER_LOGINED
     * is stored under "user_is_login". Changing a value's string loses what was saved under
     * the old one.
     */
    public static final String IS_SQL_TABLE_CHANGE="is_sql_table_change";
    public static final String AUTO_UPDATE="autoUpdate";
    public static final String HAS_SIGN="has_sign";
    public static final String USER_NUMBER="user_number";
    public static final String USER_NICE_NAME="user_nice_name";
    public static final String USER_NAME="user_name";
    public static final String USER_PHONE="user_phone";
    public static final String USER_PWD_MD5="user_pwd_md5";
    public static final String USER_PWD64="user_pwd64";
    public static final String USER_NAME_SAVED="user_name_saved";
    public static final String USER_LOGINED="user_is_login";
    public static final String USER_HAS_PHONE="user_has_phone";
    public static final String USER_HAS_RISK="user_has_risk";
    public static final String USER_DESCRIBE="user_describe";
    public static final String USER_PORTRAIT_URL="user_portrait_url";
    public static final String USER_PORTRAIT_LOCAL_URL="user_portrait_local_url";
    public static final String USER_TYPE="user_type";
    public static final String USER_ROLE="user_role";
    public static final String USER_KEY="user_key";
    public static final String ROLE_TIME="role_time";
    public static final String EXPIRES_TIME="expires_time";
    public static final String WX_NICE_NAME="wx_nice_name";
    public static final String WX_IMG_URL="wx_img_url";
    public static final String WX_OPENID="wx_openid";
    public static final String OLD_VERSION="old_version";
    public static final String SQL_VERSION="sql_version";
    public static final String IS_SHOW_BING_PHONE_WARN="is_show_bing_phone_warn";
    public static final String LETTER_HOT_NUM="letter_hot_num";
    public static final String LESSON_LIST_CHANGED="lesson_list_changed";
    public static final String SIGN_DATE="sign_date_";
    public static final String STOCK_SEARCH_HISTORY="stock_search_history_";
    public static final String KEY_READ_TEACH="key_read_teach";
    public static final String RISK_QUANZI_WARN="risk_quanzi_warn_";
    public static final String SHOW_AUDIO_COMMIT="show_audio_commit";
    public static final String KEY_READ_STOCK="key_read_stock";
    public static final String WEB_FONT_SIZE="web_font_size";

    public static final String T_USER_NAME="t_user_name";

    public static final String INDEX_TEACH ="index_teach";
    public static final String INDEX_STOCK ="index_stock";
    public static final String INDEX_WAY="index_way";
    public static final String USER_DATA_CHANGED="user_data_changed";

    public static final String NEWS_NUM="news_num";
    public static final String DISCUSS_COUNT ="discuss_count";
    public static final String NEWS_ID="news_id";

    /**
     * Saved under "push_state", a string unlike the constant's name, so search by the value when
     * tracing it.
     */
    public static final String HAS_NEW_NOTIFICATION="push_state";
    public static final String UB_COUNT="ub_count";
    public static final String LISTEN_COUNT="listen_count";
    public static final String ASK_COUNT="ask_count";
    public static final String HAVE_NEW_MSG="_have_new_msg";
    public static final String HAVE_NEW_INFO="_have_new_info";
    public static final String HAVE_NEW_QUES="_have_new_ques";
    public static final String HAVE_NEW_POST="_have_new_post";
    public final static String FROM_NOTIFY_LETTER ="from_notify_letter";
    public final static String FROM_NOTIFY_INFO ="from_notify_info";

    /**
     * Android caches the instance per file name within a process, so calling this on every access
     * does not reopen the file.
     */
    public static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
    }

    /**
     * Passing null removes the key. A value of any other type, such as Long or Double, matches no
     * branch, so nothing is stored and apply runs on an empty edit.
     */
    public static void put(Context context,String key,Object value){
        SharedPreferences.Editor editor=getSharedPreferences(context).edit();

        // instanceof is false for null, so a null value falls through to the last branch.
        if(value instanceof Boolean) editor.putBoolean(key,(boolean)value);
        else if(value instanceof String) editor.putString(key,(String)value);
        else if(value instanceof Integer) editor.putInt(key,(int)value);
        else if(value instanceof Float) editor.putFloat(key,(float)value);
        else if(value==null) editor.remove(key);

        // apply returns at once and does not report a failed disk write to the caller.
        editor.apply();
    }

    public static String getString(Context context,String key){
        // An absent key gives an empty string, so callers cannot tell a missing value from one
        // saved as empty.
        return getSharedPreferences(context).getString(key,"");
    }

    public static String getString(Context context,String key,String def){
        return getSharedPreferences(context).getString(key,def);
    }

    public static int getInt(Context context,String key){
        // An absent key gives 0. If the key holds a value of another type, SharedPreferences
        // throws ClassCastException.
        return getSharedPreferences(context).getInt(key,0);
    }

    public static int getInt(Context context,String key,int def){
        return getSharedPreferences(context).getInt(key,def);
    }

    public static boolean getBoolean(Context context,String key){
        // The default here is true, so a flag that was never written reads as true through this
        // overload.
        return getSharedPreferences(context).getBoolean(key,true);
    }

    public static boolean getBoolean(Context context,String key,boolean def){
        return getSharedPreferences(context).getBoolean(key,def);
    }

    public static float getFloat(Context context,String key){
        // An absent key gives 0.0f. No float overload takes a caller default.
        return getSharedPreferences(context).getFloat(key,0.0f);
    }

    /**
     * Removes every key in the file, including device and login data, in one asynchronous save.
     */
    public static void removeAllData(Context context){
        SharedPreferences.Editor editor=getSharedPreferences(context).edit();
        editor.clear().apply();
    }

    /**
     * Has the same effect as put(context, key, null).
     */
    public static void removeAnyKey(Context context,String key){
        SharedPreferences.Editor editor=getSharedPreferences(context).edit();
        editor.remove(key).apply();
    }
}
