package com.talrilia.yougudashi.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records voice answers with MediaRecorder into one folder, a new AMR file each time.
 */
public class MyAudioManager {
    private static MyAudioManager instance;
    private String dir;
    private MediaRecorder recorder;
    private String currentFilePath;

    private MyAudioManager(String dir) {
        this.dir = dir;
    }

    public static synchronized MyAudioManager getInstance(String dir) {
        if (instance == null) {
            instance = new MyAudioManager(dir);
        }
        return instance;
    }

    /** Starts recording; false when the recorder could not start. */
    boolean prepareAudio() {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, UUID.randomUUID().toString() + ".amr");
            currentFilePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            cancel();
            return false;
        }
    }

    String getCurrentFilePath() {
        return currentFilePath;
    }

    /** Stops recording and keeps the file. */
    void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop() throws when nothing was recorded yet
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Stops recording and deletes the current file. */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }
}
