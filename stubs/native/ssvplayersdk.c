/*
 * Stand-in for libssvplayersdk, the native side of com.lorroza.player.SSVPlayerHelper (the RTMP talk-back player of a
 * device): it keeps what it is told (the RTMP server, whether it receives, the audio sent) in statics and logs it to
 * stderr. It talks to nothing, so no packet ever arrives.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char rtmp_server[256];
static int rtmp_channel;
static int receiving;
static long audio_bytes;

JNIEXPORT jint JNICALL Java_com_lorroza_player_SSVPlayerHelper_getStopRtmpStatus(JNIEnv *env, jclass cls)
{
    /* 1 once the receiver is stopped (or was never started) */
    return receiving ? 0 : 1;
}

JNIEXPORT void JNICALL Java_com_lorroza_player_SSVPlayerHelper_sendAudio(JNIEnv *env, jclass cls, jint len, jint rate, jstring content)
{
    audio_bytes += len;
    fprintf(stderr, "ssvplayersdk: audio %d bytes at %d Hz (%ld in all)\n", len, rate, audio_bytes);
}

JNIEXPORT void JNICALL Java_com_lorroza_player_SSVPlayerHelper_stopRtmpReceiver(JNIEnv *env, jclass cls)
{
    receiving = 0;
    fprintf(stderr, "ssvplayersdk: receiver stopped (%s)\n", rtmp_server);
}

JNIEXPORT void JNICALL Java_com_lorroza_player_SSVPlayerHelper_startRtmpReceiver(JNIEnv *env, jclass cls, jstring server, jint isChannel)
{
    const char *chars = server == NULL ? "" : (*env)->GetStringUTFChars(env, server, NULL);
    strncpy(rtmp_server, chars, sizeof(rtmp_server) - 1);
    if (server != NULL) {
        (*env)->ReleaseStringUTFChars(env, server, chars);
    }
    rtmp_channel = isChannel;
    receiving = 1;
    fprintf(stderr, "ssvplayersdk: receiver started for %s (channel %d)\n", rtmp_server, rtmp_channel);
}

JNIEXPORT jstring JNICALL Java_com_lorroza_player_SSVPlayerHelper_startReadRtmpPacket(JNIEnv *env, jclass cls)
{
    /* nothing is connected, so there is no packet to read */
    return (*env)->NewStringUTF(env, "");
}
