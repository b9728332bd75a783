/*
 * Presents a message dialog from either a push JSON string in the extras intent field or a
 * LetterInfo.Data extra. On the open button it routes by video type to a web page, a live lesson,
 * a hot tip or a ToJumpUtil jump. handleIntent runs on both onCreate and onNewIntent, so a reused
 * instance refreshes its fields from the newest intent. Lessons and hot tips are fetched with
 * Volley and parsed with Gson. A lesson then passes checks on bound phone, lecturer, price, stored
 * password and sale state before opening the live hall or the intro page.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LetterInfo;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.InfoDao;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.LessonEnterPwdDialogFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends FragmentActivity {

    @Bind(R.id.tv_act_title)
    TextView tvActTitle;
    @Bind(R.id.tv_act_content)
    TextView tvActContent;
    @Bind(R.id.tv_act_x)
    TextView tvActX;
    @Bind(R.id.tv_act_open)
    TextView tvActOpen;
    private ToJumpUtil jumper;
    /**
     * extras holds the raw JSON message; tid is the target id, taken from the JSON CID when the
     * intent has none.
     */
    private String extras, tid;
    /**
     * Picks the open action: 5 only closes, 4 opens a web page, 3 a live lesson, 2 a hot tip, and
     * any other value goes through ToJumpUtil.
     */
    private int videoType;
    private String title;
    private String imageUrl;
    private String userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act_msg);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @OnClick({R.id.tv_act_open, R.id.tv_act_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_act_open:
                // Without extras the open tap skips all routing and just closes.
                if (extras != null) {
                    // Type 5 has nothing to open; handleIntent already changed its button text,
                    // and the tap falls through to closing.
                    if (videoType == 5) {

                    } else if (videoType == 4) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("target", title);
                        intent.putExtra("path", imageUrl);
                        startActivity(intent);
                    } else if(videoType==3){//开启直播课堂
                        loadLesson();
                        return;
                    } else if(videoType==2){
                        loadHotTip();
                        return;
                    } else {
                        LetterInfo.Data weiTou = new LetterInfo.Data();
                        weiTou.IsVideo = videoType;
                        weiTou.TID = tid;
                        // The first tap creates the jumper and jumps. Later taps consult
                        // getGoState first, jumping only when it is null and otherwise showing
                        // that text as a toast.
                        if (jumper == null) {
                            jumper = new ToJumpUtil();
                            jumper.toActivityJump(this, weiTou);
                        } else {
                            String go = jumper.getGoState();
                            if (go == null) {
                                jumper.toActivityJump(this, weiTou);
                            } else {
                                Utils.showTopToast(this, go);
                            }
                        }
                    }
                }
            // The open case falls through to here, so after a web page, a generic jump or a type 5
            // tap the dialog closes.
            case R.id.tv_act_x:
                finish();
                break;
        }
    }

    private void loadLesson() {
        // Requests the lesson with the stored user name and tid as lesson id. A network failure
        // only shows a toast and keeps the dialog open.
        String url = "http://api.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID="+userName+"&PLID="+tid;
        StringRequest request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleLessonResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(DialogActivity.this, "加载失败，请稍后重试");
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private void handleIntent(Intent intent) {
        extras = intent.getStringExtra("extras");
        tid = intent.getStringExtra("tid");
        videoType=intent.getIntExtra("isVideo",0);
        LetterInfo.Data weiTou = (LetterInfo.Data) intent.getSerializableExtra("data");
        userName=SPUtil.getString(this,"user_name");
        // A message payload wins over the data extra. The data extra is read only when extras is
        // null, and then it must be present.
        if (extras != null) {
            try {
                JSONObject object = new JSONObject(extras);
                // Only the first element of the data array is shown. A missing key or text that is
                // not JSON finishes the activity.
                JSONObject contents = object.getJSONArray("data").getJSONObject(0);
                title = contents.getString("Title");
                imageUrl = contents.getString("ImageUrl");
                String content = contents.getString("Contents");
                tvActTitle.setText(title);
                tvActContent.setText(content);
                //未传入 tid 时取推送数据中的类型和 ID
                if (tid == null) {
                    videoType = contents.getInt("MID");
                    tid = contents.getString("CID");
                }
            } catch (JSONException e) {
                finish();
                e.printStackTrace();
            }
            // Checked after parsing so a MID of 5 from the payload also changes the button text.
            if (videoType == 5) {
                tvActOpen.setText("知道了");
            }
        } else {
            tvActTitle.setText(weiTou.Title);
            tvActContent.setText(weiTou.Abstract);
        }
    }

    private void openLiveHall(LiveLessonBean.Data lesson) {
        Intent ll = new Intent(this, LiveHallWebActivity.class);
        // The whole lesson goes along as the data extra, and this dialog closes once the hall
        // starts.
        ll.putExtra("data", lesson);
        startActivity(ll);
        finish();
    }

    private void handleLessonResponse(String response) {
        Gson mapper = new Gson();
        // An empty data list shows a toast and leaves the dialog open; otherwise only the first
        // lesson is used.
        LiveLessonBean data = mapper.fromJson(response, LiveLessonBean.class);
        List<LiveLessonBean.Data> dataList = data.data;
        if (dataList.size() < 1) {
            Utils.showTopToast(this, "暂无详情");
        } else {
            final LiveLessonBean.Data lesson =dataList.get(0);
            //已绑定手机号
            if (SPUtil.getBoolean(this, "user_has_phone", false)) {
                //是主讲的，直接进场
                if (userName.equals(lesson.TeaID)) {
                    openLiveHall(lesson);
                } else {
                    //免费课堂
                    if (lesson.IsPay == 0) {
                        if (!TextUtils.isEmpty(lesson.LessonPwd)) {
                            InfoDao dao = new InfoDao(InfoHelper.getInstance(this));
                            // The saved password is compared with the lesson's current one on
                            // every entry, so a changed password forces a fresh prompt.
                            String pwdSaved = dao.queryId(lesson.PLID, userName);
                            //未保存密码
                            if (pwdSaved == null) {
                                showPwdDialog(lesson);
                            } else {
                                //如果密码错误
                                if (!lesson.LessonPwd.equals(pwdSaved)) {
                                    //删除错误密码
                                    dao.del(lesson.PLID, userName);
                                    showPwdDialog(lesson);
                                } else {
                                    openLiveHall(lesson);
                                }
                            }
                        } else {
                            openLiveHall(lesson);
                        }
                        //收费的课堂
                    } else {
                        //已购买
                        if (lesson.PurID != 0) {
                            openLiveHall(lesson);
                        } else {
                            //正常售卖
                            if (lesson.IsSale != 0) {
                                Intent ll = new Intent(this, LiveLessonIntroActivity.class);
                                ll.putExtra("data", lesson);
                                startActivity(ll);
                                finish();
                            } else {
                                // A paid lesson that is neither bought nor on sale only shows the
                                // common toast layout and keeps the dialog.
                                Utils.showSimpleToast(this, R.layout.dialog_common);
                            }
                        }
                    }
                }
            } else {
                // Users without a bound phone are stopped before any lesson check.
                Utils.showBindPhoneDialog(this);
            }
        }
    }

    private void loadHotTip(){
        String url="http://api.example:8080/cctv/AppMouldsInfo/GetHotTip?UserID="+userName+"&TipID="+tid;
        StringRequest request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleIdeaResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(DialogActivity.this, "加载失败，请稍后重试");
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private void showPwdDialog(LiveLessonBean.Data lesson) {
        // The dialog window is hidden while the password fragment shows. The fragment cannot be
        // cancelled, so the user must choose yes or no.
        setVisible(false);
        FragmentManager fm = getSupportFragmentManager();
        LessonEnterPwdDialogFragment dg = LessonEnterPwdDialogFragment.newInstance(lesson);
        dg.setOnClickListener(new LessonDialogClickListener(lesson));
        dg.setCanCancel(false);
        dg.show(fm, "dg_lesson_enter_pwd_dg");
    }

    /**
     * Yes saves the lesson for this user through InfoDao, where the next queryId finds it, then
     * enters the hall; no closes the activity.
     */
    private class LessonDialogClickListener implements OnDialogClickListener {

        LiveLessonBean.Data lesson;

        public LessonDialogClickListener(LiveLessonBean.Data lesson) {
            this.lesson = lesson;
        }

        @Override
        public void onClickYes() {
            InfoDao dao = new InfoDao(InfoHelper.getInstance(DialogActivity.this));
            dao.add(lesson,userName);
            openLiveHall(lesson);
        }

        @Override
        public void onClickNo() {
            finish();
        }
    }

    private void handleIdeaResponse(String response) {
        Gson mapper = new Gson();
        LiveIdeaInfo data = mapper.fromJson(response, LiveIdeaInfo.class);
        List<LiveIdeaInfo.Data> dataList = data.data;
        if (dataList.size() < 1) {
            Utils.showTopToast(this, "暂无详情");
        } else {
            // Only the first idea is opened; an empty list shows a toast and keeps the dialog.
            LiveIdeaInfo.Data idea = dataList.get(0);
            Intent ll = new Intent(this, IdeaBuyActivity.class);
            ll.putExtra("data", idea);
            startActivityForResult(ll, 23);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 marks the purchase screen, and its return closes this dialog whatever
        // the result code.
        if (requestCode==23){
            finish();
        }
    }
}
