/*
 * Wraps a native streaming player behind the BasePlayer API. Java methods forward playback calls
 * to native methods. Native code calls back through postEventFromNative, onNativeInvoke and
 * onSelectCodec, and events are re-posted onto a Handler so listeners run on a looper thread. For
 * live paths, prepareAsync first blocks up to three seconds on a pull-URL lookup, takes a pull URL
 * and buffer tuning from the answer, validates that tuning, then hands the URL to native and
 * starts preparing. After prepare, Timer tasks sample statistics each second, upload batches,
 * trigger native buffer adjustment and report connection status. Several flags are static fields
 * shared by every instance, and release resets them.
 */
package com.netease.neliveplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.annotations.AccessedByNative;
import com.netease.neliveplayer.annotations.CalledByNative;
import com.netease.neliveplayer.proxy.GslbCallback;
import com.netease.neliveplayer.proxy.GslbManager;
import com.netease.neliveplayer.proxy.HttpRequest;
import com.netease.neliveplayer.proxy.NEGslbOutParam;
import com.netease.neliveplayer.proxy.SdkParams;
import com.netease.neliveplayer.proxy.TacticsManager;
import com.netease.neliveplayer.proxy.TacticsParser;
import com.netease.neliveplayer.util.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one native player; most public calls are thin forwards to the native methods
 * declared below, while this class adds URL handling, wake and screen control, statistics timers
 * and event dispatch.
 */
public final class NEMediaPlayer extends BasePlayer {
    public static final String VERSION = "v1.2.2";
    /**
     * VERSION with a platform suffix; it is handed to StatisticsReporter.setConfig, so it ends up
     * in uploaded statistics.
     */
    public static final String SDK_VERSION = "v1.2.2" + "-and";
    /**
     * Intent action broadcast by sendNoRecordPermissionEvent through the static mContext.
     */
    public static final String NELP_RELEASE_SUCCESS = "NELP_RELEASE_SUCCESS";

    //------------------------------------------
    // options category
    public final int OPT_CATEGORY_FORMAT = 1;
    /**
     * Categories are the first argument of setOption; prepareAsync sets reconnect under format,
     * framedrop under player and skip_loop_filter under codec.
     */
    public final int OPT_CATEGORY_CODEC = 2;
    public final int OPT_CATEGORY_SWS = 3;
    public final int OPT_CATEGORY_PLAYER = 4;

    //------------------------------------------
    // MediaFormat fields
    public final int SDL_FCC_YV12 = 0x32315659; // YV12
    public final int SDL_FCC_RV16 = 0x36315652; // RGB565
    public final int SDL_FCC_RV32 = 0x32335652; // RGBX8888

    //------------------------------------------
    // Player Constants
    public final int PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND = 10001;
    public final int PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND = 10002;
    public final int FFP_PROP_FLOAT_PLAYBACK_RATE = 10003;

    private static final int MEDIA_NOP = 0; // interface test message

    /**
     * MEDIA_* values are the what codes native posts through postEventFromNative;
     * PlayerEventHandler.handleMessage switches on them and only logs codes it does not know.
     */
    private static final int MEDIA_PREPARED = 1;

    private static final int MEDIA_PLAYBACK_COMPLETE = 2;

    private static final int MEDIA_BUFFERING_UPDATE = 3;

    private static final int MEDIA_SEEK_COMPLETE = 4;

    private static final int MEDIA_SET_VIDEO_SIZE = 5;

    private static final int MEDIA_ERROR = 100;

    private static final int MEDIA_INFO = 200;
    /**
     * FFP_PROP_INT64_* ids are read through _getPropertyLong; every getter below passes 0 as the
     * default value.
     */
    public final int FFP_PROP_INT64_SELECTED_VIDEO_STREAM = 20001;
    public final int FFP_PROP_INT64_SELECTED_AUDIO_STREAM = 20002;

    public final int FFP_PROPV_DECODER_UNKNOWN = 0;
    public final int FFP_PROPV_DECODER_AVCODEC = 1;
    public final int FFP_PROPV_DECODER_MEDIACODEC = 2;
    public final int FFP_PROPV_DECODER_VIDEOTOOLBOX = 3;
    public final int FFP_PROP_INT64_VIDEO_CACHED_DURATION = 20005;
    public final int FFP_PROP_INT64_AUDIO_CACHED_DURATION = 20006;
    public final int FFP_PROP_INT64_VIDEO_CACHED_BYTES = 20007;
    public final int FFP_PROP_INT64_AUDIO_CACHED_BYTES = 20008;
    public final int FFP_PROP_INT64_VIDEO_CACHED_PACKETS = 20009;
    public final int FFP_PROP_INT64_AUDIO_CACHED_PACKETS = 20010;
    public final int FFP_PROP_INT64_VIDEO_DECODER = 20003;
    public final int FFP_PROP_INT64_AUDIO_DECODER = 20004;

    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_VIDEO_PARSE_ERROR = 800;
    /**
     * Shares the number 10001 with PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND, but this one is a
     * message code and that one a property id, so they never meet.
     */
    protected static final int MEDIA_SET_VIDEO_SAR = 10001;
    private static final int MEDIA_BUFFERING_DURATION = 6;
    /**
     * A MEDIA_INFO event whose arg1 equals this makes postEventFromNative call start() right away
     * on the native calling thread, before the event is queued.
     */
    private static final int NELP_STARTED_AS_NEXT = 2;

    private static final String TAG = NEMediaPlayer.class.getName();

    /**
     * Written by native code; handleMessage drops every queued event while this reads 0.
     */
    @AccessedByNative
    private long mNativeMediaPlayer;
    @AccessedByNative
    private int mNativeSurfaceTexture;

    @SuppressWarnings("unused")
    @AccessedByNative
    private long mNativeMediaDataSource;

    /**
     * Static, so all players share one context: prepareAsync stores it, release clears it, and the
     * static broadcast helper reads it.
     */
    private static Context mContext;
    /**
     * Set false by prepareAsync and true at the end of release; the timer tasks check it before
     * calling into native code.
     */
    private static boolean mRelease;
    private static boolean mReleaseSuccess;
    /**
     * Static prepared flag set on MEDIA_PREPARED and cleared by release; MEDIA_ERROR uses it to
     * tell a failure before the first prepare from one during playback.
     */
    private static boolean mPrepared;
    /**
     * Guards the backup-URL fallback so MEDIA_ERROR switches URL at most once per release cycle.
     */
    private static boolean urlSwitched;
    private static boolean isNeteaseURL;
    private static boolean isNeteaseLiveURL;
    /**
     * Number of pull URLs in the last lookup answer; the default of 1 means the fallback in
     * MEDIA_ERROR never fires.
     */
    private static int cdnCount = 1;

    private TelephonyManager mTelephoneManager;
    private ConnectivityManager mConnectivityManager;

    private int mVideoWidth;
    private int mVideoHeight;

    private int mVideoSarNum;
    private int mVideoSarDen;

    /**
     * The path as given to setDataSource; mMediaFileName starts equal to it and may be replaced by
     * a looked-up pull URL, which is what native receives.
     */
    private String mDataSource;

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * The screen stays on only while both this and mStayAwake are true; see updateSurfaceScreenOn.
     */
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;

    private NativeInvokeListener mOnNativeInvokeListener;
    private ControlMessageListener mOnControlMessageListener;
    private CodecSelectListener mOnMediaCodecSelectListener;

    @AccessedByNative
    private int mListenerContext;

    private SurfaceHolder mSurfaceHolder;
    /**
     * Null only when neither the constructing thread nor the process has a looper;
     * postEventFromNative then drops events.
     */
    private PlayerEventHandler mEventHandler;
    private LogUtil mNELogUtil;

    /**
     * Per-instance guards for initPlayer; release clears them, and a new instance always starts
     * with both false.
     */
    private boolean libload_flag = false;
    private boolean nativeInit_flag = false;
    private int mLogLevel = Log.DEBUG;
    private boolean isRTMP;
    private boolean isHTTP;

    //-----------------------------------------
    // statistics
    private StatisticsData mStatistics;
    /**
     * Last value carried by MEDIA_BUFFERING_DURATION; the same value is appended to the current
     * statistics batch.
     */
    public int mBufferingDuration;
    /**
     * Each Timer is paired with an On flag so release and cancelStatics cancel only timers that
     * were actually started.
     */
    private Timer mtStatisticsTask;
    private boolean mStatisticsTimerOn = false;
    private Timer mtSendLogTask;
    private boolean mSendLogTaskOn = false;
    private Timer mtAdjustJitterBufferTask;
    private boolean mAdjustJitterBufferTimerOn;
    private Timer mtAdjustBufferSizeTask;
    private boolean mAdjustBufferSizeTimerOn;
    /**
     * Eight ints filled by _GetStatisticsData; getStatisticsData maps indices 0 to 7 in the field
     * order of StatisticsData.
     */
    private int[] mStatisticsArray;
    /**
     * Sampling period in seconds; the batch holds SEND_STATISTICS_LOG_INTERVAL /
     * mStatisticsInterval slots, 60 / 1 = 60, and SendLogTask fires every mStatisticsInterval *
     * 1000 = 1000 ms.
     */
    private int mStatisticsInterval = 1;
    public final int SEND_STATISTICS_LOG_INTERVAL = 60; // second

    /**
     * Base directory for deviceId.txt; only the no-argument constructor assigns it.
     */
    private File mAppFileDirectory;


    private boolean mSendStatisticsLog = false;
    private StatisticsReporter mNeStatisticsLog;
    /**
     * The per-sample arrays form one batch indexed by mNum; they are allocated in setStatisticsLog
     * and flushed by sendLog.
     */
    private long[] mStatisticsPrintTimeArray;
    private int[] mStatisticsVideoReceiveBitRateArray;
    private int[] mStatisticsVideoReceiveFrameRateArray;
    private int[] mStatisticsVideoPlayFrameRateArray;
    private int[] mStatisticsAudioReceiveBitRateArray;
    private int[] mStatisticsBlockNumberArray;
    private int[] mStatisticsFlushBufferNumberArray;
    /**
     * Grows by one string per buffering-duration event and is cleared each time a batch is sent.
     */
    private ArrayList<String> mBufferingDurationArray;

    /**
     * Creation time in milliseconds as a decimal string, passed to StatisticsReporter.setConfig.
     */
    private String mCreateTime;

    //statistics params
    private static boolean mMediaCodecOn = false;
    /**
     * Next free slot in the batch arrays, from 0 to batch size minus one; sendLog resets it to 0
     * after each upload.
     */
    private int mNum;

    private native void _setBufferStrategy(int bufferStrategy);

    private native void _setDataSource(String path, String[] keys, String[] values) throws IOException;

    private native long _getPropertyLong(int property, long defaultValue);

    private native void _setPropertyLong(int property, long value);

    private native float _getPropertyFloat(int property, float defaultValue);

    private native void _setPropertyFloat(int property, float value);

    private native void _setStreamSelected(int stream, boolean select);


    /**
     * Writes the playback-rate property directly, without the 0.5 to 2.0 clamp that
     * setPlaybackSpeed applies.
     */
    public void setSpeed(float speed) {
        this._setPropertyFloat(FFP_PROP_FLOAT_PLAYBACK_RATE, speed);
    }

    /**
     * Reads the same playback-rate property that setSpeed writes.
     */
    public float getSpeed(float defaultSpeed) {
        return _getPropertyFloat(FFP_PROP_FLOAT_PLAYBACK_RATE, 0.0f);
    }

    private native void _setVideoSurface(Surface surface);

    public native void _prepareAsync();

    private native void _start();

    private native void _stop();

    private native void _pause();

    public native void _setMute(boolean mute);

    private native void _release();

    private native void _reset();

    private native void _setLoopCount(int loopCount);

    private native int _getLoopCount();

    private native void _setPlaybackSpeed(float speed);

    private native void _setLogPath(String path);

    private native void _setLogLevel(int level);

    private native Bundle _getMediaMeta();

    private native String _getVideoCodecInfo();

    private native String _getAudioCodecInfo();

    private native float[] _getAudioQueue();

    private native void _setOption(int category, String name, long value);

    private native void _setOption(int category, String name, String value);

    private native void _setLaunchDelay(int launchDelay);

    private native void _setBufferTime(int bufferTime);

    public native void _setBufferParam(int jitterBufferSize, int jitterBufferMin, int jitterBufferMax, int jitterBufferUpDuration, int jitterBufferDownDuration, int jitterBufferUpH, int jitterBufferUpL, int jitterBufferDown, int flushBufferSize, int flushBufferDurationH, int flushBufferDurationM, int flushBufferDurationL, int aBufferTime, int aJitterBufferSize, int aJitterBufferMin, int aJitterBufferMax, int aJitterBufferUpDuration, int aJitterBufferDownDuration, int aJitterBufferUpH, int aJitterBufferUpL, int aJitterBufferDown, int aFlushBufferSize, int aFlushBufferDurationH, int aFlushBufferDurationM, int aFlushBufferDurationL);

    public native String _getVersion();

    public native boolean _getSnapshot(Bitmap snapshot);

    private native void native_finalize();

    private static native void native_init();

    private native void native_message_loop(Object weakThiz);

    private native void native_setup(Object weakThiz);

    public float getVideoOutputFramesPerSecond() {
        return _getPropertyFloat(PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND, 0.0f);
    }

    public float getVideoDecodeFramesPerSecond() {
        return _getPropertyFloat(PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND, 0.0f);
    }

    /**
     * The decoder property is a long on the native side and is narrowed to int here.
     */
    public int getVideoDecoder() {
        return (int) _getPropertyLong(FFP_PROP_INT64_VIDEO_DECODER, 0L);
    }

    public long getVideoCachedDuration() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_DURATION, 0L);
    }

    public long getAudioCachedDuration() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_DURATION, 0L);
    }

    public long getVideoCachedBytes() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_BYTES, 0L);
    }

    public long getAudioCachedBytes() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_BYTES, 0L);
    }

    public long getVideoCachedPackets() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_PACKETS, 0L);
    }

    public long getAudioCachedPackets() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_PACKETS, 0L);
    }

    public native static void native_setLogLevel(int level);

    public native static void native_profileBegin(String libName);

    public native static void native_profileEnd();

    public static String getColorFormatName(int mediaCodecColorFormat) {
        return _getColorFormatName(mediaCodecColorFormat);
    }

    private native static String _getColorFormatName(int mediaCodecColorFormat);

    @Override
    public native void setVolume(float leftVolume);

    @Override
    public native long getCurrentPosition();

    public native int getAudioSessionId();

    @Override
    public native long getDuration();

    @Override
    public native long getPlayableDuration();

    @Override
    public native void seekTo(long msec);

    @Override
    public native boolean isPlaying();

    /**
     * Default loader; loadLibrariesOnce falls back to it when given null, and the no-argument
     * constructor passes it along.
     */
    private static final LibLoader sLocalLibLoader = new LibraryLoader();

    /**
     * Volatile so a read outside the lock sees the value written inside the class-level
     * synchronized blocks below.
     */
    private static volatile boolean mIsNativeInitialized = false;
    private static volatile boolean mIsLibLoaded = false;

    /**
     * Static flag shared by every player that coordinates buffering start and end notices across
     * the one-second delay in handleMessage.
     */
    private static AtomicBoolean timeOut = new AtomicBoolean(false);
    /**
     * Lookup progress flags; release clears them, and onDownTacticsFinished and onDownTacticsError
     * set them.
     */
    private boolean bGetDownTacticsStart;
    private boolean mtGetDownTacticsSuccess;
    private boolean mtGetDownTacticsFinished;
    private String mLogPath;
    private String mLogJavaPath;

    /**
     * Loads the three native libraries once per process under the class lock, in the same order
     * initPlayer uses; later calls do nothing.
     */
    public static void loadLibrariesOnce(LibLoader libLoader) {
        synchronized (NEMediaPlayer.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null)
                    libLoader = sLocalLibLoader;

                libLoader.loadLibrary("nelpengine");
                libLoader.loadLibrary("nelprender");
                libLoader.loadLibrary("neliveplayer");

                mIsLibLoaded = true;
            }
        }
    }

    /**
     * Produces year-month-day-hour-minute-second stamps for the JNI log file name built in
     * setLogPath.
     */
    private DateFormat formatter_file_name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    private String mLogJNIPath;

    /**
     * Runs native_init at most once per process under the class lock; initPlayer keeps its own
     * per-instance flag instead.
     */
    private static void initNativeOnce() {
        synchronized (NEMediaPlayer.class) {
            if (!mIsNativeInitialized) {
                native_init();

                mIsNativeInitialized = true;
            }
        }
    }

    /**
     * Tuning values copied in by onDownTacticsFinished; prepareAsync checks them against fixed
     * ranges before passing them to native.
     */
    private boolean mBCenterSchedule;
    private int mLaunchDelay;
    private int mBufferTime;
    private int mJitterBufferSize;
    private int mJitterBufferMin;
    private int mJitterBufferMax;
    private int mJitterBufferUpDuration;
    private int mJitterBufferDownDuration;
    private int mJitterBufferUpH;
    private int mJitterBufferUpL;
    private int mJitterBufferDown;
    private int mFlushBufferSize;
    private int mFlushBufferDurationH;
    private int mFlushBufferDurationM;
    private int mFlushBufferDurationL;
    private int mABufferTime;
    private int mAJitterBufferSize;
    private int mAJitterBufferMin;
    private int mAJitterBufferMax;
    private int mAJitterBufferUpDuration;
    private int mAJitterBufferDownDuration;
    private int mAJitterBufferUpH;
    private int mAJitterBufferUpL;
    private int mAJitterBufferDown;
    private int mAFlushBufferSize;
    private int mAFlushBufferDurationH;
    private int mAFlushBufferDurationM;
    private int mAFlushBufferDurationL;
    /**
     * Becomes true only through onDownTacticsFinished and gates the whole tuning block in
     * prepareAsync.
     */
    private boolean mUseDownTactics = false;


    /**
     * After initPlayer has run, sets the directory used to keep the generated device id.
     */
    public NEMediaPlayer() {
        this(sLocalLibLoader);
        mAppFileDirectory = Environment.getExternalStorageDirectory();
    }

    /**
     * Builds the player through initPlayer; the loader argument is not consulted here.
     */
    public NEMediaPlayer(LibLoader libLoader) {
        initPlayer();
    }

    /**
     * Records the creation time, loads and initialises native code when this instance has not done
     * so, picks the event looper, then registers with native through a weak reference.
     */
    private void initPlayer() {

        mCreateTime = Long.toString(System.currentTimeMillis());

        if (!libload_flag) {
            NEUtils.loadLibrary(mContext, "nelpengine");
            NEUtils.loadLibrary(mContext, "nelprender");
            NEUtils.loadLibrary(mContext, "neliveplayer");
            libload_flag = true;
        }

        if (!nativeInit_flag) {
            native_init();
            nativeInit_flag = true;
        }

        // Events are delivered on the constructing thread's looper when it has one, otherwise on
        // the main looper.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new PlayerEventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new PlayerEventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // Native receives only a WeakReference and hands it back as weakThiz in every callback, so
        // it can find the player without keeping it reachable.
        native_setup(new WeakReference<>(this));
    }

    /**
     * Filled by prepareAsync and parsePullUrls; index 0 of the pull-URL arrays is the URL played
     * first, and index 1 is the backup used by switchUrl.
     */
    SdkParams mSDKParams;
    NEGslbOutParam mOutParam;
    private String mHostPullUrl;
    private String mRequestID;
    private String GSLBPullUrl[];
    private String GSLBCdnType[];
    private boolean GSLBResolved[];

    /**
     * The steps run in a fixed order: optional blocking lookup, system services, options, lookup
     * tuning, statistics, tuning validation, then data source and native prepare. Each step reads
     * state the one before it writes.
     */
    @Override
    public void prepareAsync(Context context) {
        mRelease = false;
        mReleaseSuccess = false;
        mContext = context;

        // Live paths block here for up to 3000 ms while getDownTactics waits for the lookup
        // answer.
        if (mDataSource.contains(".live.example")) {
            NEGslbOutParam rets = getDownTactics(mDataSource, mContext);
            if (rets != null) {
                mRequestID = rets.requestId;
                parsePullUrls(rets);
                // Only a non-null first URL replaces mMediaFileName; otherwise the original path
                // is played.
                if(GSLBPullUrl[0]!=null){
                    mMediaFileName = GSLBPullUrl[0];
                }
            }
        }

        // getOperators, getDeviceID and getNetWorkType read these managers when setStatisticsLog
        // builds its configuration below.
        mTelephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // These options are applied before the data source and native prepare calls at the end of
        // this method.
        setOption(OPT_CATEGORY_FORMAT, "reconnect", 1);
        setOption(OPT_CATEGORY_PLAYER, "framedrop", 0);
        setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

        if (mDataSource.contains(".live.example")) {
            // Reads the tuning and the CDN type that getDownTactics and parsePullUrls stored in
            // mOutParam, and turns them into the tuning fields and mUseDownTactics.
            dealGslbResponse(mOutParam);
        }

        if (isNeteaseURL) {
            // Runs after the managers are fetched because the statistics configuration reads the
            // operator, device id and network type.
            setStatisticsLog(context, true);
        }

        if (mLogLevel <= Log.INFO && null != mNELogUtil) {
            mNELogUtil.log(Log.INFO, "mUseDownTactics = " + mUseDownTactics, "info");
        }

        if (mUseDownTactics) {
            // Launch delay and buffer time apply only when launch delay is smaller; for example
            // 500 and 3000 pass both range checks, while 5000 and 3000 set neither.
            if (mLaunchDelay < mBufferTime) {
                if (mLaunchDelay >= 100 && mLaunchDelay <= 10000) {
                    _setLaunchDelay(mLaunchDelay);
                }
                if (mBufferTime >= 1000 && mBufferTime < 20000) {
                    _setBufferTime(mBufferTime);
                }
            }

            // Every video value must sit in its range and satisfy min < max and min <= size <=
            // max. For example size 3000, min 2000, max 6000 passes. The audio values are passed
            // without checks, and one failed check skips the whole call.
            if (mJitterBufferSize >= 1000 && mJitterBufferSize <= 10000
                    && mJitterBufferMin >= 1000 && mJitterBufferMin <= 4000
                    && mJitterBufferMax >= 4000 && mJitterBufferMax <= 10000
                    && mJitterBufferUpDuration >= 3000 && mJitterBufferUpDuration <= 10000
                    && mJitterBufferDownDuration >= 5000 && mJitterBufferDownDuration <= 15000
                    && mJitterBufferUpH >= 5 && mJitterBufferUpH <= 50
                    && mJitterBufferUpL >= 5 && mJitterBufferUpL <= 30
                    && mJitterBufferDown >= 5 && mJitterBufferDown <= 30
                    && (mFlushBufferSize == 0 || (mFlushBufferSize >= 1000 && mFlushBufferSize <= 10000))
                    && mFlushBufferDurationH >= 10000 && mFlushBufferDurationH <= 60000
                    && mFlushBufferDurationM >= 8000 && mFlushBufferDurationM <= 30000
                    && mFlushBufferDurationL >= 5000 && mFlushBufferDurationL <= 20000
                    && mJitterBufferMin < mJitterBufferMax
                    && mJitterBufferSize >= mJitterBufferMin
                    && mJitterBufferSize <= mJitterBufferMax) {

                _setBufferParam(mJitterBufferSize, mJitterBufferMin, mJitterBufferMax,
                        mJitterBufferUpDuration, mJitterBufferDownDuration, mJitterBufferUpH,
                        mJitterBufferUpL, mJitterBufferDown, mFlushBufferSize,
                        mFlushBufferDurationH, mFlushBufferDurationM, mFlushBufferDurationL,
                        mABufferTime,
                        mAJitterBufferSize, mAJitterBufferMin, mAJitterBufferMax,
                        mAJitterBufferUpDuration, mAJitterBufferDownDuration, mAJitterBufferUpH,
                        mAJitterBufferUpL, mAJitterBufferDown, mAFlushBufferSize,
                        mAFlushBufferDurationH, mAFlushBufferDurationM, mAFlushBufferDurationL);
            }
        }

        // A failed data-source call is only printed; _prepareAsync still runs afterwards.
        try {
            _setDataSource(mMediaFileName, null, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        _prepareAsync();
    }

    @Override
    public void setBufferStrategy(int bufferStrategy) {
        _setBufferStrategy(bufferStrategy);
    }

    @Override
    public void start() {
        // Acquires any wake lock and updates keep-screen-on before native playback starts; stop
        // and pause release them first.
        stayAwake(true);
        _start();
    }

    @Override
    public void stop() {
        stayAwake(false);
        _stop();
    }

    @Override
    public void pause() {
        stayAwake(false);
        _pause();
    }

    @Override
    public void setMute(boolean isMute) {
        _setMute(isMute);
    }

    /**
     * Cancels each started timer before the native release, then clears references and resets the
     * static URL and fallback flags, so the next prepareAsync starts fresh.
     */
    @Override
    public void release() {
        stayAwake(false);
        updateSurfaceScreenOn();
        resetListeners();

        if (mStatisticsTimerOn) {
            mtStatisticsTask.cancel();
            mStatisticsTimerOn = false;
        }

        if (mSendLogTaskOn) {
            mtSendLogTask.cancel();
            mSendLogTaskOn = false;
        }

        if (mAdjustJitterBufferTimerOn) {
            mtAdjustJitterBufferTask.cancel();
            mAdjustJitterBufferTimerOn = false;
        }

        if (mAdjustBufferSizeTimerOn) {
            mtAdjustBufferSizeTask.cancel();
            mAdjustBufferSizeTimerOn = false;
        }

        if (mConnStatusTimerOn) {
            mtConnStatusTask.cancel();
            mConnStatusTimerOn = false;
        }

        // Timer tasks also check mRelease, which is set only after this returns.
        _release();

        mRelease = true;
        mTelephoneManager = null;
        mConnectivityManager = null;
        mWakeLock = null;
        mSurfaceHolder = null;
        mContext = null;

        bGetDownTacticsStart = false;
        mtGetDownTacticsFinished = false;
        mtGetDownTacticsSuccess = false;

        // Clearing these makes a later initPlayer load libraries and call native_init again.
        libload_flag = false;
        nativeInit_flag = false;
        mPrepared = false;

        mConnection = 0;
        isNeteaseURL = false;
        isNeteaseLiveURL = false;
        urlSwitched = false;
        cdnCount = 1;
    }

    /**
     * Also used by the MEDIA_ERROR fallback just before switchUrl. It clears queued events,
     * including a pending delayed buffering-start runnable, and keeps the SAR values and static
     * flags.
     */
    @Override
    public void reset() {
        stayAwake(false);
        _reset();
        // make sure none of the listeners get called anymore
        mEventHandler.removeCallbacksAndMessages(null);

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    public void resetListeners() {
        super.resetListeners();
        // The codec-select listener is kept here rather than in the base class, so it is cleared
        // separately; onSelectCodec then falls back to DefaultCodecSelector.
        mOnMediaCodecSelectListener = null;
    }

    @Override
    public void setLogLevel(int level) {
        // The cached level also gates every Java-side LogUtil call in this class.
        mLogLevel = level;
        _setLogLevel(level);
    }

    /**
     * Does nothing, so native resources are freed only when release is called.
     */
    @Override
    protected void finalize() {
    }

    /**
     * Acquires or releases the wake lock only when its held state differs from the request, then
     * records the request for the screen-on rule.
     */
    @SuppressLint("Wakelock")
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * Keep-screen-on needs a SurfaceHolder; with a bare Surface from setSurface there is nothing
     * to update.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Used by getNetWorkType for a mobile connection of unknown subtype. Any exception, such as a
     * missing TelephonyManager, counts as fast.
     */
    private boolean isFastMobileNetwork() {
        try {
            switch (mTelephoneManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true; // ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return false;
                default:
                    return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    private boolean mConnStatusTimerOn = false;
    private Timer mtConnStatusTask;

    /**
     * Alternates on each call: the first broadcasts NELP_RELEASE_SUCCESS and sets the flag, the
     * next only clears it.
     */
    private static void onVideoRelease() {
        if (!mReleaseSuccess) {
            sendNoRecordPermissionEvent();
            mReleaseSuccess = true;
        } else
            mReleaseSuccess = false;
    }

    @SuppressWarnings("unused")
    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        if (weakThiz == null) {
            return;
        }

        NEMediaPlayer mp = (NEMediaPlayer) ((WeakReference<?>) weakThiz).get();
        if (mp == null) {
            return;
        }


        if (what == MEDIA_INFO && arg1 == NELP_STARTED_AS_NEXT) {
            mp.start();
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    @SuppressWarnings({"unused", "unchecked"})
    @CalledByNative
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        Log.i(TAG, String.format(Locale.US, "onNativeInvoke %d", what));
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");

        @SuppressWarnings("rawtypes")
        WeakReference<NEMediaPlayer> weakPlayer = (WeakReference<NEMediaPlayer>) weakThiz;

        NEMediaPlayer player = weakPlayer.get();
        if (player == null)
            throw new IllegalStateException("<null weakPlayer>.onNativeInvoke()");

        NativeInvokeListener onNativeInvokeListener = player.mOnNativeInvokeListener;
        if (onNativeInvokeListener != null && onNativeInvokeListener.isHandled()) {
            return true;
        }

        // segment concat request from native code
        if (what == 65536) {
            ControlMessageListener listener = player.mOnControlMessageListener;
            if (listener != null) {
                // A missing key defaults to -1, so an absent index fails the check below.
                int segmentIndex = args.getInt("segment_index", -1);
                if (segmentIndex < 0)
                    throw new InvalidParameterException("onNativeInvoke(invalid segment index)");

                String newUrl = listener.getNewUrl();
                if (newUrl == null)
                    throw new RuntimeException(new IOException(
                            "onNativeInvoke() = <NULL newUrl>"));

                args.putString("url", newUrl);
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings({"unused", "unchecked"})
    @CalledByNative
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            return null;

        @SuppressWarnings("rawtypes")
        WeakReference<NEMediaPlayer> weakPlayer = (WeakReference<NEMediaPlayer>) weakThiz;

        NEMediaPlayer player = weakPlayer.get();
        if (player == null) {
            return null;
        }

        CodecSelectListener listener = player.mOnMediaCodecSelectListener;
        if (listener == null) {
            listener = DefaultCodecSelector.INSTANCE;
        }

        return listener.selectCodec(mimeType, profile, level);
    }

    /**
     * Holds the player weakly so queued messages do not keep it reachable; every case returns
     * after handling its message.
     */
    private static final class PlayerEventHandler extends Handler {
        private final WeakReference<NEMediaPlayer> playerRef;

        public PlayerEventHandler(NEMediaPlayer mp, Looper looper) {
            super(looper);
            playerRef = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            NEMediaPlayer player = playerRef.get();
            if (player == null || player.mNativeMediaPlayer == 0) {
                Log.w(TAG, "NEMediaPlayer went away with unhandled events");
                return;
            }

            switch (msg.what) {
                case MEDIA_PREPARED:
                    // mPrepared is static, so this marks all instances as prepared.
                    mPrepared = true;
                    player.notifyOnPrepared();

                    if (isNeteaseURL) {
                        // Connection code 1 is reported once prepare succeeds, and per-second
                        // statistics and buffer-adjust timers start.
                        player.sendConnectionStatusThread(1);
                        player.startStatisticsThread();
                    }

                    return;

                case MEDIA_PLAYBACK_COMPLETE:
                    player.stayAwake(false);
                    if (isNeteaseURL) {
                        // Playback end stops the statistics and adjust timers; any
                        // connection-status report already scheduled still goes out.
                        player.cancelStatics();
                    }
                    player.notifyOnCompletion();
                    return;

                case MEDIA_BUFFERING_UPDATE:
                    // arg1 is a buffered position in the units of getDuration. For example 30000
                    // against a duration of 120000 gives 25 percent. Negatives become 0, results
                    // over 100 become 100, and a zero duration reports 0.
                    long bufferPosition = msg.arg1;
                    if (bufferPosition < 0) {
                        bufferPosition = 0;
                    }

                    long percent = 0;
                    long duration = player.getDuration();
                    if (duration > 0) {
                        percent = bufferPosition * 100 / duration;
                    }
                    if (percent >= 100) {
                        percent = 100;
                    }

                    player.notifyOnBufferingUpdate((int) percent);
                    return;

                case MEDIA_SEEK_COMPLETE:
                    player.notifyOnSeekComplete();
                    return;

                case MEDIA_SET_VIDEO_SIZE:
                    // Size events reuse the last SAR, and SAR events reuse the last size, so
                    // listeners always get all four values together.
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth,
                            player.mVideoHeight,
                            player.mVideoSarNum,
                            player.mVideoSarDen);
                    return;

                case MEDIA_TIMED_TEXT:
                    return;

                case MEDIA_SET_VIDEO_SAR:
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth,
                            player.mVideoHeight,
                            player.mVideoSarNum,
                            player.mVideoSarDen);
                    return;

                case MEDIA_BUFFERING_DURATION:
                    player.mBufferingDuration = msg.arg1;
                    player.setBufferingDuration(player.mBufferingDuration);
                    return;

                case MEDIA_ERROR:
                    Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");

                    // when error occurs , change backup url to start play
                    if (!player.mPrepared && !urlSwitched && isNeteaseLiveURL && cdnCount > 1) {
                        // Before the first prepare, on a live path whose lookup returned more than
                        // one URL, the player resets and tries the backup URL once instead of
                        // reporting the error.
                        player.reset();
                        player.switchUrl();
                        urlSwitched = true;
                    } else {
                        // Errors that are not rerouted report connection code 2 when prepare never
                        // succeeded, or stop statistics when it did.
                        if (!player.mPrepared && isNeteaseURL) {
                            player.sendConnectionStatusThread(2);
                        }
                        if (isNeteaseURL && player.mPrepared) {
                            player.cancelStatics();
                        }
                        // When no error listener takes the error (notifyOnError returns false), it
                        // is also reported as completion.
                        if (!player.notifyOnError(msg.arg1, msg.arg2)) {
                            player.notifyOnCompletion();
                        }
                    }
                    player.stayAwake(false);
                    return;

                case MEDIA_INFO:
                    switch (msg.arg1) {
                        case NELP_FIRST_VIDEO_RENDERED: // video rendering start
                            Log.i(TAG, "Info: MEDIA_INFO_VIDEO_RENDERING_START\n");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            break;
                        case NELP_FIRST_AUDIO_RENDERED: // audio rendering start
                            Log.i(TAG, "Info: MEDIA_INFO_AUDIO_RENDERING_START\n");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            break;
                        case NELP_BUFFERING_START: // buffering start
                            Log.i(TAG, "Info: MEDIA_INFO_BUFFERING_START\n");
                            timeOut.set(false);
                            final int startExtra = msg.arg2;
                            // Told only if buffering has not ended within a second; the wait is a
                            // delayed post, since the end arrives on this same thread.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!timeOut.getAndSet(true)) {
                                        player.notifyOnInfo(NELP_BUFFERING_START, startExtra);
                                    }
                                }
                            }, 1000);
                            break;
                        case NELP_BUFFERING_END: // buffering end
                            Log.i(TAG, "Info: MEDIA_INFO_BUFFERING_END\n");
                            // Sets the flag whichever way: if the delayed start notice already
                            // fired, the end is reported too; if buffering ended within a second,
                            // neither notice is sent.
                            if (timeOut.getAndSet(true)) {
                                player.notifyOnInfo(msg.arg1, msg.arg2);
                            }
                            break;
                        default:
                            break;
                    }

                    // media codec state
                    if (msg.arg1 == 1001) {
                        // arg2 of 1 marks hardware decoding on and anything else off; the static
                        // flag is pushed to StatisticsReporter.
                        if (isNeteaseURL) {
                            if (msg.arg2 == 1)
                                mMediaCodecOn = true;//statistic params
                            else
                                mMediaCodecOn = false;//statistic params

                            player.setStatisticLogCodecType();
                        }
                    }
                    return;

                case MEDIA_VIDEO_PARSE_ERROR:
                    Log.e(TAG, "Error: MEDIA_VIDEO_PARSE_ERROR\n");
                    player.notifyOnVideoParseError();
                    return;

                case MEDIA_NOP: // interface test message - ignore
                    return;

                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    @Override
    public void getAudioQueue(AudioQueueInfo info) {
        if (info == null) {
            info = new AudioQueueInfo();
        }
        float[] queue = _getAudioQueue();
        info.queueDuration = queue[0];
        info.queueSize = queue[1];
        info.queueCount = (int) queue[2];
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public boolean getSnapshot(Bitmap bitmap) {
        return _getSnapshot(bitmap);
    }

    @Override
    public NEMediaInfo getMediaInfo() {
        NEMediaInfo info = new NEMediaInfo();
        info.mMediaPlayerName = "NELivePlayer";

        String videoInfo = _getVideoCodecInfo();
        if (!TextUtils.isEmpty(videoInfo)) {
            String[] dumps = videoInfo.split(",");
            if (dumps.length >= 2) {
                info.mVideoDecoderMode = dumps[0];
                info.mVideoStreamType = dumps[1];
            } else if (dumps.length > 0) {
                info.mVideoDecoderMode = dumps[0];
                info.mVideoStreamType = "";
            }
        }

        String audioInfo = _getAudioCodecInfo();
        if (!TextUtils.isEmpty(audioInfo)) {
            String[] dumps = audioInfo.split(",");
            if (dumps.length >= 2) {
                info.mAudioDecoderMode = dumps[0];
                info.mAudioStreamType = dumps[1];
            } else if (dumps.length > 0) {
                info.mAudioDecoderMode = dumps[0];
                info.mAudioStreamType = "";
            }
        }

        return info;
    }


    public Bundle getMediaMeta() {
        return _getMediaMeta();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Rates outside 0.5 to 2.0 fall back to normal speed; for example 3.0 becomes 1.0, while
        // 0.5 and 2.0 pass unchanged.
        if (speed < 0.5f || speed > 2.0f) {
            speed = 1.0f;
        }
        this._setPlaybackSpeed(speed);
    }

    /**
     * Looping is encoded as count 0 and a single play as 1; the same value goes to both the loop
     * option and the native loop count, and isLooping reads any count other than 1 as looping.
     */
    public void setLooping(boolean isLooping) {
        int value = isLooping ? 0 : 1;
        setOption(OPT_CATEGORY_PLAYER, "loop", value);
        _setLoopCount(value);
    }

    public boolean isLooping() {
        int loopCount = _getLoopCount();
        return loopCount != 1;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Sets the {@link android.view.Surface} to be used as the sink for the video portion of
     * the media.  This is similar to {@link #setDisplay(SurfaceHolder)}, but
     * does not support {@link #setScreenOnWhilePlaying(boolean)}.  Setting a
     * Surface will un-set any SurfaceHolder that was previously set.
     *
     * @param surface The {@link Surface} to be used for the video portion of the
     *                media.
     */
    @Override
    public void setSurface(Surface surface) {
        // Only warns; the Surface is still set and any previous holder dropped.
        if (mScreenOnWhilePlaying && surface != null) {
            Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        mSurfaceHolder = null;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    @Override
    public void setHardwareDecoder(boolean isOpen) {
        if(isOpen){
            setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
        } else {
            setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        mMediaCodecOn = isOpen;
    }

    @Override
    public void setShouldAutoplay(boolean shouldAutoplay) {
        setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", shouldAutoplay ? 1 : 0);
    }

    /**
     * The path is concatenated without a separator, so for "logs/" the Java logs go under
     * "logs/java/" and the JNI log is "logs/jni/log-jni-<stamp>-<millis>.log".
     */
    @Override
    public void setLogPath(int debug, String path) {
        mLogLevel = debug;
        mLogPath = path;

        mLogJavaPath = mLogPath + "java/";
        mLogJNIPath = mLogPath + "jni/";

        mNELogUtil = new LogUtil();
        mNELogUtil.logLevel = mLogLevel;
        mNELogUtil.javaLogPath = mLogJavaPath;
        mNELogUtil.jniLogPath = mLogJNIPath;
        mNELogUtil.init();

        long currentTime = System.currentTimeMillis();
        String fileName_Date = formatter_file_name.format(new Date());
        String logfilename = "log-jni" + "-" + fileName_Date + "-" + currentTime + ".log";
        _setLogPath(mLogJNIPath + logfilename);
    }

    /**
     * Seconds are converted to the option value by multiplying by 1000, so 10 becomes 10000. RTMP
     * uses rw_timeout and HTTP uses timeout. Other schemes and non-positive values are ignored.
     * The scheme flags come from setDataSource, so call this after it.
     */
    @Override
    public void setPlaybackTimeout(long value) {
        if (value <= 0) {
            return;
        }
        value *= 1000;
        String key = "";

        if (isRTMP) {
            key = "rw_timeout";
        } else if (isHTTP) {
            key = "timeout";
        } else {
            return;
        }

        setOption(OPT_CATEGORY_FORMAT, key, value);
    }

    /**
     * Allocates the batch arrays and registers the reporter configuration only when no reporter
     * exists yet; later calls only change the on/off flag.
     */
    public void setStatisticsLog(Context context, boolean isSendStatisticsLog) {
        if (mLogLevel <= Log.DEBUG && null != mNELogUtil) {
            mNELogUtil.log(Log.DEBUG, "set statistics log", "debug");
        }

        mSendStatisticsLog = isSendStatisticsLog;
        if (mSendStatisticsLog && null == mNeStatisticsLog) {
            mNeStatisticsLog = new StatisticsReporter();

            mStatisticsPrintTimeArray = new long[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mStatisticsVideoReceiveFrameRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mStatisticsVideoReceiveBitRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mStatisticsVideoPlayFrameRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mStatisticsAudioReceiveBitRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mStatisticsBlockNumberArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mStatisticsFlushBufferNumberArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
            mBufferingDurationArray = new ArrayList<String>();
            mNum = 0;

            if (null != mNeStatisticsLog)
                StatisticsReporter.setConfig(mCreateTime, SDK_VERSION,
                        mMediaFileName, mCdnType,
                        mRequestID, getOperators(),
                        getDeviceID(), getNetWorkType(),
                        getSessionID(), mMediaCodecOn);
        }
    }

    /**
     * Copies the first six of the eight sampled values into slot mNum. When all 60 slots are full,
     * it uploads the batch with the current resolution and buffering durations, then starts over
     * at slot 0.
     */
    public boolean sendLog() {
        if (mSendStatisticsLog) {
            mStatisticsPrintTimeArray[mNum] = System.currentTimeMillis();
            mStatisticsVideoReceiveBitRateArray[mNum] = mStatisticsArray[0];
            mStatisticsVideoReceiveFrameRateArray[mNum] = mStatisticsArray[1];
            mStatisticsVideoPlayFrameRateArray[mNum] = mStatisticsArray[2];
            mStatisticsAudioReceiveBitRateArray[mNum] = mStatisticsArray[3];
            mStatisticsBlockNumberArray[mNum] = mStatisticsArray[4];
            mStatisticsFlushBufferNumberArray[mNum] = mStatisticsArray[5];
            mNum++;

            if (mNum == (SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval)) {
                mNeStatisticsLog
                        .sendStatisticsLog(
                                mStatisticsPrintTimeArray,
                                mVideoWidth + "x" + mVideoHeight,
                                mStatisticsVideoReceiveFrameRateArray,
                                mStatisticsVideoPlayFrameRateArray,
                                mStatisticsVideoReceiveBitRateArray,
                                mStatisticsAudioReceiveBitRateArray,
                                mStatisticsBlockNumberArray,
                                mStatisticsFlushBufferNumberArray,
                                mBufferingDurationArray);
                mNum = 0;
                mBufferingDurationArray.clear(); //statistic params
            }
        }

        return true;
    }

    /**
     * Cancels the sampling, upload and adjust timers but not the connection-status timer, so a
     * pending status report still runs.
     */
    private void cancelStatics() {
        if (mLogLevel <= Log.DEBUG && null != mNELogUtil) {
            mNELogUtil.log(Log.DEBUG, "cancel statistics", "debug");
        }
        if (mStatisticsTimerOn) {
            mtStatisticsTask.cancel();
            mStatisticsTimerOn = false;
        }
        if (mSendLogTaskOn) {
            mtSendLogTask.cancel();
            mSendLogTaskOn = false;
        }

        if (mAdjustJitterBufferTimerOn) {
            mtAdjustJitterBufferTask.cancel();
            mAdjustJitterBufferTimerOn = false;
        }
        if (mAdjustBufferSizeTimerOn) {
            mtAdjustBufferSizeTask.cancel();
            mAdjustBufferSizeTimerOn = false;
        }
    }

    private void setStatisticLogCodecType() {
        StatisticsReporter.setHardware(mMediaCodecOn);
    }

    /**
     * Must run after prepare because the adjust tasks call native buffer code. Sampling and upload
     * start only for marked URLs; the two adjust timers start for every source.
     */
    private void startStatisticsThread() {
        if (mLogLevel <= Log.DEBUG && null != mNELogUtil) {
            mNELogUtil.log(Log.DEBUG, "start statistics thread", "debug");
        }

        // Allocated before any timer starts so the first StatisticsTask has somewhere to write.
        mStatisticsArray = new int[8];

        if (isNeteaseURL) {
            mtStatisticsTask = new Timer();
            mtStatisticsTask.schedule(new StatisticsTask(mtStatisticsTask), 0L, 1000L);
            mStatisticsTimerOn = true;

            mtSendLogTask = new Timer();
            // Uploading starts one second after sampling, so the first slot is copied after at
            // least one sample has been taken.
            mtSendLogTask.schedule(new SendLogTask(mtSendLogTask), 1000L, mStatisticsInterval * 1000);
            mSendLogTaskOn = true;
        }

        mtAdjustJitterBufferTask = new Timer();
        mtAdjustJitterBufferTask.schedule(new AdjustJitterBufferTask(mtAdjustJitterBufferTask), 0L, 1000L);
        mAdjustJitterBufferTimerOn = true;

        mtAdjustBufferSizeTask = new Timer();
        mtAdjustBufferSizeTask.schedule(new AdjustBufferSizeTask(mtAdjustBufferSizeTask), 0L, 1000L);
        mAdjustBufferSizeTimerOn = true;
    }

    /**
     * Returns nextInt(end) reduced modulo the range size, plus start. For start 0 and end 9999
     * this yields 0 to 9998.
     */
    public int getRandomNum(int start, int end) {
        Random random = new Random();
        return random.nextInt(end) % (end - start + 1) + start;
    }

    /**
     * Joins eight such numbers without zero padding, so the length of the id varies from call to
     * call.
     */
    public String getSessionID() {
        int start = 0;
        int end = 9999;

        String sessionID = Integer.toString(getRandomNum(start, end)) + Integer.toString(getRandomNum(start, end)) + Integer.toString(getRandomNum(start, end)) +
                Integer.toString(getRandomNum(start, end)) + Integer.toString(getRandomNum(start, end)) + Integer.toString(getRandomNum(start, end)) +
                Integer.toString(getRandomNum(start, end)) + Integer.toString(getRandomNum(start, end));
        return sessionID;
    }

    /**
     * Reuses the id stored in deviceId.txt under mAppFileDirectory. When none is stored, it makes
     * one from three numbers up to 9998 and one up to 998 and writes it back. Read and write
     * failures are only printed.
     */
    private String getRandomDevice() {
        int start = 0;
        int end1 = 9999;
        int end2 = 999;
        String deviceID = null;
        mTxtFilePath = mAppFileDirectory + "/deviceId.txt";
        try {
            deviceID = readSDFile(mTxtFilePath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // readSDFile returns the text "null" when the file is absent, which is the only case that
        // triggers generation.
        if (!("null".equals(deviceID))) {
            return deviceID;
        } else {

            int num1 = getRandomNum(start, end1);
            int num2 = getRandomNum(start, end1);
            int num3 = getRandomNum(start, end1);
            int num4 = getRandomNum(start, end2);
            deviceID = Integer.toString(num1) + Integer.toString(num2) + Integer.toString(num3) + Integer.toString(num4);

            try {
                writeSDFile(mTxtFilePath, deviceID);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            return deviceID;
        }
    }

    /**
     * Prefers the telephony device id and falls back to the stored random id when the manager is
     * missing, the id is null or the call throws.
     */
    public String getDeviceID() {
        String deviceID = null;
        try {
            if (mTelephoneManager != null) {
                deviceID = mTelephoneManager.getDeviceId();
                if (deviceID != null)
                    return deviceID;
                else
                    return getRandomDevice();
            } else
                return getRandomDevice();
        } catch (Exception e) {
            return getRandomDevice();
        }
    }

    /**
     * The URL actually given to native by prepareAsync: the set path, or the first looked-up pull
     * URL.
     */
    private String mMediaFileName;

    /**
     * Returns 0 after accepting the path, or -1 for null or for a live RTMP push path. It sets the
     * RTMP/HTTP flags and the static marker flags that gate lookup, statistics and fallback.
     */
    @Override
    public int setDataSource(String path) {
        int result = -1;

        if (path == null) {
            if (null != mNELogUtil) {
                mNELogUtil.log(Log.ERROR, "输入的地址为空啦！！！请重新输入", "error");
            }
        } else {
            String scheme = "rtmp";
            if (path.contains(".live.example") && path.startsWith(scheme)) {
                String action = path.substring(7, 8);
                if (action != null && action.equals("p")) {
                    if (null != mNELogUtil) {
                        mNELogUtil.log(Log.ERROR, "请使用正确的拉流地址拉流，不要用推流地址拉流！", "error");
                    }
                } else {
                    if (path.startsWith("rtmp")) {
                        isRTMP = true;
                        isHTTP = false;
                    } else if (path.startsWith("http")) {
                        isRTMP = false;
                        isHTTP = true;
                    }

                    if (path.contains(".live.example") || path.contains(".vod.example")) {
                        isNeteaseURL = true;
                    }

                    if (path.contains(".live.example")) {
                        isNeteaseLiveURL = true;
                    }

                    mDataSource = path;
                    mMediaFileName = mDataSource;

                    result = 0;
                }
            } else {
                if (path.startsWith("rtmp")) {
                    isRTMP = true;
                    isHTTP = false;
                } else if (path.startsWith("http")) {
                    isRTMP = false;
                    isHTTP = true;
                }

                if (path.contains(".live.example") || path.contains(".vod.example")) {
                    isNeteaseURL = true;
                }

                if (path.contains(".live.example")) {
                    isNeteaseLiveURL = true;
                }

                mDataSource = path;
                mMediaFileName = mDataSource;

                result = 0;
            }
        }

        return result;
    }


    /**
     * Needs the ConnectivityManager fetched in prepareAsync. Returns WIFI, 2G, 3G, 4G, wap,
     * unknown for non-mobile types, no when offline, a subtype name, or null.
     */
    public String getNetWorkType() {

        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G"; // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G"; // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2G"; // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "3G"; // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "2G"; // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3G"; // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "3G"; // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3G"; // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G"; // ~ 400-7000 kbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G"; // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G"; // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G"; // ~ 10-20 Mbps
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G"; // ~25 kbps
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G"; // ~ 10+ Mbps
                    // Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                        // An unknown subtype falls back to the type name; mobile without a default
                        // proxy is classed by isFastMobileNetwork, and mobile with one is reported
                        // as wap.
                        String typeName = info.getTypeName();
                        if (typeName.equalsIgnoreCase("WIFI")) {
                            return "WIFI";
                        }
                        if (typeName.equalsIgnoreCase("MOBILE")) {
                            if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                                return isFastMobileNetwork() ? "3G" : "2G";
                            }
                            return "wap";
                        }
                        return null;
                    }
                    default:

                        // TD-SCDMA, WCDMA and CDMA2000 are 3G standards
                        String subTypeName = info.getSubtypeName();
                        // Three 3G standard names map to 3G; any other subtype name is returned as
                        // is and may be null.
                        if (subTypeName != null
                                && (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000"))) {

                            return "3G";
                        } else {

                            return subTypeName;
                        }
                }
            } else {
                return "unknown";
            }
        } else {
            return "no";
        }
    }

    /**
     * Maps subscriber-id prefixes to fixed operator labels. It returns the text "null" when the
     * manager or id is missing and a Java null for any other prefix.
     */
    public String getOperators() {

        if (null != mTelephoneManager) {

            String IMSI = null;
            try {
                IMSI = mTelephoneManager.getSubscriberId();
            } catch (Exception e) {
                if (null != mNELogUtil)
                    mNELogUtil.log(Log.ERROR, "getOperators error", "error");
            }

            if (IMSI == null || IMSI.equals("")) {
                return "null";
            }
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                return "中国移动";
            } else if (IMSI.startsWith("46001")) {
                return "中国联通";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46011")) {
                return "中国电信";
            }
        } else {
            return "null";
        }

        return null;
    }

    /**
     * Any failure, including a null static context after release, is only logged.
     */
    private static void sendNoRecordPermissionEvent() {
        try {
            mContext.sendBroadcast(new Intent(NELP_RELEASE_SUCCESS));
        } catch (Exception e) {
            Log.e(TAG, "send release source success notification failed: " + e.getMessage());
        }
    }

    /**
     * The overloads pick the native string or integer form of the same option call; options should
     * be set before prepareAsync reaches _prepareAsync.
     */
    public void setOption(int category, String name, String value) {
        _setOption(category, name, value);
    }

    public void setOption(int category, String name, long value) {
        _setOption(category, name, value);
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    public native void _AdjustJitterBuffer();

    /**
     * Runs on the ConnStatusTask timer thread, so the blocking HTTP call stays off the caller's
     * thread. It posts one JSON report whose stream metrics are all zero, with connectStats set to
     * the connection code.
     */
    private void sendConnectionStatus(int connection) {
        if (mNeStatisticsLog == null) {
            mNeStatisticsLog = new StatisticsReporter();
        }

        if (mNeStatisticsLog != null) {
            StatisticsReporter reporter = mNeStatisticsLog;
            // logLevel is a static of StatisticsReporter, so this sets it for every reporter.
            StatisticsReporter.logLevel = mLogLevel;
            reporter.logger = mNELogUtil;

            long printTime = System.currentTimeMillis();
            // The back-reference lets the outcome paths below call this player's finished or error
            // handlers.
            reporter.player = this;
            Long.toString(System.currentTimeMillis());
            try {
                URL url = new URL("http://sdkstats.live.example/sdkstats/report/type=4?version=1");
                JSONObject body = new JSONObject();
                body.put("device_id", StatisticsReporter.deviceId);
                body.put("session_id", StatisticsReporter.sessionId);
                body.put("platform", "Android-" + Build.VERSION.RELEASE);
                body.put("manufacturer", Build.MODEL);
                body.put("network", StatisticsReporter.network);
                body.put("isp", StatisticsReporter.isp);
                body.put("sdk_version", StatisticsReporter.sdkVersion);
                body.put("pull_url", StatisticsReporter.pullUrl);
                body.put("cdn_type", StatisticsReporter.cdnType);
                body.put("request_id", StatisticsReporter.requestId);
                body.put("create_time", StatisticsReporter.createTime);
                body.put("real_v_res", "0x0");
                body.put("hardware", StatisticsReporter.hardware ? "true" : "false");
                body.put("connectStats", Integer.toString(connection));
                body.put("print_time", Long.toString(printTime));
                body.put("real_v_fps", Long.toString(0L));
                body.put("real_p_v_fps", Integer.toString(0));
                body.put("real_v_kbps", Integer.toString(0));
                body.put("real_a_kbps", Integer.toString(0));
                body.put("real_block_num", Integer.toString(0));
                body.put("real_flush_buf_num", Integer.toString(0));
                body.put("block_times", "");
                // org.json escapes forward slashes as "\/", so this restores plain slashes in the
                // URL fields.
                String content = body.toString().replace("\\/", "/");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                urlConnection.getOutputStream().write(content.getBytes());
                int responseCode = urlConnection.getResponseCode();
                // Success and every failure path end by cancelling the one-shot connection timer,
                // which ends its thread.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (reporter.logger != null && StatisticsReporter.logLevel <= Log.INFO) {
                        reporter.logger.log(Log.INFO, "test: in sendConnstatus finished", "info");
                    }
                    reporter.player.sendConnectionStatusFinished();
                    return;
                }
                if (reporter.logger != null && StatisticsReporter.logLevel <= Log.ERROR) {
                    reporter.logger.log(Log.ERROR, "test: in sendConnstatus, response: " + responseCode, "error");
                }
                reporter.player.sendConnectionStatusError();
            } catch (IOException ex) {
                reporter.player.sendConnectionStatusError();
                if (reporter.logger != null && StatisticsReporter.logLevel <= Log.ERROR) {
                    reporter.logger.log(Log.ERROR, "test: in sendConnstatus, recv code is error: " + ex.getMessage(), "error");
                }
            } catch (Exception ex) {
                reporter.player.sendConnectionStatusError();
                if (reporter.logger != null && StatisticsReporter.logLevel <= Log.ERROR) {
                    reporter.logger.log(Log.ERROR, "test: in sendConnstatus, recv code is error2: " + ex.getMessage(), "error");
                }
            }
        }
    }

    /**
     * Cancels the one-shot timer so its thread does not linger; nothing is retried.
     */
    public void sendConnectionStatusError() {
        if (mLogLevel <= Log.DEBUG && null != mNELogUtil) {
            mNELogUtil.log(Log.DEBUG, "send connection status error", "error");
        }
        if (mConnStatusTimerOn) {
            mtConnStatusTask.cancel();
            mConnStatusTimerOn = false;
        }
    }

    public void sendConnectionStatusFinished() {
        if (mLogLevel <= Log.DEBUG && null != mNELogUtil) {
            mNELogUtil.log(Log.DEBUG, "send connection status finished", "debug");
        }
        if (mConnStatusTimerOn) {
            mtConnStatusTask.cancel();
            mConnStatusTimerOn = false;
        }
    }

    public native void _AdjustBufferSize();

    public native void _GetStatisticsData(int[] StatisticsData);

    private int mConnection = 0;

    /**
     * Stores the code in mConnection, which ConnStatusTask reads when it runs, and schedules it
     * immediately on a new Timer. A second call before the first runs overwrites both the code and
     * the timer field.
     */
    private void sendConnectionStatusThread(int connection) {

        if (mLogLevel <= Log.DEBUG && null != mNELogUtil) {
            mNELogUtil.log(Log.DEBUG, "start send connection status thread", "debug");
        }

        this.mConnection = connection;
        mtConnStatusTask = new Timer();
        mtConnStatusTask.schedule(new ConnStatusTask(mtConnStatusTask), 0L);
        mConnStatusTimerOn = true;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only a change of value has effect; turning it on without a SurfaceHolder only warns.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Interface definition of a callback to be invoked to notify
     * message from control
     */
    public interface ControlMessageListener {
        String getNewUrl();
    }

    /**
     * Register a callback for control message
     */
    public void setOnControlMessageListener(ControlMessageListener listener) {
        mOnControlMessageListener = listener;
    }

    /**
     * When isHandled returns true, onNativeInvoke answers true for every request without looking
     * at it.
     */
    public interface NativeInvokeListener {
        boolean isHandled();
    }

    public void setOnNativeInvokeListener(NativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    /**
     * Returns the decoder name to use, or null; onSelectCodec falls back to DefaultCodecSelector
     * when none is registered.
     */
    public interface CodecSelectListener {
        String selectCodec(String mimeType, int profile, int level);
    }

    public void setOnMediaCodecSelectListener(CodecSelectListener listener) {
        mOnMediaCodecSelectListener = listener;
    }

    public static final class DefaultCodecSelector implements CodecSelectListener {
        public static final DefaultCodecSelector INSTANCE = new DefaultCodecSelector();

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public String selectCodec(String mimeType, int profile, int level) {
            // Returns null below Jelly Bean, where this MediaCodecList lookup is not used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            if (TextUtils.isEmpty(mimeType)) {
                return null;
            }

            Log.i(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d",
                    mimeType, profile, level));
            ArrayList<CodecCandidate> candidateList = new ArrayList<>();
            int numCodecs = MediaCodecList.getCodecCount();
            for (int j = 0; j < numCodecs; j++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);
                Log.d(TAG, String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
                // Encoders are skipped; only decoders can be candidates.
                if (codecInfo.isEncoder())
                    continue;

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types) {
                    if (TextUtils.isEmpty(type))
                        continue;

                    Log.d(TAG, String.format(Locale.US, "    mime: %s", type));
                    if (!type.equalsIgnoreCase(mimeType))
                        continue;

                    CodecCandidate candidate = CodecCandidate.create(codecInfo, mimeType);
                    if (candidate != null) {
                        candidateList.add(candidate);
                        Log.i(TAG, String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), candidate.rank));
                        candidate.setMimeType(mimeType);
                    }
                }
            }

            if (candidateList.isEmpty())
                return null;

            // Replacement needs a strictly higher rank, so among equal ranks the codec listed
            // first wins.
            CodecCandidate bestCandidate = candidateList.get(0);

            for (CodecCandidate candidate : candidateList) {
                if (candidate.rank > bestCandidate.rank) {
                    bestCandidate = candidate;
                }
            }

            // lowest acceptable rank
            if (bestCandidate.rank < 600) {
                Log.w(TAG, String.format(Locale.US, "unaccetable codec: %s", bestCandidate.codecInfo.getName()));
                return null;
            }

            Log.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d", bestCandidate.codecInfo.getName(), bestCandidate.rank));
            return bestCandidate.codecInfo.getName();
        }
    }

    /**
     * Field order matches native array indices 0 to 7 as filled by _GetStatisticsData.
     */
    public final class StatisticsData {
        public int videoReceiveBitRate; /* video receiving bit rate */
        public int videoReceiveFrameRate; /* video receiving frame rate */
        public int videoPlayFrameRate;    /* video playing frame rate */
        public int audioReceiveBitRate;   /* audio receiving bit rate */
        public int blockNumber;           /* block number of video */
        public int flushBufferNumber;     /* the time of flush buffer */
        public int videoDecodeFrameRate;  /* video decoding frame rate */
        public int audioPlayFrameRate;    /* audio playing frame rate */
    }

    /**
     * Needs mStatisticsArray, which exists only after startStatisticsThread. It overwrites the
     * shared array and copies all eight values into the caller's object.
     */
    public boolean getStatisticsData(StatisticsData Statistics) {
        _GetStatisticsData(mStatisticsArray);

        Statistics.videoReceiveBitRate = mStatisticsArray[0];
        Statistics.videoReceiveFrameRate = mStatisticsArray[1];
        Statistics.videoPlayFrameRate = mStatisticsArray[2];
        Statistics.audioReceiveBitRate = mStatisticsArray[3];
        Statistics.blockNumber = mStatisticsArray[4];
        Statistics.flushBufferNumber = mStatisticsArray[5];
        Statistics.videoDecodeFrameRate = mStatisticsArray[6];
        Statistics.audioPlayFrameRate = mStatisticsArray[7];

        return true;
    }

    private String mTxtFilePath;
    /**
     * Default CDN label handed to the statistics configuration; switchUrl sends the backup URL's
     * label through setCdnType instead.
     */
    private String mCdnType = "ws";

    /**
     * Sends the pull URL and device tuning request as JSON and blocks the calling thread for up to
     * 3000 ms waiting on manager.lock. It returns mOutParam whether or not an answer arrived.
     */
    private NEGslbOutParam getDownTactics(String url, Context context) {
        mOutParam = new NEGslbOutParam();

        GslbManager manager = new GslbManager();
        GslbManager.logLevel = mLogLevel;
        manager.logger = mNELogUtil;
        manager.outParam = mOutParam;
        GslbCallback callback = new GslbCallback(manager);
        JSONObject body = new JSONObject();
        JSONObject sdkParas = TacticsParser.buildTacticsRequest(context, url);
        try {
            body.put("pullUrl", url);
            body.put("sdkParas", sdkParas);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        HttpRequest request = new HttpRequest("POST",
                "http://gslb.live.example/getpullurl", body.toString(), callback);
        // The request runs asynchronously; its callback signals manager.lock, which the wait below
        // relies on.
        request.execute();
        try {
            synchronized (manager.lock) {
                if (manager.logger != null && GslbManager.logLevel <= Log.DEBUG) {
                    manager.logger.log(Log.DEBUG, "gslb request wait", "debug");
                }
                // The callback sets completed before it notifies, so an answer that came before
                // this wait is not waited for.
                if (!manager.completed) manager.lock.wait(3000L);
                // Marked completed after either an answer or the timeout.
                manager.completed = true;
                if (manager.logger != null && GslbManager.logLevel <= Log.DEBUG) {
                    manager.logger.log(Log.DEBUG, "gslb request wait timeout: 3000", "debug");
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        return mOutParam;
    }

    /**
     * Replaces the freshly created SdkParams with whatever fetchTactics returns, and stores that
     * in mSDKParams.
     */
    private SdkParams getDownTacticsParams(String url, Context context) {
        mSDKParams = new SdkParams();

        TacticsManager manager = new TacticsManager();
        TacticsManager.logLevel = mLogLevel;
        manager.logger = mNELogUtil;
        mSDKParams = manager.fetchTactics(url, context);

        return mSDKParams;
    }

    /**
     * Fills the primary and backup slots from the first two answer entries and sets cdnCount to
     * the full entry count. With no URL list it leaves the arrays empty and cdnCount unchanged.
     */
    private void parsePullUrls(NEGslbOutParam out) {
        int urlcount = 2;
        GSLBPullUrl = new String[urlcount];
        GSLBCdnType = new String[urlcount];
        GSLBResolved = new boolean[urlcount];
        NEGslbOutParam.CND_TYPE cdntype = NEGslbOutParam.CND_TYPE.NULL;

        JSONArray pulls = out.pullUrls;
        if (null == pulls) {
            return;
        }
        // This may exceed 2; the MEDIA_ERROR fallback only checks that it is above 1.
        cdnCount = pulls.length();

        JSONObject item = null;
        for (int i = 0; i < cdnCount && i < urlcount; i++) {
            try {
                item = pulls.getJSONObject(i);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            if (null == item) {
                continue;
            } else {
                String url = item.optString("url");
                String cdn = item.optString("cdnType");
                item.optBoolean("resolved");
                // Without a URL only the two named CDN strings are recognised; "Unknown" maps to
                // SERVER_AUTO only when a URL is present.
                if (StringUtil.isEmpty(url)) {
                    if ("CNC".equals(cdn)) {
                        cdntype = NEGslbOutParam.CND_TYPE.WANGSU;
                    } else if ("dnion".equals(cdn)) {
                        cdntype = NEGslbOutParam.CND_TYPE.DILIAN;
                    }
                } else {
                    if ("CNC".equals(cdn)) {
                        cdntype = NEGslbOutParam.CND_TYPE.WANGSU;
                    } else if ("dnion".equals(cdn)) {
                        cdntype = NEGslbOutParam.CND_TYPE.DILIAN;
                    } else if ("Unknown".equals(cdn)) {
                        cdntype = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                    }
                }

                if (null != url) {
                    GSLBPullUrl[i] = url;
                }

                // cdntype is declared outside the loop, so an entry with an unrecognised type
                // keeps the label of the entry before it.
                if (NEGslbOutParam.CND_TYPE.WANGSU.equals(cdntype)) {
                    GSLBCdnType[i] = "ws";
                } else if (NEGslbOutParam.CND_TYPE.DILIAN.equals(cdntype)) {
                    GSLBCdnType[i] = "dnlive";
                } else {
                    GSLBCdnType[i] = "unknown";
                }

                // Overwritten per entry, so dealGslbResponse sees the CDN type of the last
                // processed entry.
                mOutParam.cndType = cdntype;
            }
        }
    }

    private void setBufferingDuration(int buffingduration) {
        // The list exists only once setStatisticsLog has turned statistics on.
        if (mBufferingDurationArray != null) mBufferingDurationArray.add(Integer.toString(buffingduration));
    }

    /**
     * Points statistics at the backup entry, then hands its URL to native and prepares again. The
     * error handler calls reset just before this.
     */
    private void switchUrl() {
        StatisticsReporter.setCdnType(GSLBCdnType[1]);
        StatisticsReporter.setPullUrl(GSLBPullUrl[1]);
        try {
            _setDataSource(GSLBPullUrl[1], null, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        _prepareAsync();
    }

    public void onStatisticsLogError() {
        if (mLogLevel <= Log.ERROR && null != mNELogUtil) {
            mNELogUtil.log(Log.ERROR, "send statistic log error!", "error");
        }
    }

    public void onStatisticsLogFinished() {
        if (mLogLevel <= Log.INFO && null != mNELogUtil) {
            mNELogUtil.log(Log.INFO, "send statistic log finished!", "info");
        }
    }

    /**
     * Copies the looked-up tuning into fields and marks the lookup finished and usable. Nothing is
     * sent to native here; prepareAsync validates and applies the values afterwards.
     */
    public void onDownTacticsFinished(boolean bCenterSchedule,
                                      int launchDelay, int bufferTime,
                                      int jitterBufferSize, int jitterBufferMin,
                                      int jitterBufferMax, int jitterBufferUpDuration,
                                      int jitterBufferDownDuration, int jitterBufferUpH,
                                      int jitterBufferUpL, int jitterBufferDown,
                                      int flushBufferSize, int flushBufferDurationH,
                                      int flushBufferDurationM, int flushBufferDurationL,
                                      int aBufferTime, int aJitterBufferSize,
                                      int aJitterBufferMin, int aJitterBufferMax,
                                      int aJitterBufferUpDuration, int aJitterBufferDownDuration,
                                      int aJitterBufferUpH, int aJitterBufferUpL,
                                      int aJitterBufferDown, int aFlushBufferSize,
                                      int aFlushBufferDurationH, int aFlushBufferDurationM,
                                      int aFlushBufferDurationL, boolean isSuccess) {
        mtGetDownTacticsSuccess = true;

        mBCenterSchedule = bCenterSchedule;
        mLaunchDelay = launchDelay;
        mBufferTime = bufferTime;
        mJitterBufferSize = jitterBufferSize;
        mJitterBufferMin = jitterBufferMin;
        mJitterBufferMax = jitterBufferMax;
        mJitterBufferUpDuration = jitterBufferUpDuration;
        mJitterBufferDownDuration = jitterBufferDownDuration;
        mJitterBufferUpH = jitterBufferUpH;
        mJitterBufferUpL = jitterBufferUpL;
        mJitterBufferDown = jitterBufferDown;
        mFlushBufferSize = flushBufferSize;
        mFlushBufferDurationH = flushBufferDurationH;
        mFlushBufferDurationM = flushBufferDurationM;
        mFlushBufferDurationL = flushBufferDurationL;
        mABufferTime = aBufferTime;
        mAJitterBufferSize = aJitterBufferSize;
        mAJitterBufferMin = aJitterBufferMin;
        mAJitterBufferMax = aJitterBufferMax;
        mAJitterBufferUpDuration = aJitterBufferUpDuration;
        mAJitterBufferDownDuration = aJitterBufferDownDuration;
        mAJitterBufferUpH = aJitterBufferUpH;
        mAJitterBufferUpL = aJitterBufferUpL;
        mAJitterBufferDown = aJitterBufferDown;
        mAFlushBufferSize = aFlushBufferSize;
        mAFlushBufferDurationH = aFlushBufferDurationH;
        mAFlushBufferDurationM = aFlushBufferDurationM;
        mAFlushBufferDurationL = aFlushBufferDurationL;

        mtGetDownTacticsFinished = true;
        mUseDownTactics = true;
    }

    /**
     * Marks the lookup finished without usable tuning, so prepareAsync skips the tuning block.
     */
    public void onDownTacticsError() {
        mtGetDownTacticsSuccess = false;
        mtGetDownTacticsFinished = true;
        mUseDownTactics = false;
        if (mLogLevel <= Log.ERROR && null != mNELogUtil) {
            mNELogUtil.log(Log.ERROR, "DownTactics error!", "error");
        }
    }

    /**
     * Without sdkParams, or with CDN type NULL, the lookup counts as failed. SERVER_AUTO applies
     * the tuning with the center-schedule flag off, the two named CDNs with it on, and any other
     * type leaves state unchanged.
     */
    private void dealGslbResponse(NEGslbOutParam out) {
        SdkParams sdkParam = out.sdkParams;
        if (null != sdkParam) {
            switch (out.cndType) {
                case SERVER_AUTO:
                    onDownTacticsFinished(false, sdkParam.launchDelay, sdkParam.bufferTime,
                            sdkParam.jitterBufferSize, sdkParam.jitterBufferMin,
                            sdkParam.jitterBufferMax, sdkParam.jitterBufferUpDuration,
                            sdkParam.jitterBufferDownDuration, sdkParam.jitterBufferUpH,
                            sdkParam.jitterBufferUpL, sdkParam.jitterBufferDown,
                            sdkParam.flushBufferSize, sdkParam.flushBufferDurationH,
                            sdkParam.flushBufferDurationM, sdkParam.flushBufferDurationL,
                            sdkParam.aBufferTime, sdkParam.aJitterBufferSize,
                            sdkParam.aJitterBufferMin, sdkParam.aJitterBufferMax,
                            sdkParam.aJitterBufferUpDuration, sdkParam.aJitterBufferDownDuration,
                            sdkParam.aJitterBufferUpH, sdkParam.aJitterBufferUpL,
                            sdkParam.aJitterBufferDown, sdkParam.aFlushBufferSize,
                            sdkParam.aFlushBufferDurationH, sdkParam.aFlushBufferDurationM,
                            sdkParam.aFlushBufferDurationL, false);
                    return;
                case NULL:
                    break;
                case DILIAN:
                    onDownTacticsFinished(true, sdkParam.launchDelay, sdkParam.bufferTime,
                            sdkParam.jitterBufferSize, sdkParam.jitterBufferMin,
                            sdkParam.jitterBufferMax, sdkParam.jitterBufferUpDuration,
                            sdkParam.jitterBufferDownDuration, sdkParam.jitterBufferUpH,
                            sdkParam.jitterBufferUpL, sdkParam.jitterBufferDown,
                            sdkParam.flushBufferSize, sdkParam.flushBufferDurationH,
                            sdkParam.flushBufferDurationM, sdkParam.flushBufferDurationL,
                            sdkParam.aBufferTime, sdkParam.aJitterBufferSize,
                            sdkParam.aJitterBufferMin, sdkParam.aJitterBufferMax,
                            sdkParam.aJitterBufferUpDuration, sdkParam.aJitterBufferDownDuration,
                            sdkParam.aJitterBufferUpH, sdkParam.aJitterBufferUpL,
                            sdkParam.aJitterBufferDown, sdkParam.aFlushBufferSize,
                            sdkParam.aFlushBufferDurationH, sdkParam.aFlushBufferDurationM,
                            sdkParam.aFlushBufferDurationL, false);
                    return;
                case WANGSU:
                    onDownTacticsFinished(true, sdkParam.launchDelay, sdkParam.bufferTime,
                            sdkParam.jitterBufferSize, sdkParam.jitterBufferMin,
                            sdkParam.jitterBufferMax, sdkParam.jitterBufferUpDuration,
                            sdkParam.jitterBufferDownDuration, sdkParam.jitterBufferUpH,
                            sdkParam.jitterBufferUpL, sdkParam.jitterBufferDown,
                            sdkParam.flushBufferSize, sdkParam.flushBufferDurationH,
                            sdkParam.flushBufferDurationM, sdkParam.flushBufferDurationL,
                            sdkParam.aBufferTime, sdkParam.aJitterBufferSize,
                            sdkParam.aJitterBufferMin, sdkParam.aJitterBufferMax,
                            sdkParam.aJitterBufferUpDuration, sdkParam.aJitterBufferDownDuration,
                            sdkParam.aJitterBufferUpH, sdkParam.aJitterBufferUpL,
                            sdkParam.aJitterBufferDown, sdkParam.aFlushBufferSize,
                            sdkParam.aFlushBufferDurationH, sdkParam.aFlushBufferDurationM,
                            sdkParam.aFlushBufferDurationL, true);
                    return;
                default:
                    return;
            }
        }
        onDownTacticsError();
    }

    /**
     * Applies the given tuning only when the stored mSDKParams exists and is enabled.
     */
    private void dealDownTacticsResponse(SdkParams sdkParam) {
        if (null != mSDKParams && mSDKParams.enabled) {
            onDownTacticsFinished(false, sdkParam.launchDelay, sdkParam.bufferTime,
                    sdkParam.jitterBufferSize, sdkParam.jitterBufferMin,
                    sdkParam.jitterBufferMax, sdkParam.jitterBufferUpDuration,
                    sdkParam.jitterBufferDownDuration, sdkParam.jitterBufferUpH,
                    sdkParam.jitterBufferUpL, sdkParam.jitterBufferDown,
                    sdkParam.flushBufferSize, sdkParam.flushBufferDurationH,
                    sdkParam.flushBufferDurationM, sdkParam.flushBufferDurationL,
                    sdkParam.aBufferTime, sdkParam.aJitterBufferSize,
                    sdkParam.aJitterBufferMin, sdkParam.aJitterBufferMax,
                    sdkParam.aJitterBufferUpDuration, sdkParam.aJitterBufferDownDuration,
                    sdkParam.aJitterBufferUpH, sdkParam.aJitterBufferUpL,
                    sdkParam.aJitterBufferDown, sdkParam.aFlushBufferSize,
                    sdkParam.aFlushBufferDurationH, sdkParam.aFlushBufferDurationM,
                    sdkParam.aFlushBufferDurationL, true);
        }
    }

    /**
     * Returns the text "null" for a missing file. Otherwise it reads available() bytes in one call
     * and decodes them as GB2312.
     */
    public String readSDFile(String fName) throws IOException {

        File file = new File(fName);
        String res = "null";
        if (file.exists()) {

            FileInputStream fis = new FileInputStream(file);

            //获取文件长度
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);

            res = new String(buffer, "GB2312");

            fis.close();
        }
        return res;
    }

    /**
     * 写入sd卡
     */
    public void writeSDFile(String fName, String writeStr) throws IOException {

        File file = new File(fName);

        FileOutputStream fos = new FileOutputStream(file);

        byte[] bytes = writeStr.getBytes();

        fos.write(bytes);

        fos.close();
    }

    /**
     * Each task runs on its own Timer thread. The constructor stores its timer into the matching
     * field, which the caller has already set to the same Timer.
     */
    class AdjustJitterBufferTask extends TimerTask {
        public AdjustJitterBufferTask(Timer timer) {
            mtAdjustJitterBufferTask = timer;
        }

        @Override
        public void run() {
            // Skips the native call once release has set mRelease.
            if (!mRelease) {
                _AdjustJitterBuffer();
            }
        }
    }

    class AdjustBufferSizeTask extends TimerTask {
        public AdjustBufferSizeTask(Timer timer) {
            mtAdjustBufferSizeTask = timer;
        }

        @Override
        public void run() {
            if (!mRelease) {
                _AdjustBufferSize();
            }
        }
    }

    class SendLogTask extends TimerTask {
        public SendLogTask(Timer timer) {
            mtSendLogTask = timer;
        }

        @Override
        public void run() {
            if (!mRelease) {
                // Each tick fills one batch slot; see sendLog.
                sendLog();
            }
        }
    }

    class StatisticsTask extends TimerTask {
        public StatisticsTask(Timer timer) {
            mtStatisticsTask = timer;
        }

        @Override
        public void run() {
            // A new StatisticsData is allocated each tick even after release; only the native
            // fetch is guarded.
            mStatistics = new StatisticsData();

            if (!mRelease) {
                getStatisticsData(mStatistics);
            }
        }
    }

    class ConnStatusTask extends TimerTask {
        public ConnStatusTask(Timer timer) {
            mtConnStatusTask = timer;
        }

        @Override
        public void run() {
            // Unlike the other tasks it does not check mRelease, so a scheduled report still goes
            // out.
            sendConnectionStatus(mConnection);
        }
    }

}
