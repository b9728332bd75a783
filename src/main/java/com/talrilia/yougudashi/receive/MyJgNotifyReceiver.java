/*
 * Handles push broadcasts from the JPush SDK. A received notification marks new-message flags, may
 * force a logout, and may fetch a dynamic item to show as a dialog. An opened notification picks a
 * screen from the typeid in the extras JSON. Both paths read that JSON from the bundle's EXTRA
 * string and compare it with login data held in SPUtil. Community records and dynamic items are
 * fetched with Volley, and the response handlers start the activities, so those screens open after
 * onReceive returns.
 */
package com.talrilia.yougudashi.receive;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.DialogActivity;
import com.talrilia.yougudashi.activity.DynamicActivity;
import com.talrilia.yougudashi.activity.InfosActivity;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.NearBranchActivity;
import com.talrilia.yougudashi.activity.NearDetailActivity;
import com.talrilia.yougudashi.activity.NearIntroActivity;
import com.talrilia.yougudashi.activity.QuesRemindOptActivity;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJgNotifyReceiver extends BroadcastReceiver {
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        // Registration and custom-message actions are accepted but do nothing; only notification
        // receipt and opening are handled.
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            openNotification(context, bundle);

        } else {
            Log.i("mylog", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 收到通知：类型30时强制退出登录
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // typeid arrives as a string and is parsed to an int. typeid and isopen are read in
        // separate try blocks, so a missing key leaves only that value at 0.
        int typeId = 0;
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.i("mylog", "receivingNotification extras : " + extras);

        try {
            JSONObject extrasJson = new JSONObject(extras);
            typeId = Integer.parseInt(extrasJson.getString("typeid"));
        } catch (Exception e) {
            Log.i("mylog", "receivingNotification: " + e.toString());
        }

        int isOpen = 0;
        try {
            JSONObject extrasJson = new JSONObject(extras);
            isOpen = extrasJson.getInt("isopen");
        } catch (Exception e) {
            Log.i("mylog", "receivingNotification: " + e.toString());
        }
        Log.i("mylog", "receivingNotification : " + typeId + ", " + isOpen);

        // Marks unread pushes for the home and message screens on every received notification,
        // whatever its type.
        SPUtil.put(context, "home_push_state", true);
        SPUtil.put(context, "msg_push_state", true);

        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String ALERT = bundle.getString("cn.jpush.android.ALERT");
        String EXTRA = bundle.getString("cn.jpush.android.EXTRA");

        // Type 30 forces a logout. It clears the stored user fields and ends the QQ session for
        // users whose stored name starts with "qq". It then opens login with CLEAR_TASK, so no
        // earlier screen stays on the back stack.
        if (typeId == 30) {
            Utils.showSimpleToast(context, R.layout.dialog_login_out);

            String name = SPUtil.getString(context, "user_name");
            if (name.startsWith("qq")) {
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
                tencent.logout(context);
            }

            SPUtil.put(context, "user_is_login", false);
            SPUtil.put(context, "user_role", 0);
            SPUtil.put(context, "user_type", 0);
            SPUtil.put(context, "user_describe", "");
            SPUtil.put(context, "user_name", "");
            SPUtil.put(context, "t_user_name", "");
            SPUtil.put(context, "user_phone", "");
            SPUtil.put(context, "user_has_phone", false);

            InfoHelper.destroyHelper();

            Intent intent = new Intent(context, LoginTwoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }

        // Extras are shown only when the push asks for it (isopen 1), the app is in the foreground
        // and the user is logged in. After a type 30 logout the login check fails, so nothing more
        // happens. Invalid or missing extras leave isOpen at 0, which also stops here.
        boolean appState = Utils.isAppOnForeground(context);
        boolean loginState = SPUtil.getBoolean(context, "user_is_login", false);
        if (isOpen == 1 && appState && loginState) {
            processExtraData(context, extras);
        }
    }

    private void processExtraData(Context context, String extras) {

        // Keys are first tested by substring on the raw text. With TID, IsVideo and DynID, the
        // video fields ride along. With only DynID, the item loads with a null tid and isVideo 0.
        // Parse errors are printed and nothing is loaded.
        if (extras.contains("TID") && extras.contains("IsVideo") && extras.contains("DynID")) {
            try {
                JSONObject extrasJson = new JSONObject(extras);
                String tid = extrasJson.getString("TID");
                int isVideo = extrasJson.getInt("IsVideo");
                String dynid = extrasJson.getString("DynID");
                loadData(context, dynid, tid, isVideo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (extras.contains("DynID")) {
            try {
                JSONObject extrasJson = new JSONObject(extras);
                String dynid = extrasJson.getString("DynID");
                loadData(context, dynid, null, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击通知后打开对应界面
     */
    private void openNotification(Context context, Bundle bundle) {
        SPUtil.put(context, "push_state", false);

        String extrasJson = bundle.getString("cn.jpush.android.EXTRA");

        // If the extras fail to parse, typeId stays 0 and commid stays empty, so only the role
        // match below can fire, and only for a stored role of 0.
        String commid = "";
        int typeId = 0;
        try {
            JSONObject extrasJson_ = new JSONObject(extrasJson);
            typeId = Integer.parseInt(extrasJson_.getString("typeid"));
            commid = extrasJson_.optString("commid");
        } catch (Exception e) {
            Log.i("mylog", "openNotification: extras is not a valid json, " + e.toString());
        }

        int userRole = SPUtil.getInt(context, "user_role");
        Class clazz = null;
        // Order matters: 16 and 17 are checked first, then a typeid equal to the stored role opens
        // InfosActivity, then 7, 8 and 9 open DynamicActivity only for roles 0, 1 and 2
        // respectively. For example, role 1 with typeid 8 opens DynamicActivity, and role 1 with
        // typeid 1 opens InfosActivity.
        if (typeId == 16 || typeId == 17) {
            clazz = QuesRemindOptActivity.class;
        } else if (typeId == userRole) {
            clazz = InfosActivity.class;
        } else if ((typeId == 7 && userRole == 0) ||
                (typeId == 8 && userRole == 1) ||
                (typeId == 9 && userRole == 2)) {
            clazz = DynamicActivity.class;
        } else if (typeId == 20) {
            // Types 20, 21 and 22 map to processdata types 0, 1 and 2 and open their screen from
            // the network response; clazz stays null, so nothing opens here.
            getdata(context, commid, 0);
        } else if (typeId == 21) {
            getdata(context, commid, 1);
        } else if (typeId == 22) {
            getdata(context, commid, 2);
        }
        if (clazz != null) {
            // The whole push bundle is forwarded so the target screen can read the same extras;
            // NEW_TASK is needed to start an activity from a receiver context.
            Intent i = new Intent(context, clazz);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Requests the community record for commid as t_user_name when set, else user_name, and hands
     * the JSON text to processdata with the same type. A network error shows a toast asking the
     * user to try again later.
     */
    private void getdata(final Context context, String commid, final int type) {
        String t_user_name = SPUtil.getString(context, "t_user_name", "");
        String user_name = SPUtil.getString(context, "user_name", "");
        String url;
        if (TextUtils.isEmpty(t_user_name)) {
            url = "http://api.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=" + user_name + "&CommID=" + commid;
        } else {
            url = "http://api.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=" + t_user_name + "&CommID=" + commid;
        }

        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                processdata(context, response.toString(), type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(context, "网络连接错误，请稍后再试试。");
            }
        });

        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * Only the first record is used; an empty list shows a no-details toast.
     */
    private void processdata(Context context, String result, int type) {
        Gson gson = new Gson();
        NearListBean nearListBean = gson.fromJson(result, NearListBean.class);
        List<NearListBean.Data> datas = nearListBean.data;
        if (datas.size() < 1) {
            Utils.showTopToast(context, "暂无详情");
            return;
        }


        NearListBean.Data data = datas.get(0);
        String t_user_name = SPUtil.getString(context, "user_name");

        // Type 0 opens the detail screen when IsMain or PurID is nonzero, else the intro screen,
        // passing the whole record.
        if (type == 0) {
            Intent intent = new Intent();
            if (data.IsMain != 0 || data.PurID != 0) {
                intent.setClass(context, NearDetailActivity.class);
            } else {
                intent.setClass(context, NearIntroActivity.class);
            }

            intent.putExtra("data", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            // Types 1 and 2 need IsMain or PurID to be nonzero, or nothing opens. Type 1 sends mid
            // 0 and type 2 sends mid 1, along with CommID under commId and UserID under teachid.
            if (data.IsMain == 0 && data.PurID == 0) {
                return;
            }

            intent.setClass(context, NearBranchActivity.class);
            if (type == 1) {
                intent.putExtra("mid", 0);
            } else {
                intent.putExtra("mid", 1);
            }
            intent.putExtra("commId", data.CommID);
            intent.putExtra("teachid", data.UserID);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    /**
     * Fetches the dynamic item for dynid as text; the error handler is empty, so a failed request
     * shows nothing.
     */
    private void loadData(final Context context, String dynid, final String tid, final int isVideo) {
        RequestQueue requestQueue = VolleyUtil.getQueue(context);
        String url = "http://api.example:8080/cctv/AppMouldsInfo/GetDyna?DynID=" + dynid;

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                processActiveData(context, result, tid, isVideo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });

        requestQueue.add(request);
    }

    /**
     * Opens DialogActivity with the raw response only when the first data element has a non-empty
     * Title. tid and isVideo are added only on the three-key path from processExtraData. An empty
     * data array or a missing key throws JSONException, which is logged and ends the call.
     */
    private void processActiveData(Context context, String result, String tid, int isVideo) {
        try {
            Log.i("mylog", "rece active : " + result);

            JSONObject js = new JSONObject(result);
            JSONArray array = js.getJSONArray("data");
            String title = array.getJSONObject(0).getString("Title");

            if (!TextUtils.isEmpty(title)) {
                Intent i = new Intent(context, DialogActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("extras", result);

                if (tid != null) {
                    i.putExtra("tid", tid);
                    i.putExtra("isVideo", isVideo);
                }

                context.startActivity(i);
            }
        } catch (JSONException e) {
            Log.i("mylog", "rece active : " + e.toString());
            e.printStackTrace();
        }
    }
}
