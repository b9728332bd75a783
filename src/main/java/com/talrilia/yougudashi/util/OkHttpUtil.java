/*
 * Wraps OkHttp for the app's uploads and form posts. One lazily created instance holds a shared
 * client with fixed timeouts, and each method builds a request, enqueues it and reports through
 * ReqCallBack. For file uploads, getServerPath turns a kind constant into a server URL and also
 * sets the multipart field name that postParamAndFile reads afterwards, so the URL lookup must
 * come before the file part is added. Some methods count as success only an HTTP 2xx reply whose
 * body is exactly "1"; others pass any 2xx body on. postJson stands apart: it is static,
 * synchronous and runs on its own fresh client.
 */
package com.talrilia.yougudashi.util;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile OkHttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private final String CHARSET_TYPE = "UTF-8";
    /**
     * Multipart field name for the uploaded file. Every getServerPath call rewrites it: "UserImg"
     * for portraits and "FilePath" otherwise.
     */
    private String fileKeyOnServer = "FilePath";
    /**
     * Content type of the hand-built key=value body in postParams.
     */
    private final MediaType MEDIA_TYPE_STRING =MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Every uploaded file is labelled image/png, whatever its real format.
     */
    private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");




    /**
     * Timeouts are 25 s to connect and 30 s each for reading and writing, shared by every call
     * made through the instance.
     */
    private OkHttpUtil() {
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 获取单例模式实例
     *
     * @return
     */
    public static OkHttpUtil getInstance() {
        // Double-checked locking: the first null check avoids locking once the instance exists,
        // and the second stops two threads that both saw null from each creating one.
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


    /**
     * Unmatched kinds, including UPLOAD_DISCUSS and UPLOAD_What, fall through to the discussion
     * URL; a null kind throws at the first equals. The field name is reset first so that a
     * portrait upload's "UserImg" does not carry over to the next upload.
     */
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




    /**
     * Blocking call on a new client with OkHttp's defaults, so it must run off Android's main
     * thread. Returns the body for a 2xx reply and null for any other status or an IOException; ""
     * + json sends the text "null" when json is null.
     */
    public static String postJson(String url, String json) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), "" + json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.close();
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
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Null params add no text parts. If no file is added either, OkHttp's build throws,
        // because a multipart body needs at least one part.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        // 有文件时才添加文件
        if (path != null) {
            final File file = new File(path);
            // The part is named by fileKeyOnServer and carries the file's own name; OkHttp reads
            // the file when the body is written, not at this point.
            builder.addFormDataPart(fileKeyOnServer, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        }
        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        // Callbacks run on an OkHttp worker thread, not the main thread, so UI work inside
        // ReqCallBack must be posted back.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailed(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String resp = "";
                try {
                    resp = response.body().string();
                    Log.i("mylog", "postParamAndFile resp : " + resp);
                    // Success needs both a 2xx status and a body of exactly "1". Anything else,
                    // even a 2xx reply with other text, reports the fixed 请求失败 message and drops
                    // the body.
                    if (response.isSuccessful() && resp.equals("1")) {
                        callBack.onSuccess(resp);
                    } else {
                        callBack.onFailed("请求失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("mylog", "postParamAndFile resp ex : " + e.toString());
                    callBack.onFailed(e.toString());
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
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        // 有文件时才添加文件
        if (srcPaths.length > 0) {
            for (String srcPath : srcPaths) {
                final File file = new File(srcPath);
                // All files share the field name srcPath, so the server receives them as repeated
                // parts under one key.
                builder.addFormDataPart("srcPath", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }
        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailed(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any 2xx body counts as success here, with no "1" check. An IOException from
                // reading the body is thrown out of onResponse rather than sent to onFailed.
                String resp = response.body().string();
                if (response.isSuccessful()) {
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFailed(resp);
                }
            }
        });

    }




    /**
     * 提交表单键值对参数
     *
     * @param params
     * @param callBack
     */

    public Call postParams(String url, final HashMap<String, String> params, final ReqCallBack callBack) {
        // Keys go in raw and only values are URL-encoded, so {name: "a b"} becomes "name=a+b",
        // with pairs in HashMap order. Errors while building, such as an empty map where
        // deleteCharAt(-1) throws or a null value, reach onFailed synchronously and the method
        // returns null.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                stringBuilder.append("&");
            }
            // Drops the trailing '&' left by the last loop pass.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            String paramsString = stringBuilder.toString();
            RequestBody body = RequestBody.create(MEDIA_TYPE_STRING, paramsString);
            Log.i("mylog", "params : " + paramsString);

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onFailed(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String resp = "";
                    try {
                        resp = response.body().string();
                        Log.i("mylog", "postParams : " + resp);
                        if (response.isSuccessful() && resp.equals("1")) {
                            callBack.onSuccess(resp);
                        } else {
                            callBack.onFailed(resp);
                        }
                    } catch (Exception e) {
                        Log.i("mylog", "postParams resp ex : " + e.toString());
                        callBack.onFailed(e.toString());
                    }
                }
            });
            // The returned Call lets the caller cancel the request.
            return call;
        } catch (Exception e) {
            Log.i("mylog", "postParams ex: " + e.toString());
            callBack.onFailed(e.toString());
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

    public Call requestGetByAsync(String url, final ReqCallBack callBack) {
        // A malformed URL makes the builder throw. That is caught and null is returned without
        // calling the callback, so callers must check for null.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("mylog", "fial : " + e.toString());
                    callBack.onFailed(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is handed over for 2xx and non-2xx replies alike; only the callback
                    // chosen differs.
                    String resp = response.body().string();
                    Log.i("mylog", "success : " + resp);
                    if (response.isSuccessful()) {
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



    /**
     * What onFailed receives depends on the method: exception text, the fixed 请求失败 message, or the
     * server body.
     */
    public interface ReqCallBack{
        void onFailed(String info);
        void onSuccess(String response);
    }
}
