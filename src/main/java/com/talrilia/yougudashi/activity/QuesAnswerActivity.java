/*
 * Lets the user answer a question or topic, or edit an existing answer, with typed text and an
 * optional voice recording. onCreate fills the header from intent extras and shows the playback
 * area instead of the record button when server audio is passed. Playback plays a local recording
 * directly or downloads server audio on a worker thread first. Recording stays disabled until a
 * delayed permission check enables it. The public entry points and the recorder, player and
 * download callbacks post codes to one MessageHandler, so view changes run on the main thread in
 * order.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.audio.AudioRecordButton;
import com.talrilia.yougudashi.audio.MyAudioManager;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.impl.BufferAudioListener;
import com.talrilia.yougudashi.impl.MyEditLengthListener;
import com.talrilia.yougudashi.util.BufferAudioRunnable;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.MyProgressCircle;
import com.talrilia.yougudashi.view.RecordDgAgainFragment;
import com.talrilia.yougudashi.view.RecordDgSureFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class QuesAnswerActivity extends AppCompatActivity {


    @Bind(R.id.iv_qda_left)
    ImageView ivQdaLeft;
    @Bind(R.id.tv_qda_name)
    TextView tvQdaName;
    @Bind(R.id.tv_qda_title)
    TextView tvQdaTitle;
    @Bind(R.id.tv_qda_date)
    TextView tvQdaDate;
    @Bind(R.id.et_qda)
    EditText etQda;
    @Bind(R.id.bt_qda_audio)
    AudioRecordButton btQdaAudio;
    @Bind(R.id.iv_qda_play)
    ImageView ivQdaPlay;
    @Bind(R.id.ll_qda_play)
    LinearLayout llQdaPlay;
    @Bind(R.id.tv_qda_again)
    TextView tvQdaAgain;
    @Bind(R.id.tv_qda_time)
    TextView tvQdaTime;
    @Bind(R.id.tv_qda_commit)
    TextView tvQdaCommit;
    @Bind(R.id.iv_qda_pic)
    ImageView ivQdaPic;
    @Bind(R.id.iv_qda_tag)
    ImageView ivQdaTag;

    /**
     * Recorder manager obtained for the record button's audio directory; message 25 cancels it
     * when a recording is discarded.
     */
    private MyAudioManager audioManager;
    /**
     * canPlay and isPlaying change together: a tap starts playback only when idle, and completion
     * (message 22) or a second tap restores both.
     */
    private boolean canPlay = true;
    private boolean isPlaying = false;
    private String answerId;
    private int recordTime;  //单位：秒
    /**
     * Path of a recording made on this screen; null until recording finishes and again after a
     * reset. When set it is the uploaded file and is played instead of audioUrl.
     */
    public String audioPath = null;
    /**
     * Server audio from the intent, set to null in onCreate when the extra is empty so
     * commitAnswer's null check treats it as absent.
     */
    private String audioUrl;
    /**
     * "upload_answer" posts a new answer, "upload_change_answer" edits answerId, any other value
     * posts a topic discussion; it selects validation, params and the result code.
     */
    private String uploadWhat;//上传url标示
    private String topicId;  //话题id
    private String answerDesc;
    /**
     * Set only by a reset; in edit mode it makes the post send IsDel 1 when no new recording
     * replaces the old one.
     */
    private boolean audioDeleted = false;
    private boolean hasAudioPermission = false;
    /**
     * Length of the server audio from the intent, used for the ring once buffering ends;
     * recordTime starts equal to it but a new recording replaces it.
     */
    private int audioLength;
    public int isPers;
    private MessageHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_discuss);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        Intent intent = getIntent();

        // Extras here may be null, but uploadWhat must be present because commitAnswer,
        // buildParams and message 23 call equals on it.
        uploadWhat = intent.getStringExtra("upload_what");
        topicId = intent.getStringExtra("topicId");//话题id
        answerId = intent.getStringExtra("answerId");
        String quesName = intent.getStringExtra("name");
        String quesTitle = intent.getStringExtra("content");
        String quesDate = intent.getStringExtra("date");
        String quesImgUrl = intent.getStringExtra("imageUrl");
        audioUrl = intent.getStringExtra("audioUrl");
        isPers = intent.getIntExtra("isPers", 0);
        String strRecordTime = intent.getStringExtra("audioLength");
        int quesUserRole = intent.getIntExtra("quesUserRole", 0);
        answerDesc = intent.getStringExtra("answerDesc");
        if (!TextUtils.isEmpty(answerDesc)) {
            etQda.setText(answerDesc);
        }

        tvQdaName.setText(quesName);
        tvQdaTitle.setText(quesTitle);
        tvQdaDate.setText(quesDate);
        // Roles 2 and 1 have their own badges; any other value, including the default 0 when the
        // extra is missing, shows the role0 badge.
        ivQdaTag.setImageResource(quesUserRole == 2 ? R.drawable.icon_user_role2 :
                quesUserRole == 1 ? R.drawable.icon_user_role1 : R.drawable.icon_user_role0);

        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(quesImgUrl, ivQdaPic, options);

        etQda.addTextChangedListener(new MyEditLengthListener(this, 500, null));


        // The handler must exist before the delayed messages below are posted and before the
        // record listener can fire.
        handler = new MessageHandler(this);
        audioManager = MyAudioManager.getInstance(btQdaAudio.getAudioDir());
        btQdaAudio.setAudioFinishRecorderListener(new RecordFinishListener());

        if (!TextUtils.isEmpty(audioUrl)) {
            // Parses all but the last character, so "12s" gives 12; this path needs the
            // audioLength extra whenever audioUrl is non-empty.
            audioLength = Integer.parseInt(strRecordTime.substring(0, strRecordTime.length() - 1));
            recordTime = audioLength;
            handler.sendEmptyMessageDelayed(21, 500);
        } else {
            audioUrl = null;
        }

        // Recording stays disabled until message 36 runs the permission check 600 ms later, just
        // after message 21 at 500 ms.
        btQdaAudio.setEnabled(false);//检查录音权限
        handler.sendEmptyMessageDelayed(36, 600);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared player is reached through static calls, so playback pauses and resumes with
        // this screen.
        MyMediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyMediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyMediaManager.release();
        // Removing all queued messages keeps delayed ones such as 21, 36 or 23 from running after
        // the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_qda_left, R.id.iv_qda_play, R.id.tv_qda_again, R.id.tv_qda_commit})
    public void onClick(View view) {
        FragmentManager fm;
        MyProgressCircle drawable;
        switch (view.getId()) {
            case R.id.iv_qda_left:
                finish();
                break;
            case R.id.iv_qda_play:
                // Any tap while playing, or while canPlay is false, falls to the stop branch
                // below.
                if (!isPlaying && canPlay) {
                    isPlaying = true;
                    canPlay = false;
                    tvQdaAgain.setVisibility(View.INVISIBLE);
                    ivQdaPlay.setImageResource(R.drawable.icon_audio_pause);
                    ivQdaPlay.setBackground(null);
                    // A local recording plays at once with an animated ring; otherwise the server
                    // audio is downloaded on a new thread, and BufferCallback starts it with the
                    // ring added by message 56.
                    if (!TextUtils.isEmpty(audioPath)) {
                        drawable = new MyProgressCircle(recordTime, true);
                        ivQdaPlay.setBackground(drawable);
                        MyMediaManager.playSound(audioPath, new MediaCompletionListener());
                    } else {
                        BufferAudioRunnable bar = new BufferAudioRunnable(this, audioUrl, new BufferCallback());
                        new Thread(bar).start();
                    }
                } else {
                    // Stop branch: shows the re-record option again, swaps the animated ring for a
                    // static one of the same length and releases the player.
                    isPlaying = false;
                    canPlay = true;
                    tvQdaAgain.setVisibility(View.VISIBLE);
                    ivQdaPlay.setImageResource(R.drawable.icon_audio_play);
                    MyProgressCircle animationDrawable = (MyProgressCircle) ivQdaPlay.getBackground();
                    // Server audio still buffering has no ring yet (message 56 sets it).
                    if (animationDrawable != null) animationDrawable.clearAnim();
                    ivQdaPlay.setBackground(null);
                    drawable = new MyProgressCircle(recordTime, false);
                    ivQdaPlay.setBackground(drawable);
                    // Because isPlaying is now false, a download still running will keep its file
                    // but not play it.
                    MyMediaManager.release();
                }
                break;
            case R.id.tv_qda_again:
                //重新录制
                fm = getSupportFragmentManager();
                RecordDgAgainFragment.newInstance().show(fm, "dg_again");
                break;
            case R.id.tv_qda_commit:
                fm = getSupportFragmentManager();
                // The commit tap only asks for confirmation; the post itself runs in commitAnswer,
                // which this class reaches only through uploadAnswer and message 26.
                RecordDgSureFragment.newInstance().show(fm, "dg_sure");
                break;
        }
    }

    private void checkAudioPermission() {
        // Below Android 6 permissions are granted at install, so the check goes straight to
        // refreshAudioPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When checkPermission returns true the three permissions are requested and the answer
            // arrives in onRequestPermissionsResult; otherwise the button state is refreshed
            // directly.
            if (MyPermissionCheck.checkPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO)) {
                MyPermissionCheck.toRequestPermis(this, null,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO);
            } else {
                refreshAudioPermission();
            }
        } else {
            refreshAudioPermission();
        }
    }

    private void refreshAudioPermission() {
        // The button is disabled first, so only a positive check from Utils.isHasAudioPermission
        // enables it.
        hasAudioPermission = Utils.isHasAudioPermission();
        btQdaAudio.setEnabled(false);
        //刷新录音权限
        if (hasAudioPermission) {
            btQdaAudio.setEnabled(true);
        } else {
            // The non-cancelable dialog has two exits: confirm runs this method again, showing the
            // dialog again until the check passes, and cancel closes the screen.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("此操作需要打开【录音权限】，去打开？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refreshAudioPermission();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Public entry points post to the handler, so a caller on any thread has its view work done on
     * the main thread.
     */
    public void resetRecording() {
        handler.sendEmptyMessage(25);
    }

    public void uploadAnswer() {
        handler.sendEmptyMessage(26);
    }

    private void commitAnswer() {

        // Trimmed, so whitespace-only text counts as empty.
        String desc = etQda.getText().toString().trim();

        // A new answer needs text or a fresh local recording; the other modes also accept existing
        // server audio, which relies on audioUrl having been set to null when empty.
        if (uploadWhat.equals("upload_answer")) {
            if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(audioPath)) {
                Utils.showTopToast(this, "您还没有输入任何内容");
                return;
            }
        } else {
            if (TextUtils.isEmpty(desc) && audioUrl == null && audioPath == null) {
                Utils.showTopToast(this, "您还没有输入任何内容");
                return;
            }
        }

        // The commit view is disabled and marked selected before posting and restored only on
        // failure, which blocks a second submit; success finishes the screen instead.
        tvQdaCommit.setClickable(false);
        tvQdaCommit.setSelected(true);
        FragmentManager fm = getSupportFragmentManager();
        BufferDialogFragment bufferDg = BufferDialogFragment.newInstance();
        // The non-cancelable buffer dialog is found again by this tag in both callbacks to dismiss
        // it.
        bufferDg.setCancelable(false);
        bufferDg.show(fm, "buffer_dg_answer");

        HashMap<String, String> params = buildParams();
        // audioPath is passed as it is, null when no new recording exists.
        OkHttpUtil.getInstance().postParamAndFile(uploadWhat, params, audioPath, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onFailed(String result) {
                Log.i("mylog", "up fail : " + result);
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("buffer_dg_answer");
                dialogFragment.dismiss();
                // View changes go through runOnUiThread because the callback may come on the HTTP
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(QuesAnswerActivity.this, "上传失败");
                        tvQdaCommit.setClickable(true);
                        tvQdaCommit.setSelected(false);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                Log.i("mylog", "up success : " + result);
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("buffer_dg_answer");
                dialogFragment.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(QuesAnswerActivity.this, "提交成功！");
                        // Message 23 sets the result and finishes the screen 300 ms later.
                        handler.sendEmptyMessageDelayed(23, 300);
                    }
                });
            }
        });
    }

    private HashMap<String, String> buildParams() {
        String answerDesc = etQda.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from the t_user_name preference, falling back to user_name when that
        // is empty.
        String userId = SPUtil.getString(this, "t_user_name", "");
        if (TextUtils.isEmpty(userId)) {
            userId = SPUtil.getString(this, "user_name");
        }
        String key;
        // Each branch leaves one pair in key and userId for the shared put below: IsPers for a new
        // answer, IsDel for an edit, UserID for a discussion.
        if (uploadWhat.equals("upload_answer")) {
            map.put("QuestionID", topicId);
            map.put("RecordTime", String.valueOf(recordTime));
            map.put("AnswerDesc", answerDesc);
            key = "UserID";
            map.put(key, userId);
            key = "IsPers";
            userId = String.valueOf(isPers);
        } else if (uploadWhat.equals("upload_change_answer")) {
            int isDelInt = 0;
            // Edit mode sends RecordTime 0 unless a new recording exists; a reset followed by text
            // only gives audioPath null and audioDeleted true, so RecordTime 0 and IsDel 1, while
            // keeping the old audio gives RecordTime 0 and IsDel 0.
            int uploadTime = recordTime;
            if (audioPath == null) {
                uploadTime = 0;
            }
            if (TextUtils.isEmpty(audioPath) && audioDeleted) {
                isDelInt = 1;
            }
            map.put("AnswerID", answerId);
            map.put("RecordTime", String.valueOf(uploadTime));
            // Only the edit mode passes the description through Md5Utils.getBase64; the other
            // modes send it as typed.
            map.put("AnswerDesc", Md5Utils.getBase64(answerDesc));
            map.put("UserID", userId);
            map.put("IsPers", String.valueOf(isPers));
            key = "IsDel";
            userId = String.valueOf(isDelInt);

        } else {
            map.put("TopicID", topicId);
            map.put("RecordTime", String.valueOf(recordTime));
            map.put("DiscussionDesc", answerDesc);
            key = "UserID";
        }
        map.put(key, userId);
        return map;
    }

    private class RecordFinishListener implements AudioRecordButton.AudioFinishRecorderListener {
        @Override
        public void onFinished(float seconds, String filePath) {
            // Math.round gives whole seconds, e.g. 4.5 s becomes 5 and 4.4 s becomes 4; message 21
            // then swaps the record button for the playback area.
            recordTime = Math.round(seconds);
            audioPath = filePath;
            handler.sendEmptyMessage(21);
        }
    }

    private static class MessageHandler extends Handler {
        /**
         * A static class with a weak reference, so queued and delayed messages do not keep a
         * finished activity alive; a message that arrives after the activity is gone is dropped.
         */
        private WeakReference<QuesAnswerActivity> activityRef;

        public MessageHandler(QuesAnswerActivity activity) {
            this.activityRef = new WeakReference<QuesAnswerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // activity is taken from the weak reference for each message.
            QuesAnswerActivity activity = activityRef.get();
            if (activity == null) return;
            MyProgressCircle drawable;
            switch (msg.what) {
                case 21://显示语音播放区
                    activity.btQdaAudio.setVisibility(View.GONE);
                    activity.llQdaPlay.setVisibility(View.VISIBLE);
                    activity.ivQdaPlay.setImageResource(R.drawable.icon_audio_play);
                    activity.tvQdaTime.setText("语音时长" + activity.recordTime + "秒");
                    // The ring is static (false) until playback starts.
                    drawable = new MyProgressCircle(activity.recordTime, false);
                    activity.ivQdaPlay.setBackground(drawable);
                    break;
                case 22: //播放完成
                    // Returns the controls to idle after completion or a failed download; the ring
                    // on the button is left as it is.
                    activity.isPlaying = false;
                    activity.canPlay = true;
                    activity.tvQdaAgain.setVisibility(View.VISIBLE);
                    activity.ivQdaPlay.setImageResource(R.drawable.icon_audio_play);
                    break;
                case 23: //上传完成，回传结果
                    // Result codes 31, 51 and 32 tell the caller which mode finished; the uploaded
                    // local recording is then deleted.
                    if (activity.uploadWhat.equals("upload_answer")) {
                        activity.setResult(31);
                    } else if(activity.uploadWhat.equals("upload_change_answer")) {
                        activity.setResult(51);
                    } else {
                        activity.setResult(32);
                    }
                    if (!TextUtils.isEmpty(activity.audioPath)) {
                        Utils.deleteDir(new File(activity.audioPath));
                    }
                    activity.finish();
                    break;
                case 25:
                    // Discards all audio: shows the record button again, stops the player and the
                    // recorder, clears both sources and sets audioDeleted so an edit post sends
                    // IsDel 1.
                    activity.btQdaAudio.setVisibility(View.VISIBLE);
                    activity.llQdaPlay.setVisibility(View.GONE);
                    MyMediaManager.release();
                    activity.audioManager.cancel();
                    activity.audioPath = null;
                    activity.audioUrl = null;
                    activity.audioDeleted = true;
                    break;
                case 26:
                    activity.commitAnswer();
                    break;
                case 36:
                    activity.checkAudioPermission();
                    break;
                case 56://缓冲完成
                    // Uses audioLength because only server audio from the intent is buffered.
                    drawable = new MyProgressCircle(activity.audioLength, true);
                    activity.ivQdaPlay.setBackground(drawable);
                    break;
            }
        }
    }

    private class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion is forwarded as message 22 so the idle state is restored through the
            // handler.
            handler.sendEmptyMessage(22);
        }
    }

    private class BufferCallback implements BufferAudioListener {
        @Override
        public void onSucceed(String path) {
            // Stopped while buffering: the audio is kept for the next tap but not played.
            if (!isPlaying) return;
            // Message 56 adds the animated ring before the downloaded file starts playing.
            handler.sendEmptyMessage(56);
            MyMediaManager.playSound(path, new MediaCompletionListener());
        }

        @Override
        public void onFailed() {
            // Called on the download thread: the toast and the play button's reset go to the main thread.
            runOnUiThread(() -> Utils.showTopToast(QuesAnswerActivity.this, "缓冲失败"));
            // Message 22 returns the play button to idle so the user can tap again.
            handler.sendEmptyMessage(22);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MyPermissionCheck.T_ACCESS:
                // Only the first result is checked; an empty array, which Android returns when the
                // request is interrupted, counts as a denial and shows the request dialog.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MyPermissionCheck.showShouldRequestDialog(this, null,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO);
                } else {

                    refreshAudioPermission();
                }
                break;
        }
    }
}
