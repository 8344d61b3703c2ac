/*
 * Stand-in for libssvnativeactivity, the native side of elvivik.ssvcamera (the fleet talk-back / PTT engine of a
 * device): it keeps what it is told (platform server, PTT service id, PTT on/off, debug server, config items) in
 * statics and logs it to stderr. It talks to nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char platform_name[256];
static char debug_server[256];
static int ptt_service_id;
static int ptt_started;

static void copy_string(JNIEnv *env, jstring value, char *to, size_t size)
{
    const char *chars;
    to[0] = 0;
    if (value == NULL) {
        return;
    }
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(to, chars, size - 1);
    to[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_elvivik_ssvcamera_SetConfigInfoString(JNIEnv *env, jclass cls, jstring item, jstring config)
{
    char name[64];
    char value[256];
    copy_string(env, item, name, sizeof(name));
    copy_string(env, config, value, sizeof(value));
    if (strcmp(name, "platdns") == 0) {
        strcpy(platform_name, value);
    }
    fprintf(stderr, "ssvnativeactivity: config %s=%s\n", name, value);
}

JNIEXPORT void JNICALL Java_elvivik_ssvcamera_StartPTTTest(JNIEnv *env, jclass cls, jint signal)
{
    ptt_service_id = signal;
    fprintf(stderr, "ssvnativeactivity: PTT service id %d (platform %s)\n", ptt_service_id, platform_name);
}

JNIEXPORT jint JNICALL Java_elvivik_ssvcamera_ExecuteNDKCommand(JNIEnv *env, jclass cls, jint cmd, jint arg, jstring argstr)
{
    switch (cmd) {
    case 3: /* PTT: 1 starts talking, 0 stops */
        ptt_started = arg;
        fprintf(stderr, "ssvnativeactivity: PTT %s (service id %d)\n", ptt_started ? "start" : "stop", ptt_service_id);
        break;
    case 4: /* debug server */
        copy_string(env, argstr, debug_server, sizeof(debug_server));
        fprintf(stderr, "ssvnativeactivity: debug server %s\n", debug_server);
        break;
    default:
        fprintf(stderr, "ssvnativeactivity: command %d %d\n", cmd, arg);
        break;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_elvivik_ssvcamera_OutputDebugString(JNIEnv *env, jclass cls, jstring msg)
{
    char text[1024];
    copy_string(env, msg, text, sizeof(text));
    fprintf(stderr, "ssvnativeactivity: %s\n", text);
}
