/*
 * Keeps a decoder's setup and running state without producing any output. The init methods store
 * the audio and video parameters as given, and the start and stop pairs flip flags. The player
 * reads two of those flags through getVideoDecoderStopped and getReadRtmpEnd. The flags are
 * volatile so a read on one thread sees a change made on another. The packet and byte totals
 * change only inside synchronized methods.
 */
package com.lorroza.player.media;

import android.view.Surface;

/**
 * 音视频解码器。这里没有设备的硬件解码，只记下收到的参数、状态和数据，供播放器查询。
 */
public class AVDecoder {

    private Callback mCallback;

    private int audioSampleRate;
    private int audioChannels;
    private int audioType;
    private int videoWidth;
    private int videoHeight;
    private Surface videoSurface;
    private boolean exValid;
    private int videoClipType;

    private volatile boolean audioStarted = false;
    private volatile boolean videoStarted = false;
    private volatile boolean videoDecoderStopped = false;
    /**
     * Starts true, so polling before startReadRtmpPacket reports the stream read as ended.
     */
    private volatile boolean readRtmpEnd = true;
    private String rtmpUrl;
    private int rtmpTimeout;

    /** 收到的音视频数据包个数和字节数 */
    private long audioPackets;
    private long audioBytes;
    private long videoPackets;
    private long videoBytes;

    /**
     * Private, so instances come only from newInstance.
     */
    private AVDecoder() {
    }

    public static AVDecoder newInstance() {
        return new AVDecoder();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void initAudioDecoder(int sampleRate, int channels, int type) {
        audioSampleRate = sampleRate;
        audioChannels = channels;
        audioType = type;
    }

    public void initVideoDecoder(int width, int height, Surface surface, boolean exValid, int videoClipType) {
        videoWidth = width;
        videoHeight = height;
        videoSurface = surface;
        this.exValid = exValid;
        this.videoClipType = videoClipType;
    }

    public void startAudio() {
        audioStarted = true;
    }

    public void stopAudio() {
        audioStarted = false;
    }

    public void startVideo() {
        videoStarted = true;
        // Cleared here so getVideoDecoderStopped reads false from now until stopVideo is called.
        videoDecoderStopped = false;
    }

    public void stopVideo() {
        videoStarted = false;
        videoDecoderStopped = true;
    }

    public synchronized void putAudioData(byte[] data) {
        // Synchronized because ++ and += on a long are not atomic, so two threads could lose
        // counts; data must be non-null. Two calls with 100 and 400 bytes leave audioPackets 2 and
        // audioBytes 500.
        audioPackets++;
        audioBytes += data.length;
    }

    public synchronized void putVideoData(byte[] data) {
        videoPackets++;
        videoBytes += data.length;
    }

    public void startReadRtmpPacket(String rtmpUrl, int timeout) {
        this.rtmpUrl = rtmpUrl;
        rtmpTimeout = timeout;
        // Reopens the read state: getReadRtmpEnd stays false until stopReadRtmpPacket.
        readRtmpEnd = false;
    }

    public void stopReadRtmpPacket() {
        readRtmpEnd = true;
    }

    public boolean getVideoDecoderStopped() {
        return videoDecoderStopped;
    }

    public boolean getReadRtmpEnd() {
        return readRtmpEnd;
    }

    public interface Callback {
        /** AAC 配置信息 */
        void outputAudioSpecConfig(byte[] data, int size);

        /** 解出的 PCM 数据 */
        void outputPcmData(byte[] data, int sampleRate, int len);
    }
}
