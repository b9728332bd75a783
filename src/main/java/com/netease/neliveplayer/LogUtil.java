/*
 * Filters messages by level and prints them to logcat under the tag NELivePlayer. Once init has
 * picked a log file, each message is also appended to it as a timestamped line.
 */
package com.netease.neliveplayer;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Player log: messages at or above logLevel go to logcat and, after init(), to a file in javaLogPath.
 */
public class LogUtil {
    /**
     * Android priorities are ordered ints, so with DEBUG (3) a VERBOSE (2) message is dropped and
     * INFO (4) or higher passes.
     */
    public int logLevel = Log.DEBUG;
    public String javaLogPath;
    public String jniLogPath;
    private File logFile;

    public void init() {
        if (javaLogPath == null) return;
        new File(javaLogPath).mkdirs();
        if (jniLogPath != null) new File(jniLogPath).mkdirs();
        // The millisecond timestamp makes each init start a new file instead of reusing the last
        // one.
        logFile = new File(javaLogPath, "log-java-" + System.currentTimeMillis() + ".log");
    }

    public void log(int level, String msg, String type) {
        if (level < logLevel) return;
        Log.println(level, "NELivePlayer", msg);
        if (logFile == null) return;
        try {
            // The file is opened in append mode and closed for each message, so no handle stays
            // open between calls. Write errors are swallowed and never reach the caller.
            FileWriter w = new FileWriter(logFile, true);
            try {
                w.write(new Date() + " [" + type + "] " + msg + "\n");
            } finally {
                w.close();
            }
        } catch (IOException ignored) {
        }
    }
}
