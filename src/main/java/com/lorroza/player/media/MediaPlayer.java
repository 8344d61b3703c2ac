/*
 * Wraps an AVDecoder behind a thread that runs queued tasks one at a time. initAVPlayer must run
 * first: it creates the decoder, registers the callback, and starts the worker thread. The
 * decoder's callbacks do not act directly; they put Runnables on mRunnables, and the worker takes
 * and runs them in order. Callers then set up and start audio or video decoding, feed encoded
 * strings or start RTMP reading, and finish with the stop methods and release.
 * getMediaPlayerEndFlag reports when the worker and the decoder have both stopped.
 */
package com.lorroza.player.media;

import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import com.lorroza.library.utils.StringUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class MediaPlayer
{
    private  static final String TAG = "MediaPlayer";

    /**
     * Unbounded queue, so put never waits for space; it can only fail when the calling thread is
     * interrupted.
     */
    private LinkedBlockingQueue<Runnable> mRunnables = new LinkedBlockingQueue<Runnable>();
    private Thread workThread;
    private AVDecoder mAVDecoder;
    private volatile boolean loopPlayer = false;
    /**
     * Starts false, so getMediaPlayerEndFlag returns false before any worker has run, even with no
     * decoder.
     */
    private volatile boolean endPlayerFlag = false;

    private MediaPlayer()
    {

    }

    public static MediaPlayer newInstance()
    {
        return new MediaPlayer();
    }

    /**
     * Clearing loopPlayer lets a later initAVPlayer build a new decoder and thread; interrupt
     * wakes a worker blocked in take.
     */
    public void release()
    {
        loopPlayer = false;
        mRunnables.clear();
        if(workThread != null){
            workThread.interrupt();
            endPlayerFlag = true;
        }
    }

    private void setListener()
    {
        // Each callback only enqueues a task, so its work runs on player-thread rather than on the
        // decoder's calling thread.
        mAVDecoder.setCallback(new AVDecoder.Callback()
        {
            @Override
            public void outputAudioSpecConfig(final byte[] data,final int size)
            {
                Runnable run = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.e(TAG, "outputAudioSpecConfig");
                    }
                };

                try
                {
                    mRunnables.put(run);
                }catch (InterruptedException e)
                {
                    Log.e(TAG, " ===BFTD=== outputAudioSpecConfig=====error: "+e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void outputPcmData(final byte[] data, final int sampleRate,final int len)
            {
                Runnable run = new Runnable()
                {

                    @Override
                    public void run()
                    {
                    }
                };

                try
                {
                    mRunnables.put(run);
                }catch (InterruptedException e)
                {
                    Log.e(TAG, " ===BFTD=== outputAudioData=====error: "+e.toString());
                    e.printStackTrace();
                }
            }

        });
    }
    //添加ADTS头到aac裸流数据前
    public void addADTStoPacket(byte[] packet, int packetLen)
    {
        int profile = 2; // AAC LC
        int freqIdx = 8; // 16KHz
        int chanCfg = 2; // CPE
        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        // With 0xFF, this is the 12-bit ADTS syncword plus MPEG-2, layer 0 and no CRC, giving a
        // 7-byte header.
        packet[1] = (byte) 0xF9;
        // For AAC LC the profile field stores profile-1 = 1: (1<<6)+(8<<2)+(2>>2) = 64+32+0 = 96.
        packet[2] = (byte) (((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
        // The 13-bit frame length, which under ADTS includes these 7 header bytes, is split across
        // bytes 3 to 5; packet needs at least 7 bytes. For packetLen 300, this byte is (2<<6)+0 =
        // 128, byte 4 is 37, and byte 5 is (4<<5)+31 = 159.
        packet[3] = (byte) (((chanCfg&3)<<6) + (packetLen>>11));
        packet[4] = (byte) ((packetLen&0x7FF) >> 3);
        packet[5] = (byte) (((packetLen&7)<<5) + 0x1F);
        packet[6] = (byte) 0xFC;
        Log.e(TAG, "addADTStoPacket:"+packetLen+" packetlen");

    }
    public void initAVPlayer()
    {
        // A second call while the worker runs is ignored, so the first decoder and thread are
        // kept.
        if(loopPlayer)
        {
            Log.d(TAG, " ===BFTD=== Media发布线程已经启动===");
            return ;
        }

        mAVDecoder = AVDecoder.newInstance();
        setListener();
        workThread = new Thread("player-thread")
        {
            @Override
            public void run()
            {
                endPlayerFlag = false;
                // The loop exits either after loopPlayer is cleared or after an interrupt ends
                // take with InterruptedException.
                while(loopPlayer && !Thread.interrupted())
                {
                    Runnable runnable;
                    try
                    {
                        runnable = mRunnables.take();
                        runnable.run();
                    } catch (InterruptedException e)
                    {
                        Log.i(TAG, "线程中断！！！");
                        loopPlayer = false;
                        endPlayerFlag = false;
                        e.printStackTrace();
                    }
                }
                endPlayerFlag = true;
                Log.d(TAG, "= ===BFTD===播放进程已经停止");
            }
        };
        // Set before start so the new thread sees true on its first loop check.
        loopPlayer = true;
        workThread.start();

    }

    public void initAudioDecoder()
    {
        // Needs initAVPlayer first, as do the other init and start methods, because they do not
        // check for a null decoder.
        mAVDecoder.initAudioDecoder(32000,2,1);
    }
    public void startAudioDecoder()
    {
        mAVDecoder.startAudio();
    }
    public void stopAudioDecoder()
    {
        if(mAVDecoder!=null){
            mAVDecoder.stopAudio();
        }

    }
    public void putAudioData( String audioDataStr)
    {
        // The data is dropped silently when the string is null, no decoder exists, or the decoder
        // reports its video side stopped.
        if(audioDataStr != null && mAVDecoder != null && !mAVDecoder.getVideoDecoderStopped()){
            byte [] audioData = StringUtils.hexToByte(audioDataStr);
            mAVDecoder.putAudioData(audioData);
        }
    }

    public void putVideoData(String VideoDataStr)
    {
        if(VideoDataStr != null && mAVDecoder != null && !mAVDecoder.getVideoDecoderStopped()){
            // Android's Base64.decode throws IllegalArgumentException on malformed input.
            byte[] decode = Base64.decode(VideoDataStr, Base64.NO_WRAP);
            mAVDecoder.putVideoData(decode);
        }
    }

    public void initVideoDecoder(int width, int height,Surface mSurface,boolean _bExValid,int videoClipType)
    {
        Log.d(TAG, "mSurface valid:"+mSurface.isValid());
        mAVDecoder.initVideoDecoder(width, height,mSurface,_bExValid,videoClipType);
    }
    public void startVideoDecoder()
    {
        mAVDecoder.startVideo();
    }
    public void stopVideoDecoder()
    {
        if(mAVDecoder!=null){
            mAVDecoder.stopVideo();
        }
    }
    public void startReadRtmpPacket(String rtmpUrl,int timeout)
    {
        if(mAVDecoder!=null){
            mAVDecoder.startReadRtmpPacket(rtmpUrl,timeout);
        }

    }
    public void stopReadRtmpPacket()
    {
        if(mAVDecoder!=null){
            mAVDecoder.stopReadRtmpPacket();
        }
    }
    public boolean getMediaPlayerEndFlag()
    {
        // This is true with no decoder, or once both video decoding and RTMP reading report they
        // have ended.
        boolean decoderEndFlag = mAVDecoder==null || (mAVDecoder.getVideoDecoderStopped() && mAVDecoder.getReadRtmpEnd());
        return  this.endPlayerFlag && decoderEndFlag;
    }


}
