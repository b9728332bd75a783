/*
 * Shows one question and its answer, with audio playback, likes, reward, sharing, editing and
 * deletion of the answer. The first onStart requests the question. Its handler fills the header
 * and requests the answer, whose handler dismisses the buffer dialog shown in onCreate, fills the
 * answer area and only then attaches click listeners. Later onStart calls refresh only the answer.
 * Tapping the audio bubble passes a permission check to playAudio, which stops playback or
 * downloads the file on a new thread. The flags isLoading, isPlaying and listenState coordinate
 * these paths, and onKeyDown reports recorded changes to the caller.
 */
package com.talrilia.yougudashi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.audio.LoadAudioRunnable;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.bean.QuesAskAnswerInfo;
import com.talrilia.yougudashi.bean.QuesAskQuestionInfo;
import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UploadIsListenUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.OptionMenuDialog;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

public class QuesQuestionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.iv_qqd_left) ImageView ivQqdLeft;
    @Bind(R.id.iv_qqd_share) ImageView ivQqdShare;

    @Bind(R.id.iv_ques_pic) ImageView ivQuesPic;
    @Bind(R.id.tv_ques_name) TextView tvQuesName;
    @Bind(R.id.tv_ques_title) TextView tvQuesTitle;

    @Bind(R.id.tv_ans_name) TextView tvAnsName;
    @Bind(R.id.iv_ans_pic) ImageView ivAnsPic;
    @Bind(R.id.view_ans_wave) View viewWave;
    @Bind(R.id.tv_ans_audio) TextView tvAnsAudio;
    @Bind(R.id.tv_ans_length) TextView tvAnsLength;
    @Bind(R.id.tv_ans_content) TextView tvAnsContent;
    @Bind(R.id.tv_ans_date) TextView tvAnsDate;
    @Bind(R.id.tv_ans_hear) TextView tvAnsHear;
    @Bind(R.id.tv_ans_zan) TextView tvAnsZan;

    @Bind(R.id.iv_ans_user_tag) ImageView ivAnsUserTag;
    @Bind(R.id.iv_ques_user_tag) ImageView ivQuesUserTag;

    @Bind(R.id.ll_qd_ans) LinearLayout llQdAns;
    @Bind(R.id.ll_ans_audio) LinearLayout llAnsAudio;
    @Bind(R.id.ll_ans_audio_all) LinearLayout llAnsAudioAll;

    @Bind(R.id.tv_qd_ans_empty) TextView tvQdAnsEmpty;
    @Bind(R.id.iv_ans_opt) ImageView ivAnsOpt;
    @Bind(R.id.iv_ans_shang) ImageView ivAnsShang;
    @Bind(R.id.tv_ques_risk) TextView tvQuesRisk;

    /**
     * userName is compared with quesUserId and ansUserId to decide which label, menu and cost
     * dialog apply; audioPath is the local file handed back by the download callback and played by
     * startPlayback.
     */
    private String questionId, teacherPageName, userName, audioUrl, answerId, quesUserId, ansUserId, audioPath;
    /**
     * ubExpend stays -1 when the intent has no extra; a value above 0 makes playAudio show the
     * cost dialog, and 0 lets the download callback play at once. listenState is 0 for unheard, 11
     * while the first listen is in progress and 1 once it has finished.
     */
    private int ubExpend = -1, listenState, heardCount, clickCount, userRole, userType;
    /**
     * wasZanned is the like state at load time, compared with isZanned on back; isFirstLoad picks
     * question-plus-answer or answer-only loading; isStopped keeps a late download from starting
     * playback; isLoading blocks a second tap while a download or stop is in progress.
     */
    private boolean isPlaying = false, isZanned = false, wasZanned = false, isAudioChanged = false,
            hasPendingLoad = false, isFirstLoad = true, isAnswerChanged = false, isStopped = false,
            isLogin = false, isLoading = false;
    /**
     * Both beans are set only by the response handlers. Click listeners are attached after
     * showAnswer, so onClick never runs before they hold data.
     */
    private QuesAskQuestionInfo questionInfo;
    private QuesAskAnswerInfo answerInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        Intent intent = getIntent();
        questionId = intent.getStringExtra("questionId");
        teacherPageName = intent.getStringExtra("teacherPageName");
        // Falls back to the field's initial -1 when the caller passed no cost.
        ubExpend = intent.getIntExtra("ubExpend", ubExpend);
        String tName = SPUtil.getString(this, "t_user_name", "");
        // A non-empty "t_user_name" takes precedence over "user_name" as the id used in requests
        // and role checks.
        userName = TextUtils.isEmpty(tName)? SPUtil.getString(this, "user_name") : tName;
        userRole = SPUtil.getInt(this, "user_role");
        userType = SPUtil.getInt(this, "user_type");
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        String riskTag = tvQuesRisk.getText().toString();
        // Colours the characters at indices 1 to 4 red (the end index 5 is exclusive). The layout
        // text must therefore be at least 5 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        Spannable sp = new SpannableStringBuilder(riskTag);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvQuesRisk.setText(sp);
        FragmentManager fm = getSupportFragmentManager();
        BufferDialogFragment fragment = BufferDialogFragment.newInstance();
        // The tag "dg_ques_detail" is how the question error handler and the first showAnswer find
        // this dialog again to dismiss it.
        fragment.show(fm, "dg_ques_detail");
    }

    /**
     * Unlike loadAnswer, this request is queued without a tag.
     */
    private void loadQuestion() {
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        String url = "http://app.example:8080/cctv/AppInterface/GetQuestion?QuestionID=" + questionId;
        JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showQuestion(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FragmentManager fm = getSupportFragmentManager();
                BufferDialogFragment df = (BufferDialogFragment) fm.findFragmentByTag("dg_ques_detail");
                // Dismissal allows state loss because the response can arrive after the activity
                // saved its state. On this path loadAnswer is never called, so the click listeners
                // stay unattached.
                if (df != null) df.dismissAllowingStateLoss();
                Utils.showToast(QuesQuestionDetailActivity.this, "网络连接异常");
            }
        });
        requestQueue.add(jor);
    }

    /**
     * Parses the question with Gson and fills the header. A RoleID other than 1 or 2 leaves the
     * tag image as the layout set it. The answer request starts only here, so it always follows a
     * parsed question.
     */
    private void showQuestion(String json) {
        questionInfo = new com.google.gson.Gson().fromJson(json, QuesAskQuestionInfo.class);
        tvQuesTitle.setText(questionInfo.QuestionContent);
        quesUserId = questionInfo.QueUserID;
        tvQuesName.setText(TextUtils.isEmpty(questionInfo.TrueName)? quesUserId : questionInfo.TrueName);
        if (questionInfo.RoleID == 2) ivQuesUserTag.setImageResource(R.drawable.icon_user_role2);
        else if (questionInfo.RoleID == 1) ivQuesUserTag.setImageResource(R.drawable.icon_user_role1);
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(questionInfo.UserImage, ivQuesPic, options);
        loadAnswer();
    }

    private void loadAnswer() {
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        // The query string is built by plain concatenation, so questionId and userName are sent
        // unencoded.
        String url = "http://app.example:8080/cctv/AppInterface/GetAnswer?QuestionID=" +
                questionId + "&UserID=" + userName;
        JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showAnswer(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Gson parses "{}" into a bean with a null AnswerID. showAnswer then takes the
                // empty branch and shows the no-answer text, still dismisses the first-load dialog
                // and still binds listeners.
                showAnswer("{}");
            }
        });
        // The class-name tag is the key onStop passes to VolleyUtil.cancelGetRequest, so an answer
        // request still pending at stop uses the same tag.
        jor.setTag(getLocalClassName());
        requestQueue.add(jor);
    }

    private void showAnswer(String json) {
        answerInfo = new com.google.gson.Gson().fromJson(json, QuesAskAnswerInfo.class);
        answerId = answerInfo.AnswerID;
        // Only the first answer load has a buffer dialog to close; refreshes from later onStart
        // calls never show one.
        if (isFirstLoad) {
            isFirstLoad = false;
            FragmentManager fm = getSupportFragmentManager();
            BufferDialogFragment df = (BufferDialogFragment) fm.findFragmentByTag("dg_ques_detail");
            if (df != null) df.dismiss();
        }
        if (!TextUtils.isEmpty(answerId)) {
            tvAnsDate.setText(Utils.simpleDateStyle(answerInfo.RegTime));
            // Both flags are reset from the server on every load, so the baseline for the back-key
            // comparison is the state at the most recent refresh.
            if (answerInfo.IsClick > 0) {tvAnsZan.setSelected(true); isZanned = wasZanned = true;}
            else {tvAnsZan.setSelected(false); isZanned = wasZanned = false;}
            clickCount = answerInfo.ClickCount;
            tvAnsZan.setText(String.valueOf(clickCount));
            ansUserId = answerInfo.UserID;
            tvAnsName.setText(TextUtils.isEmpty(answerInfo.TrueName)? ansUserId : answerInfo.TrueName);
            // Only the answer's author sees the options menu, and the reward icon is hidden for
            // them. A non-matching user leaves both views as the layout set them.
            if (userName.equals(ansUserId)) {
                ivAnsOpt.setVisibility(View.VISIBLE);
                ivAnsShang.setVisibility(View.GONE);
            }
            if (answerInfo.UserType > 0) {
                int tagRes = Utils.getMasterTag(answerInfo.UserType);
                ivAnsUserTag.setImageResource(tagRes);
            }
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(answerInfo.UserImage, ivAnsPic, options);
            heardCount = answerInfo.HeardCount;
            listenState = answerInfo.IsListen;
            audioUrl = answerInfo.AnswerRecord;
            // With no recording, the audio block and listen count are hidden and only the answer
            // text shows.
            if (TextUtils.isEmpty(audioUrl)) {
                llAnsAudioAll.setVisibility(View.GONE);
                tvAnsHear.setVisibility(View.GONE);
                tvAnsContent.setText(answerInfo.AnswerDesc);
            } else {
                llAnsAudioAll.setVisibility(View.VISIBLE);
                tvAnsHear.setText("听过\u2000" + answerInfo.HeardCount);
                tvAnsLength.setText(answerInfo.RecordTime);
                if (!TextUtils.isEmpty(answerInfo.AnswerDesc)) tvAnsContent.setText(answerInfo.AnswerDesc);
                else tvAnsContent.setVisibility(View.GONE);
                // While unheard, the label depends on the viewer. For example, userName equal to
                // ansUserId shows "我的回答" in yellow, equal to quesUserId shows "免费收听" in purple,
                // and anyone else gets the red "我要偷偷听".
                if (listenState == 0) {
                    if (userName.equals(ansUserId)) {
                        tvAnsAudio.setText("我的回答");
                        llAnsAudio.setBackgroundResource(R.drawable.bg_chat_yellow);
                    } else if (userName.equals(quesUserId)) {
                        tvAnsAudio.setText("免费收听");
                        llAnsAudio.setBackgroundResource(R.drawable.bg_chat_purple);
                    } else {
                        tvAnsAudio.setText("我要偷偷听");
                        llAnsAudio.setBackgroundResource(R.drawable.bg_chat_red);
                    }
                } else {
                    llAnsAudio.setBackgroundResource(R.drawable.bg_chat_gray);
                    tvAnsAudio.setText("已听过");
                }
            }
        } else {
            llQdAns.setVisibility(View.GONE);
            tvQdAnsEmpty.setVisibility(View.VISIBLE);
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        ivQqdLeft.setOnClickListener(this);
        ivQqdShare.setOnClickListener(this);
        llAnsAudio.setOnClickListener(this);
        tvAnsZan.setOnClickListener(this);
        ivQuesPic.setOnClickListener(this);
        ivAnsPic.setOnClickListener(this);
        ivAnsOpt.setOnClickListener(this);
        ivAnsShang.setOnClickListener(this);
    }

    /**
     * Toggles playback. isLoading is set before either branch: the stop branch clears it through
     * stopPlayback, and the start branch clears it in AudioWaveCallback, or in onClickNo when the
     * cost dialog is declined. The cost dialog condition is checked after either branch.
     */
    private void playAudio() {
        Log.i("mylog", "playAudio : " + isLoading + ", " + isPlaying);
        if (isLoading) return;
        isLoading = true;
        if (isPlaying) {
            MyMediaManager.release();
            stopPlayback();
        } else {
            // Downloads on a new thread, with tag 0 and a callback that decides whether to play.
            LoadAudioRunnable runnable = new LoadAudioRunnable(this, audioUrl, 0, new AudioWaveCallback());
            Thread thread = new Thread(runnable);
            thread.start();
        }
        // The cost dialog appears only for a viewer who is neither asker nor answerer, has
        // userType other than 2, has not heard this answer and faces a positive ubExpend.
        if (!userName.equals(quesUserId) && !userName.equals(ansUserId) && userType != 2 &&
                listenState == 0 && ubExpend > 0) {
            FragmentManager fm = getSupportFragmentManager();
            UbExpendDialogFragment fragment = UbExpendDialogFragment.newInstance(0, ubExpend);
            fragment.setUseUbListener(new UbListenDialogListener());
            fragment.show(fm, "dg_ub_listen_detail");
        }
    }

    /**
     * Does nothing while isLoading is true. A confirmation that arrives before the download ends
     * is therefore a no-op here, but it has already set listenState to 11, so startWaveAnim plays
     * the file when the download finishes.
     */
    private void startPlayback() {
        if (!isLoading) {
            isPlaying = true;
            MyMediaManager.playSound(audioPath, new PlayCompletionListener());
            AnimationDrawable anim = (AnimationDrawable) viewWave.getBackground();
            anim.start();
            if (listenState == 0) {
                isAudioChanged = true;
                // The intermediate 11 marks a first listen in progress; markAudioListened turns it
                // into 1 and updates the visible count when playback stops.
                listenState = 11;
                answerInfo.IsListen = listenState;
                answerInfo.HeardCount++;
                // The listen record is uploaded once, on the 0 to 11 transition; later plays skip
                // this block.
                UploadIsListenUtil.toUploadIsListen(this, answerId, "0", userName, ansUserId);
            }
        }
    }

    private void stopPlayback() {
        // The wave view's background must be an AnimationDrawable or these casts fail. The
        // animation is reset to its first frame before it stops, so it rests in a fixed state.
        AnimationDrawable anim = (AnimationDrawable) viewWave.getBackground();
        anim.selectDrawable(0);
        anim.stop();
        isPlaying = false;
        isLoading = false;
        // Runs after every stop, including completion and onStop, so a first listen is shown as
        // heard as soon as it ends.
        markAudioListened();
    }

    private void markAudioListened() {
        // Fires only on the 11 state, so the count rises once. For example, heardCount 7 shows "听过
        // 8". isAudioChanged stays true for the back result.
        if (isAudioChanged && listenState == 11) {
            listenState = 1;
            heardCount++;
            tvAnsHear.setText("听过\u2000" + heardCount);
            llAnsAudio.setBackgroundResource(R.drawable.bg_chat_gray);
            tvAnsAudio.setText("已听过");
        }
    }

    private void deleteAnswer() {
        Utils.showTopToast(this, "正在删除...");
        String url = "http://app.example:8080/cctv/AppInterface/DeleteAnswer?AnswerID=" + answerId;
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        StringRequest jor = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the body "1" counts as success; the screen then closes without setting a
                // result.
                if (response.equals("1")) finish();
                else Utils.showToast(QuesQuestionDetailActivity.this, "删除失败");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(QuesQuestionDetailActivity.this, "网络连接异常");
            }
        });
        requestQueue.add(jor);
    }

    private void checkPermissionAndPlay() {
        // Below API 23 there are no runtime permissions, so playback starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            playAudio();
            return;
        }
        // Plays when MyPermissionCheck.checkPermission returns false and requests the storage
        // permission otherwise; the answer comes back through onRequestPermissionsResult.
        if (!MyPermissionCheck.checkPermission(this, MyPermissionCheck.P_STORAGE)) {
            playAudio();
        } else {
            MyPermissionCheck.toRequestPermis(this, null, MyPermissionCheck.P_STORAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 51 comes from QuesAnswerActivity started by editClick with request code 51; it is
        // forwarded to this screen's caller before closing.
        if (resultCode == 51) {
            isAnswerChanged = true;
            setResult(51);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int ut;
        String uId;
        switch (v.getId()) {
            case R.id.iv_qqd_left:
                // Reuses the back-key logic so the result is set the same way. A null event is
                // accepted because the back branch never reads it.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.iv_qqd_share:
                String shareUrl = "http://app.example:8080/cctv/Share/AskDetail?QID=" + questionId;
                CreateShareDialog.createDialog(this, shareUrl, questionInfo.QuestionContent,
                        questionInfo.QuestionContent).show();
                break;
            case R.id.iv_ques_pic:
                // Tapping the avatar of the user whose id equals teacherPageName does nothing; any
                // other user opens their page.
                if (quesUserId.equals(teacherPageName)) break;
                ut = questionInfo.UserType;
                uId = questionInfo.QueUserID;
                Utils.toTaPageActivity(this, ut, uId);
                break;
            case R.id.tv_ans_zan:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    break;
                }
                // The like view stays unclickable until ZanUploadListener answers, so only one
                // like request is pending at a time.
                tvAnsZan.setClickable(false);
                // The current isZanned is sent with the request, and the local count and state
                // change only in onSucceed.
                ZanUtil.toClickZan(this, answerId, "2", isZanned, new ZanUploadListener());
                break;
            case R.id.ll_ans_audio:
                checkPermissionAndPlay();
                break;
            case R.id.iv_ans_shang:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    break;
                }
                // A reward needs a logged-in user with a bound phone. The payment page takes
                // "user_name" directly, not the userName field that may hold "t_user_name".
                boolean hasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
                if (!hasPhone) {
                    Utils.showBindPhoneDialog(this);
                    break;
                }
                String uN = SPUtil.getString(this, "user_name");
                String shangUrl = "http://app.example:8080/cctv/PurViewOrder/PlayTour?UserID=" + uN +
                        "&TeaID=" + ansUserId + "&MID=6";
                Intent shangIntent = new Intent(this, WebViewActivity.class);
                shangIntent.putExtra("target", "打赏");
                shangIntent.putExtra("path", shangUrl);
                shangIntent.putExtra("isPayHtml", true);
                startActivity(shangIntent);
                break;
            case R.id.iv_ans_pic:
                if (ansUserId.equals(teacherPageName)) break;
                ut = answerInfo.UserType;
                uId = answerInfo.UserID;
                Utils.toTaPageActivity(this, ut, uId);
                break;
            case R.id.iv_ans_opt:
                // The icon's screen position is passed so the menu can be placed relative to it.
                int[] location = new int[2];
                ivAnsOpt.getLocationOnScreen(location);
                OptionMenuDialog dialog = new OptionMenuDialog(this, location, new OptionMenuActionListener());
                dialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 51 takes precedence. Otherwise result 16 is set only when the like state differs
        // from load time or a first listen happened. For example, liking and then unliking leaves
        // isZanned equal to wasZanned and reports no like change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAnswerChanged) {
                setResult(51);
            } else {
                boolean isZanChange = isZanned != wasZanned;
                if (isZanChange || isAudioChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("isZanChange", isZanChange);
                    intent.putExtra("isAudioChange", isAudioChanged);
                    setResult(16, intent);
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code T_ACCESS is handled; a grant plays at once, and a denial
        // shows the explanation dialog.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio();
            } else {
                MyPermissionCheck.showShouldRequestDialog(this, null, MyPermissionCheck.P_STORAGE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start loads the question, which chains the answer; later starts refresh only
        // the answer, for example after returning from the reward page.
        if (isFirstLoad) loadQuestion();
        else loadAnswer();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set before stopping playback, so a download that finishes after this point records its
        // path but does not play.
        isStopped = true;
        if (isPlaying) {
            MyMediaManager.release();
            stopPlayback();
        }
        // Cancels requests carrying this class's tag, which loadAnswer sets.
        VolleyUtil.cancelGetRequest(getLocalClassName());
    }

    /**
     * Flips the like state and moves clickCount by one only after the server confirms, for example
     * 5 to 6 on a like or 5 to 4 on a cancel; both outcomes make the view clickable again.
     */
    private class ZanUploadListener implements UploadDownloadListener {
        @Override
        public void onSucceed() {
            if (isZanned) {
                tvAnsZan.setSelected(false);
                clickCount--;
                tvAnsZan.setText(String.valueOf(clickCount));
                isZanned = false;
            } else {
                tvAnsZan.setSelected(true);
                clickCount++;
                tvAnsZan.setText(String.valueOf(clickCount));
                isZanned = true;
            }
            tvAnsZan.setClickable(true);
        }

        @Override
        public void onFailed(String errMsg) {
            // isZanned is still the pre-request state here, so true means a cancel failed and
            // false means a like failed.
            String tip = isZanned? "取消失败" : "点赞失败";
            Utils.showToast(QuesQuestionDetailActivity.this, tip);
            tvAnsZan.setClickable(true);
        }
    }

    private class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Playback reaching its end goes through the same stop path, which resets the
            // animation and marks the first listen.
            stopPlayback();
        }
    }

    private class OptionMenuActionListener implements OptionMenuDialog.DialogOptionClickListener {
        @Override
        public void editClick() {
            // This local userName shadows the field and holds the asker's display name for the
            // edit screen.
            String userName = TextUtils.isEmpty(questionInfo.TrueName)? questionInfo.QueUserID : questionInfo.TrueName;
            Intent intent = new Intent(QuesQuestionDetailActivity.this, QuesAnswerActivity.class);
            intent.putExtra("upload_what", "upload_change_answer");
            intent.putExtra("answerId", answerId);
            intent.putExtra("imageUrl", questionInfo.UserImage);
            intent.putExtra("name", userName);
            intent.putExtra("content", questionInfo.QuestionContent);
            intent.putExtra("quesUserRole", questionInfo.RoleID);
            intent.putExtra("replyCount", "0");
            intent.putExtra("hearCount", "0");
            intent.putExtra("answerDesc", answerInfo.AnswerDesc);
            intent.putExtra("audioUrl", answerInfo.AnswerRecord);
            intent.putExtra("audioLength", answerInfo.RecordTime);
            intent.putExtra("isPers", answerInfo.IsPers);
            // Request code 51 pairs with onActivityResult, which closes this screen when the edit
            // screen returns result 51.
            startActivityForResult(intent, 51);
        }

        @Override
        public void delClick() {
            new AlertDialog.Builder(QuesQuestionDetailActivity.this)
                    .setMessage("是否确定删除此条内容？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs only after the user confirms; the negative button just
                            // dismisses.
                            deleteAnswer();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
        }
    }

    private class AudioWaveCallback implements AudioWaveListener {
        @Override
        public void startWaveAnim(int tag, String uri) {
            // isLoading is cleared before the stop check, so a later tap can start a new download.
            isLoading = false;
            audioPath = uri;
            if (isStopped) return;
            // These are the cases where playAudio shows no cost dialog: asker, answerer, userType
            // 2, already heard or free. In any other case playback waits for onClickYes.
            if (userName.equals(quesUserId) || userName.equals(ansUserId) ||
                    userType == 2 || listenState > 0 || ubExpend == 0) {
                startPlayback();
            }
        }

        @Override
        public void startBuffer(int tag) {

        }

        @Override
        public void onErrorNet() {
            // Clears the loading guard so the user can tap again; the toast is posted to the UI
            // thread.
            isLoading = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showTopToast(QuesQuestionDetailActivity.this, "网络连接异常");
                }
            });
        }
    }

    private class UbListenDialogListener implements OnDialogClickListener {
        @Override
        public void onClickYes() {
            // Marks and uploads the listen only if it is still unheard, so the following
            // startPlayback sees 11 and does not upload a second time.
            if (listenState == 0) {
                isAudioChanged = true;
                listenState = 11;
                answerInfo.IsListen = listenState;
                answerInfo.HeardCount++;
                UploadIsListenUtil.toUploadIsListen(QuesQuestionDetailActivity.this, answerId, "0", userName, ansUserId);
            }
            // Plays only if the download has already finished; otherwise startWaveAnim plays later
            // because listenState is now above 0.
            startPlayback();
        }

        @Override
        public void onClickNo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Declining clears the loading guard on the UI thread. listenState stays 0, so
                    // a download that finishes afterwards does not play.
                    isLoading = false;
                }
            });
        }
    }
}
