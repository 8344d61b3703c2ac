/*
 * Captures mono 16-bit PCM audio from the microphone on a background thread, passes each buffer to
 * a registered callback and appends it to a file on external storage. A single shared instance
 * comes from getInstance. prepareAudioRecord must run first: it creates the output file and
 * stream, frees any earlier recorder and probes sample rates until one initialises, storing the
 * rate, channel count and format that the getters report. startRecord then starts a worker that
 * reads until stopRecord clears the loop flag and interrupts it, and release frees the recorder
 * and closes the stream.
 */
package com.lorroza.player.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.lorroza.library.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioGather {

    private static final String TAG = "SSVPLAYER----" + AudioGather.class.getSimpleName();

    //麦克风
    private AudioRecord audioRecord;
    private Thread workThread;//采音频的线程
    /**
     * Volatile so the worker thread sees the false written by stopRecord; startRecord also checks
     * it to refuse a second worker.
     */
    private volatile boolean loop = false;

    //麦克风参数
    private byte[] audioBuf;//音频数据缓冲区，最大4096字节
    private int aSampleRate;//音频数据采集频率
    private int aChannelCount;//音频数据声道数
    private int pcmForamt;

    private Callback mCallback;
    private BufferedOutputStream m_fout = null;
    private String m_strFilePath;//语音文件临时存放路径
    private static AudioGather mAudioGather;
    /**
     * Static, so getAudioFilePath can return the file made by the most recent prepareAudioRecord
     * without an instance; it is null before that.
     */
    private static File m_file;


    private AudioGather(){
    }

    /**
     * The instance is created lazily; the outer check skips the lock once it exists, and the inner
     * check stops two racing threads from each creating one.
     */
    public static AudioGather getInstance() {
        if (mAudioGather == null) {
            synchronized (AudioGather.class) {
                if (mAudioGather == null) {
                    mAudioGather = new AudioGather();
                }
            }
        }
        return mAudioGather;
    }

    /**
     * 生成录音文件路径并创建空文件
     *
     */
    public void generateFilePath() {
        Log.d("debug", "beginSpeaking deviceId:");
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/recorderdemo/"
                    + System.currentTimeMillis() + ".aac");
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            m_strFilePath = file.getPath();
            Log.d("debug", "beginSpeaking file path:" + m_strFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getAudioFilePath(){
        return m_file;
    }


    public void prepareAudioRecord() {
        /*  生成pcm文件 */
        try {
            m_file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/recorderdemo/"
                    + System.currentTimeMillis() + ".aac");
            if(!m_file.getParentFile().exists()) {
                m_file.getParentFile().mkdirs();
            }
            m_file.createNewFile();
            Log.d("debug", "beginSpeaking file path:" + m_strFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // 创建文件输出流，准备写入 PCM 音频数据
            if (m_fout != null) {
                m_fout.close();
                m_fout = null;
            }
            try {
                m_fout = new BufferedOutputStream(new FileOutputStream(m_file, false));
            } catch (Exception e) {
                Log.e("AudioEncoder", "outputStream initialized");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果已存在音频录制对象，停止并释放资源
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }

        //不同设备支持的采样率可能不同，依次尝试不同的采样率，找到一个能够正常初始化录音机的配置
        int[] sampleRates = new int[]{32000, 11025, 44100, 22050, 8000, 4000};
        int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int sampleRate;
        int min_buffer_size;
        // This raises the priority of the thread calling prepareAudioRecord, not of the worker
        // thread that startRecord creates later.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        for (int i = 0; i < sampleRates.length; i++) {//尝试不同的采样率
            try {
                sampleRate = sampleRates[i];
                min_buffer_size = 2 * AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);//取最低缓存值的两倍，单声道、16位PCM

                audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, min_buffer_size);
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    aSampleRate = sampleRate;
                    aChannelCount = 1;
                    pcmForamt = audioFormat;
                    // For example, a minimum of 1280 bytes gives min_buffer_size 2560 and a read
                    // buffer of min(4096, 2560) = 2560 bytes; a minimum of 4000 gives 8000, which
                    // is capped at 4096.
                    audioBuf = new byte[Math.min(4096, min_buffer_size)];
                    Log.d(TAG, "====BFTD===aSampleRate: " + aSampleRate + "   aChannelCount: " + aChannelCount + "   min_buffer_size: " + min_buffer_size);
                    break;//如果打开录音机成功了则停止尝试，已经设定好参数可以供后续初始化使用
                }
                else {
                    // Cleared so that, if no rate works, the worker finds null and exits without
                    // reading.
                    audioRecord = null;
                    Log.e(TAG, "====BFTD===initialized the mic failed");
                }
            } catch (Exception e) {
                Log.e(TAG, "AudioThread#run", e);
                // An exception moves the search on to the next rate; if none works, audioRecord
                // stays null, so the worker thread later does nothing.
                continue;
            }
        }
    }

    public int getaChannelCount() {
        return aChannelCount;
    }

    public int getaSampleRate() {
        return aSampleRate;
    }

    public int getPcmForamt() {
        return pcmForamt;
    }

    //启动记录线程
    public void startRecord(){
        if (loop){
            return;
        }
        // The worker copies audioRecord into a local first, so release setting the field to null
        // does not change the recorder the loop reads from.
        workThread = new Thread() {
            @Override
            public void run() {
                final AudioRecord record = audioRecord;
                if (record != null){
                    record.startRecording();

                    while(loop && !Thread.interrupted()) {//循环读取麦克风数据，直到停止录音
                        int size = record.read(audioBuf, 0, audioBuf.length);//AudioRecord.read(buf, offsetInBytes, sizeInBytes) Reads audio data from the audio hardware for recording into a buffer.
                        // AudioRecord.read returns a negative error code on failure, so only
                        // positive counts are handled.
                        if(size > 0){
                            // The file write sits inside this check, so nothing is written to the
                            // file while no callback is set.
                            if (mCallback != null){
                                mCallback.audioData(audioBuf);//将数据传递到callback方法中进行处理，并写入录音文件
                                try {
                                    Log.d(TAG,"Recorde Raw:"+ StringUtils.byteToHex(audioBuf));
                                    m_fout.write(audioBuf);
                                    // Flushing after each buffer pushes every chunk to the file at
                                    // once instead of holding it in the buffered stream.
                                    m_fout.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                Log.d(TAG, "= =lgd= ==Audio录音线程退出...");
            }
        };
        loop = true;
        workThread.start();

    }

    /**
     * Clears the flag and interrupts the worker so it leaves the loop at its next check; it does
     * not wait for the thread to end.
     */
    public void stopRecord(){
        Log.d(TAG, "run: ===BFTD====停止录音======");
        if (audioRecord != null){
            audioRecord.stop();
        }
        loop = false;
        if (workThread != null){
            workThread.interrupt();
        }
    }

    /**
     * Meant to follow stopRecord; afterwards prepareAudioRecord has to run again before
     * startRecord can capture anything.
     */
    public void release(){
        if (audioRecord != null){
            audioRecord.release();
        }
        audioRecord = null;

        try {
            if(m_fout != null) {
                Log.d(TAG,"------保存文件完成，关闭stream" + m_strFilePath);
                m_fout.close();
                m_fout = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    /**
     * audioData gets the same array on every call, and the next read overwrites it, so a callback
     * that keeps the data must copy it.
     */
    public interface Callback{
        void audioData(byte[] data);
    }
}
