/*
 * Counts microphone frames while a publish session is on. initMediaPublish must run before the
 * gather start and stop calls, which use mAudioGather without a null check. Frames are counted
 * only while encoding is on, and encoding turns on only after initAudioEncoder.
 */
package com.lorroza.player.media;

/**
 * 语音发布：用 AudioGather 采集麦克风，交给编码器。这里没有设备的编码器，只记下状态和送去编码的数据量。
 */
public class MediaPublisher {

    private AudioGather mAudioGather;
    private volatile boolean encoderInited = false;
    private volatile boolean encoding = false;
    /** 送去编码的音频帧数和字节数 */
    private long encodedFrames;
    private long encodedBytes;

    private MediaPublisher() {
    }

    public static MediaPublisher newInstance() {
        return new MediaPublisher();
    }

    // 准备麦克风
    public void initMediaPublish() {
        mAudioGather = AudioGather.getInstance();
        mAudioGather.prepareAudioRecord();
        mAudioGather.setCallback(new AudioGather.Callback() {
            @Override
            public void audioData(byte[] data) {
                // Checked outside the lock, so frames arriving before startEncoder or after
                // stopEncoder leave the totals unchanged.
                if (encoding) {
                    // Locks the outer instance so both totals change together.
                    synchronized (MediaPublisher.this) {
                        encodedFrames++;
                        encodedBytes += data.length;
                    }
                }
            }
        });
    }

    public void initAudioEncoder() {
        encoderInited = true;
    }

    public void startAudioGather() {
        mAudioGather.startRecord();
    }

    public void stopAudioGather() {
        mAudioGather.stopRecord();
    }

    public void startEncoder() {
        // Copies encoderInited, so calling this before initAudioEncoder leaves encoding off.
        encoding = encoderInited;
    }

    public void stopEncoder() {
        encoding = false;
    }

    public void release() {
        encoding = false;
        encoderInited = false;
        // The null check lets release run even when initMediaPublish never ran.
        if (mAudioGather != null) {
            mAudioGather.setCallback(null);
            mAudioGather.release();
        }
    }

    /** 连接 RTMP 服务器的结果 */
    public interface ConnectRtmpServerCb {
        void onConnectRtmp(int result);
    }
}
