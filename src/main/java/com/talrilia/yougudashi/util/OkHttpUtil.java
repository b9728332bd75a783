package com.talrilia.yougudashi.util;

import a.aa;
import a.ab;
import a.e;
import a.f;
import a.u;
import a.v;
import a.w;
import a.z;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp封装工具类  post上传文件，提交表单键值对参数，get请求
 */

public class OkHttpUtil {

    private static OkHttpUtil mInstance;
    private w mOkHttpClient;
    private final String CHARSET_TYPE = "UTF-8";
    private String fileKeyOnServer = "FilePath";
    private final u MEDIA_TYPE_STRING =u.a("application/x-www-form-urlencoded; charset=utf-8");
    private final u MEDIA_TYPE_PNG = u.a("image/png");




    private OkHttpUtil() {
        mOkHttpClient = new w().y()
                .a(25, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS)
                .a();
    }

    /**
     * 获取单例模式实例
     *
     * @return
     */
    public static OkHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public static final String UPLOAD_PICTURE = "upload_picture";
    public static final String UPLOAD_ANSWER = "upload_answer";
    public static final String UPLOAD_CHANGE_ANSWER = "upload_change_answer";
    public static final String UPLOAD_DISCUSS = "upload_discuss";
    public static final String UPLOAD_ADDPOST = "upload_addpost";
    public static final String UPLOAD_CHANGE_POST = "upload_change_post";
    public static final String UPLOAD_REPLY = "upload_reply";
    public static final String UPLOAD_QUESTION = "upload_question";
    public static final String UPLOAD_PORTRAIT = "upload_portrait";
    public static final String UPLOAD_What = "upload_what";

    public static final String UPLOAD_ADDTCTELE = "upload_addtctele";
    public static final String UPLOAD_DISCUSS_TEA = "upload_discuss_tea";
    public static final String UPLOAD_QUANZI_YANJIU = "upload_quanzi_yanjiu";


    private String getServerPath(String uploadWhat) {
        String path;
        // 默认文件字段名，仅头像上传时使用其他字段名
        fileKeyOnServer = "FilePath";
        if (uploadWhat.equals(UPLOAD_PICTURE)) {
            path = "http://chat.example:8080/talk/AppChat/SendMsg";
        }else if (uploadWhat.equals(UPLOAD_ANSWER)) {
            path = "http://app.example:8080/cctv/AppInterface/AddAnswer";
        }else if(uploadWhat.equals(UPLOAD_CHANGE_ANSWER)){
            path = "http://app.example:8080/cctv/AppInterface/ChangeAnswer";
        }else if(uploadWhat.equals(UPLOAD_ADDPOST)){
            path = "http://app.example:8080/cctv/AppPost/AddPost";
        }else if(uploadWhat.equals(UPLOAD_CHANGE_POST)){
            path = "http://app.example:8080/cctv/AppPost/UpdatePost";
        }else if(uploadWhat.equals(UPLOAD_REPLY)){
            path = "http://app.example:8080/cctv/AppPost/AddReplyPost";
        }else if(uploadWhat.equals(UPLOAD_QUESTION)){
            path = "http://app.example:8080/cctv/AppInterface/AddQuestion";
        }else if(uploadWhat.equals(UPLOAD_PORTRAIT)){
            path = "http://portal.example/app/appservice/UpdateUserImg";
            fileKeyOnServer = "UserImg";
        } else if(uploadWhat.equals(UPLOAD_ADDTCTELE)){
            path = "http://app.example:8080/cctv/LiterLive/AddContents";
        }else if (uploadWhat.equals(UPLOAD_DISCUSS_TEA)) {
            path = "http://app.example:8080/cctv/CommDotCircle/AddContents";
        }else if (uploadWhat.equals(UPLOAD_QUANZI_YANJIU)) {
            path = "http://app.example:8080/cctv/CommDotCircle/AddRep";
        }
        else{ //提交讨论贴
            path = "http://app.example:8080/cctv/AppInterface/AddDiscussion";
        }
        return path;
    }




    public static String postJson(String url, String json) {
        w client = new w();
        aa requestBody = aa.a(u
                .a("application/json; charset=utf-8"), "" + json);
        z request = new z.a().a(url).a(requestBody).a();
        try {
            ab response = client.a(request).a();
            if (response.c()) {
                return response.f().d();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 向服务器提交表单数据和上传文件
     *
     * @param uploadWhat
     * @param params
     * @param path
     * @param callBack
     */
    public void postParamAndFile(String uploadWhat, final HashMap<String, String> params, String path, final ReqCallBack callBack) {
        String requestUrl = getServerPath(uploadWhat);
        v.a builder = new v.a();
        builder.a(v.e);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.a(key, params.get(key));
            }
        }

        // 有文件时才添加文件
        if (path != null) {
            final File file = new File(path);
            builder.a(fileKeyOnServer, file.getName(), aa.a(MEDIA_TYPE_PNG, file));
        }
        v requestBody = builder.a();

        z.a requestBuilder = new z.a();
        requestBuilder.a(requestUrl);
        requestBuilder.a(requestBody);
        z request = requestBuilder.a();
        mOkHttpClient.a(request).a(new f() {
            @Override
            public void onFailure(e call, IOException e) {
                callBack.onFailed(e.toString());
            }

            @Override
            public void onResponse(e call, ab response) {
                String resp = "";
                try {
                    resp = response.f().d();
                    Log.i("mylog", "postParamAndFile resp : " + resp);
                    if (response.c() && resp.equals("1")) {
                        callBack.onSuccess(resp);
                    } else {
                        callBack.onFailed("请求失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("mylog", "postParamAndFile resp ex : " + e.toString());
                }
            }
        });

    }


    /**
     * 向服务器提交表单数据和上传文件
     *
     * @param uploadWhat
     * @param params
     * @param srcPaths
     * @param callBack
     */
    public void postParamAndFiles(String uploadWhat, final HashMap<String, String> params, String[] srcPaths, final ReqCallBack callBack) {
        String url = getServerPath(uploadWhat);
        v.a builder = new v.a();
        builder.a(v.e);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.a(key, params.get(key));
            }
        }

        // 有文件时才添加文件
        if (srcPaths.length > 0) {
            for (String srcPath : srcPaths) {
                final File file = new File(srcPath);
                builder.a("srcPath", file.getName(), aa.a(MEDIA_TYPE_PNG, file));
            }
        }
        v requestBody = builder.a();

        z.a requestBuilder = new z.a();
        requestBuilder.a(url);
        requestBuilder.a(requestBody);
        z request = requestBuilder.a();
        mOkHttpClient.a(request).a(new f() {
            @Override
            public void onFailure(e call, IOException e) {
                callBack.onFailed(e.toString());
            }

            @Override
            public void onResponse(e call, ab response) throws IOException {
                String resp = response.f().d();
                callBack.onSuccess(resp);
            }
        });

    }




    /**
     * 提交表单键值对参数
     *
     * @param params
     * @param callBack
     */

    public e postParams(String url, final HashMap<String, String> params, final ReqCallBack callBack) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                stringBuilder.append("&");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            String paramsString = stringBuilder.toString();
            aa body = aa.a(MEDIA_TYPE_STRING, paramsString);
            Log.i("mylog", "params : " + paramsString);

            z request = new z.a()
                    .a(url)
                    .a(body)
                    .a();
            e call = mOkHttpClient.a(request);
            call.a(new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    callBack.onFailed(e.toString());
                }

                @Override
                public void onResponse(e call, ab response) {
                    String resp = "";
                    try {
                        resp = response.f().d();
                        Log.i("mylog", "postParams : " + resp);
                        if (response.c() && resp.equals("1")) {
                            callBack.onSuccess(resp);
                        } else {
                            callBack.onFailed(resp);
                        }
                    } catch (Exception e) {
                        Log.i("mylog", "postParams resp ex : " + e.toString());
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Log.i("mylog", "postParams ex: " + e.toString());
            return null;
        }
    }

    /**
     * 异步的get请求
     *
     * @param url
     * @param callBack
     * @return
     */

    public e requestGetByAsync(String url, final ReqCallBack callBack) {
        try {
            z request = new z.a()
                    .a(url)
                    .a();
            e call = mOkHttpClient.a(request);
            call.a(new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    Log.i("mylog", "fial : " + e.toString());
                    callBack.onFailed(e.toString());
                }

                @Override
                public void onResponse(e call, ab response) throws IOException {
                    String resp = response.f().d();
                    Log.i("mylog", "success : " + resp);
                    if (response.c()) {
                        callBack.onSuccess(resp);
                    } else {
                        callBack.onFailed(resp);
                    }

                }
            });
            return call;
        } catch (Exception e) {
            return null;
        }
    }



    public interface ReqCallBack{
        void onFailed(String info);
        void onSuccess(String response);
    }
}
