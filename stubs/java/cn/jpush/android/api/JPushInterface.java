/*
 * init only raises a flag, and each setter overwrites one static field and ignores its context and
 * sequence arguments; nothing is sent to JPush's service.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (no registry serves the JPush Android client): the settings
 * are kept in memory and nothing is ever received.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static boolean inited;
    public static BasicPushNotificationBuilder builder;
    public static int latestNotificationNumber;
    public static String alias;
    public static Set<String> tags;

    public static void init(Context context) {
        inited = true;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder b) {
        builder = b;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setAlias(Context context, int sequence, String a) {
        alias = a;
    }

    public static void setTags(Context context, int sequence, Set<String> t) {
        tags = t;
    }
}
