package com.talrilia.yougudashi.audio;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.talrilia.yougudashi.util.Utils;

/**
 * Hold to record a voice answer, release to finish; sliding off the button and releasing cancels.
 * A finished recording is handed to onFinished(seconds, filePath).
 */
public class AudioRecordButton extends Button {
    private static final int STATE_NORMAL = 1, STATE_RECORDING = 2, STATE_WANT_CANCEL = 3;
    private int state;
    private long startTime;
    private MyAudioManager audioManager;
    private AudioFinishRecorderListener listener;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeState(STATE_NORMAL);
    }

    public String getAudioDir() {
        return Utils.getFileFolder(getContext(), "audio");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    private void changeState(int newState) {
        state = newState;
        setSelected(newState != STATE_NORMAL);
        setText(newState == STATE_NORMAL ? "按住 说话" : newState == STATE_RECORDING ? "松开 结束" : "松开手指，取消发送");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                audioManager = MyAudioManager.getInstance(getAudioDir());
                if (audioManager.prepareAudio()) {
                    startTime = SystemClock.elapsedRealtime();
                    changeState(STATE_RECORDING);
                } else {
                    Utils.showTopToast(getContext(), "录音失败，请检查录音权限");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NORMAL) {
                    int slop = getHeight();
                    boolean out = event.getX() < 0 || event.getX() > getWidth()
                            || event.getY() < -slop || event.getY() > getHeight() + slop;
                    changeState(out ? STATE_WANT_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
                boolean up = event.getAction() == MotionEvent.ACTION_UP;
                if (state == STATE_RECORDING && up && seconds >= 1f) {
                    audioManager.release();
                    if (listener != null) listener.onFinished(seconds, audioManager.getCurrentFilePath());
                } else if (state != STATE_NORMAL) {
                    audioManager.cancel();
                    if (state == STATE_RECORDING && up) Utils.showTopToast(getContext(), "录音时间太短");
                }
                changeState(STATE_NORMAL);
                break;
        }
        return true;
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
