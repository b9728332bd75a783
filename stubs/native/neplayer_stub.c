/*
 * Stand-in for the NetEase live player's native libraries (nelpengine, nelprender, neliveplayer:
 * the video decoder and renderer, a device). It implements the native methods of
 * com.netease.neliveplayer.NEMediaPlayer without decoding anything: a data source is accepted,
 * _prepareAsync reports prepared and a 1280x720 video size, the first start reports render start,
 * and play/pause/seek/stop run on a monotonic clock. Statistics and queues are empty.
 * Events are posted synchronously through NEMediaPlayer.postEventFromNative, which queues them on
 * the player's Handler; buffering start (701) is never raised.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define F(name) Java_com_netease_neliveplayer_NEMediaPlayer_##name

enum { PREPARED = 1, SEEK_COMPLETE = 4, VIDEO_SIZE = 5, INFO = 200, RENDER_START = 3 };

typedef struct {
    jobject weak;  /* global ref to the WeakReference handed to native_setup */
    jclass cls;
    jmethodID post;
    int prepared, playing, rendered, autostart, loops;
    jlong base, t0; /* position at t0, and the clock time playing started from */
} Player;

static jlong now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (jlong) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static jfieldID handle_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeMediaPlayer", "J");
}

static Player *get(JNIEnv *env, jobject thiz) {
    return (Player *) (intptr_t) (*env)->GetLongField(env, thiz, handle_field(env, thiz));
}

static jlong pos(Player *p) {
    return p->base + (p->playing ? now_ms() - p->t0 : 0);
}

static void post(JNIEnv *env, Player *p, int what, int a1, int a2) {
    if (!(*env)->ExceptionCheck(env))
        (*env)->CallStaticVoidMethod(env, p->cls, p->post, p->weak, what, a1, a2, NULL);
}

static void play(JNIEnv *env, Player *p) {
    if (!p->prepared) return;
    if (!p->playing) {
        p->playing = 1;
        p->t0 = now_ms();
    }
    if (!p->rendered) {
        p->rendered = 1;
        post(env, p, INFO, RENDER_START, 0);
    }
}

static void rewind_state(Player *p) {
    p->prepared = p->playing = p->rendered = 0;
    p->base = 0;
}

static void destroy(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (!p) return;
    (*env)->SetLongField(env, thiz, handle_field(env, thiz), 0);
    (*env)->DeleteGlobalRef(env, p->weak);
    (*env)->DeleteGlobalRef(env, p->cls);
    free(p);
}

JNIEXPORT void JNICALL F(native_1setup)(JNIEnv *env, jobject thiz, jobject weak) {
    Player *p = calloc(1, sizeof(Player));
    jclass cls = (*env)->GetObjectClass(env, thiz);
    p->weak = (*env)->NewGlobalRef(env, weak);
    p->cls = (*env)->NewGlobalRef(env, cls);
    p->post = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
                                        "(Ljava/lang/Object;IIILjava/lang/Object;)V");
    p->autostart = p->loops = 1;
    (*env)->SetLongField(env, thiz, handle_field(env, thiz), (jlong) (intptr_t) p);
}

JNIEXPORT void JNICALL F(_1release)(JNIEnv *env, jobject thiz) { destroy(env, thiz); }

JNIEXPORT void JNICALL F(native_1finalize)(JNIEnv *env, jobject thiz) { destroy(env, thiz); }

JNIEXPORT void JNICALL F(_1setDataSource)(JNIEnv *env, jobject thiz, jstring path, jobjectArray k, jobjectArray v) {
    Player *p = get(env, thiz);
    if (p) rewind_state(p);
}

JNIEXPORT void JNICALL F(_1prepareAsync)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (!p) return;
    p->prepared = 1;
    post(env, p, PREPARED, 0, 0);
    post(env, p, VIDEO_SIZE, 1280, 720);
    if (p->autostart) play(env, p);
}

JNIEXPORT void JNICALL F(_1start)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p) play(env, p);
}

JNIEXPORT void JNICALL F(_1pause)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p && p->playing) {
        p->base = pos(p);
        p->playing = 0;
    }
}

JNIEXPORT void JNICALL F(_1stop)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p) rewind_state(p);
}

JNIEXPORT void JNICALL F(_1reset)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (!p) return;
    rewind_state(p);
    p->autostart = p->loops = 1;
}

JNIEXPORT void JNICALL F(seekTo)(JNIEnv *env, jobject thiz, jlong msec) {
    Player *p = get(env, thiz);
    if (!p) return;
    p->base = msec < 0 ? 0 : msec;
    p->t0 = now_ms();
    post(env, p, SEEK_COMPLETE, 0, 0);
}

JNIEXPORT jboolean JNICALL F(isPlaying)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p && p->playing;
}

JNIEXPORT jlong JNICALL F(getCurrentPosition)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p ? pos(p) : 0;
}

JNIEXPORT jlong JNICALL F(getPlayableDuration)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p ? pos(p) : 0;
}

/* A live stream: no known duration. */
JNIEXPORT jlong JNICALL F(getDuration)(JNIEnv *env, jobject thiz) { return 0; }

JNIEXPORT jint JNICALL F(getAudioSessionId)(JNIEnv *env, jobject thiz) { return 0; }

JNIEXPORT void JNICALL F(_1setOption__ILjava_lang_String_2J)(JNIEnv *env, jobject thiz, jint cat, jstring name, jlong value) {
    Player *p = get(env, thiz);
    const char *n = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    if (p && n && !strcmp(n, "start-on-prepared")) p->autostart = value != 0;
    if (n) (*env)->ReleaseStringUTFChars(env, name, n);
}

JNIEXPORT void JNICALL F(_1setOption__ILjava_lang_String_2Ljava_lang_String_2)(JNIEnv *env, jobject thiz, jint cat, jstring name, jstring value) {}

JNIEXPORT void JNICALL F(_1setLoopCount)(JNIEnv *env, jobject thiz, jint n) {
    Player *p = get(env, thiz);
    if (p) p->loops = n;
}

JNIEXPORT jint JNICALL F(_1getLoopCount)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p ? p->loops : 1;
}

JNIEXPORT jfloatArray JNICALL F(_1getAudioQueue)(JNIEnv *env, jobject thiz) {
    return (*env)->NewFloatArray(env, 3); /* duration, size, count: all 0 */
}

JNIEXPORT void JNICALL F(_1GetStatisticsData)(JNIEnv *env, jobject thiz, jintArray data) {
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    if (n > 0) {
        jint *zeros = calloc(n, sizeof(jint));
        (*env)->SetIntArrayRegion(env, data, 0, n, zeros);
        free(zeros);
    }
}

JNIEXPORT jlong JNICALL F(_1getPropertyLong)(JNIEnv *env, jobject thiz, jint prop, jlong def) { return def; }

JNIEXPORT jfloat JNICALL F(_1getPropertyFloat)(JNIEnv *env, jobject thiz, jint prop, jfloat def) { return def; }

JNIEXPORT jstring JNICALL F(_1getVersion)(JNIEnv *env, jobject thiz) { return (*env)->NewStringUTF(env, "v1.2.2"); }

JNIEXPORT jobject JNICALL F(_1getMediaMeta)(JNIEnv *env, jobject thiz) { return NULL; }

JNIEXPORT jstring JNICALL F(_1getVideoCodecInfo)(JNIEnv *env, jobject thiz) { return NULL; }

JNIEXPORT jstring JNICALL F(_1getAudioCodecInfo)(JNIEnv *env, jobject thiz) { return NULL; }

JNIEXPORT jboolean JNICALL F(_1getSnapshot)(JNIEnv *env, jobject thiz, jobject bitmap) { return JNI_FALSE; }

JNIEXPORT jstring JNICALL F(_1getColorFormatName)(JNIEnv *env, jclass cls, jint fmt) { return NULL; }

/* Settings with no effect on a player that decodes nothing. */
JNIEXPORT void JNICALL F(_1setBufferStrategy)(JNIEnv *env, jobject thiz, jint s) {}
JNIEXPORT void JNICALL F(_1setPropertyLong)(JNIEnv *env, jobject thiz, jint prop, jlong v) {}
JNIEXPORT void JNICALL F(_1setPropertyFloat)(JNIEnv *env, jobject thiz, jint prop, jfloat v) {}
JNIEXPORT void JNICALL F(_1setStreamSelected)(JNIEnv *env, jobject thiz, jint s, jboolean sel) {}
JNIEXPORT void JNICALL F(_1setVideoSurface)(JNIEnv *env, jobject thiz, jobject surface) {}
JNIEXPORT void JNICALL F(_1setMute)(JNIEnv *env, jobject thiz, jboolean mute) {}
JNIEXPORT void JNICALL F(setVolume)(JNIEnv *env, jobject thiz, jfloat v) {}
JNIEXPORT void JNICALL F(_1setPlaybackSpeed)(JNIEnv *env, jobject thiz, jfloat s) {}
JNIEXPORT void JNICALL F(_1setLogPath)(JNIEnv *env, jobject thiz, jstring path) {}
JNIEXPORT void JNICALL F(_1setLogLevel)(JNIEnv *env, jobject thiz, jint level) {}
JNIEXPORT void JNICALL F(_1setLaunchDelay)(JNIEnv *env, jobject thiz, jint d) {}
JNIEXPORT void JNICALL F(_1setBufferTime)(JNIEnv *env, jobject thiz, jint t) {}
JNIEXPORT void JNICALL F(_1setBufferParam)(JNIEnv *env, jobject thiz, jint a1, jint a2, jint a3, jint a4, jint a5,
        jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13, jint a14, jint a15, jint a16,
        jint a17, jint a18, jint a19, jint a20, jint a21, jint a22, jint a23, jint a24, jint a25) {}
JNIEXPORT void JNICALL F(_1AdjustJitterBuffer)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL F(_1AdjustBufferSize)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL F(native_1message_1loop)(JNIEnv *env, jobject thiz, jobject weak) {}
JNIEXPORT void JNICALL F(native_1init)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL F(native_1setLogLevel)(JNIEnv *env, jclass cls, jint level) {}
JNIEXPORT void JNICALL F(native_1profileBegin)(JNIEnv *env, jclass cls, jstring lib) {}
JNIEXPORT void JNICALL F(native_1profileEnd)(JNIEnv *env, jclass cls) {}
