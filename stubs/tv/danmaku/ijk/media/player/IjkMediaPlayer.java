/* Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player; native FFmpeg player, not served by Maven
 * Central). Nothing is decoded or drawn: the player keeps the data source, prepareAsync() reports prepared (or an
 * error for a missing local file) on the main looper, and while playing the position advances with elapsed time
 * (SystemClock.uptimeMillis, so Robolectric's clock drives it) until the duration is reached, which reports completion.
 * The duration comes from the source: a local file is estimated from its size at 8 Mbit/s (1 ms per 1000 bytes);
 * a stream (any other scheme: http, rtmp, rtsp...) is live and reports 0, so it never completes.
 * loadLibrariesOnce() and native_profileBegin() do nothing. lastPlayer() gives the player made last, so a test can
 * read what is played (getDataSource(), isPlaying(), getCurrentPosition()). */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;

public class IjkMediaPlayer implements IMediaPlayer {

    /** Bytes of a local file per millisecond of playing time (8 Mbit/s). */
    private static final long BYTES_PER_MS = 1000;

    private static IjkMediaPlayer lastPlayer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String dataSource;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private long durationMs;
    /** Position at the last start, pause or seek. */
    private long basePositionMs;
    private long startedAtMs;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            synchronized (IjkMediaPlayer.this) {
                if (!playing) {
                    return;
                }
                basePositionMs = durationMs;
                playing = false;
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * ijkplayer's constructor also loads the native libraries and sets up the native player. This
     * one only records itself as the last player made.
     */
    public IjkMediaPlayer() {
        synchronized (IjkMediaPlayer.class) {
            lastPlayer = this;
        }
    }

    /** The player made last, or null. */
    public static synchronized IjkMediaPlayer lastPlayer() {
        return lastPlayer;
    }

    /**
     * In ijkplayer this loads the ijkffmpeg, ijksdl and ijkplayer native libraries through the
     * given loader, or through System.loadLibrary when it is null. Here the loader is ignored and
     * nothing is loaded.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * In ijkplayer this calls into the native profiler for the named library. Here the name is
     * ignored.
     */
    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // no picture is drawn
    }

    @Override
    public void setSurface(Surface surface) {
        // no picture is drawn
    }

    @Override
    public synchronized void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri.toString());
    }

    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    @Override
    public synchronized void prepareAsync() {
        preparing = true;
        final String source = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = localFile(source);
                boolean missing = file != null && !file.isFile();
                synchronized (IjkMediaPlayer.this) {
                    if (!preparing) {
                        return; // reset, stopped or released meanwhile
                    }
                    preparing = false;
                    prepared = !missing;
                    durationMs = file != null && !missing ? file.length() / BYTES_PER_MS : 0;
                    basePositionMs = 0;
                }
                if (missing) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                if (file != null && onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
    }

    /** The file of a local source (a plain path or file:// URI), or null for a stream. */
    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file://")) {
            return new File(Uri.parse(source).getPath());
        }
        return source.contains("://") ? null : new File(source);
    }

    @Override
    public synchronized void start() {
        if (!prepared) {
            startWhenPrepared = preparing;
            return;
        }
        startWhenPrepared = false;
        if (playing) {
            return;
        }
        if (durationMs > 0 && basePositionMs >= durationMs) {
            basePositionMs = 0; // start after completion plays again from the beginning
        }
        playing = true;
        startedAtMs = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mainHandler.removeCallbacks(completionTask);
        if (playing && durationMs > 0) {
            mainHandler.postDelayed(completionTask, durationMs - basePositionMs);
        }
    }

    @Override
    public synchronized void pause() {
        startWhenPrepared = false;
        if (playing) {
            basePositionMs = getCurrentPosition();
            playing = false;
            mainHandler.removeCallbacks(completionTask);
        }
    }

    @Override
    public synchronized void stop() {
        mainHandler.removeCallbacks(completionTask);
        preparing = false;
        prepared = false;
        playing = false;
        startWhenPrepared = false;
        basePositionMs = 0;
    }

    @Override
    public synchronized void reset() {
        stop();
        dataSource = null;
        durationMs = 0;
    }

    @Override
    public synchronized void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public synchronized void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        long position = Math.max(0, msec);
        if (durationMs > 0) {
            position = Math.min(position, durationMs);
        }
        basePositionMs = position;
        startedAtMs = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!playing) {
            return basePositionMs;
        }
        long position = basePositionMs + SystemClock.uptimeMillis() - startedAtMs;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public synchronized long getDuration() {
        return prepared ? durationMs : 0;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // no sound is played
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
