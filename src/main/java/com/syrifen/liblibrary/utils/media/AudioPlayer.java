/*
 * Wraps an Android MediaPlayer in a small state machine that loads a file, an asset or a stream,
 * prepares it asynchronously, and plays, pauses, loops and releases it. load() resolves the path
 * and calls openSource(), which builds or resets the player and calls prepareAsync(). start() and
 * pause() record the wanted state in targetState, so the prepared, completion and error listeners
 * can act on it when they fire later. While playing, a Timer thread posts ticks every 100 ms to a
 * main-thread PlayHandler, which reports progress and enforces the loopStart/loopEnd interval. A
 * registered lifecycle callback pauses, resumes and releases the player, and a wake lock is held
 * while playback is wanted.
 */
package com.syrifen.liblibrary.utils.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 带生命周期管理的媒体播放器包装类，支持加载媒体文件和播放流媒体
 */
public class AudioPlayer {
    /**
     * These are the values taken by state and targetState; with a non-null player, isPlayable()
     * accepts only PREPARED, PLAYING, PAUSED and COMPLETED.
     */
    private final static int STATE_ERROR = -1;
    private final static int STATE_IDLE = 0;
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PREPARED = 2;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_COMPLETED = 5;
    private final static int STATE_RELEASED = 6;
    private static final int DEFAULT_POSITION = 0;

    /**
     * Runs on the main looper, so progress callbacks, seeks and restarts happen on the main thread
     * even though ticks come from the Timer thread. The weak reference lets a discarded
     * AudioPlayer be collected while messages are still queued.
     */
    private static class PlayHandler extends Handler {
        WeakReference<AudioPlayer> playerRef;

        PlayHandler(AudioPlayer player) {
            super(Looper.getMainLooper());
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayer player = playerRef.get();
            if (player == null) return;
            // release() sets mediaPlayer to null, so a tick that arrives after release is dropped
            // here.
            if (player.mediaPlayer == null) return;
            // 更新播放进度
            if (msg.what == 0) {
                int position = player.mediaPlayer.getCurrentPosition();
                LogUtils.debug("PlayHandler == > " + position);
                // A loopEnd of 0 turns the interval off. For example, with loopStart 2000 and
                // loopEnd 5000, a tick at position 5040 seeks back to 2000 and calls start(),
                // which also restarts the progress timer. Because ticks are 100 ms apart, playback
                // can pass loopEnd by up to about one tick before the jump.
                if (player.loopEnd != 0) {
                    if (position >= player.loopEnd) {
                        player.mediaPlayer.seekTo(player.loopStart);
                        player.start();
                    }
                }
                if (player.playCallback != null) {
                    player.playCallback.onProgress(position, player.mediaPlayer.getDuration());
                }
            }
        }
    }

    /**
     * 媒体播放完成回调
     */
    public interface OnCompletionCallback {
        void onCompletion(MediaPlayer mp);
    }


    /**
     * 媒体播放出错回调
     */
    public interface OnErrorCallback {
        void onError();
    }


    /**
     * 解析path路径回调
     */
    public interface OnPathCallback {
        String resolvePath(String path);
    }


    /**
     * 媒体播放准备回调
     */
    public interface OnPrepareCallback {
        void onPrepared();
    }

    /**
     * 媒体播放进度回调
     */
    public interface OnPlayCallback {
        void onStart();

        void onStop();

        void onProgress(int current, int total);
    }

    private Object tag;
    private Context context;

    /**
     * state is what the MediaPlayer was last put into, and targetState is what the caller last
     * asked for. This is how a start() made during preparation is remembered and carried out in
     * onPrepared.
     */
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;    //目标状态

    /**
     * Both constructors register this callback with LifecycleHelper. Only resume, pause and
     * destroy do anything, and the first two obey the resumeOnResume and pauseOnPause flags.
     */
    private LifecycleCallback lifecycleCallback = new LifecycleCallback() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            if (resumeOnResume) {   //onResume自动开始播放
                start();
            }
        }

        @Override
        public void onPause() {
            if (pauseOnPause) { //onPause自动停止播放
                pause();
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {   //onDestroy自动释放播放器
            release();
        }
    };

    private final PlayHandler handler = new PlayHandler(this);
    private OnCompletionCallback completionCallback;
    private OnErrorCallback errorCallback;
    private OnPathCallback pathCallback;
    private OnPrepareCallback prepareCallback;
    private OnPlayCallback playCallback;
    private PowerManager.WakeLock wakeLock;
    private boolean fromAssets;
    private boolean pauseOnPause = true; //onPause默认自动停止播放
    private boolean resumeOnResume = true;   //onResume默认自动开始播放
    private MediaPlayer mediaPlayer;
    private TimerTask progressTask;
    private Timer progressTimer;
    private String path;
    private boolean autoPlay;
    /**
     * Looping is on by default. onCompletion restarts playback unless looping is off, a pause was
     * requested, or Utils.isPlaybackSuppressed() returns true.
     */
    private boolean looping = true;
    private int loopStart;
    private int loopEnd;
    /**
     * Milliseconds to seek to once the next preparation finishes; onPrepared applies the value and
     * resets it to 0.
     */
    private long pendingSeek;

    /**
     * 根据Activity/Fragment生命周期构造对象，自动处理onDestroy释放资源
     * 同时根据pauseOnPause & resumeOnResume变量决定在onPause、onResume是否自动停止/开始播放
     *
     * @param fragment
     */
    public AudioPlayer(Fragment fragment) {
        // The context is read once here and is used later for the wake lock and for opening
        // assets.
        this.context = fragment.getContext();
        new LifecycleHelper(fragment).addCallback(lifecycleCallback);
        state = STATE_IDLE;
        targetState = STATE_IDLE;
    }


    public AudioPlayer(Context context) {
        this.context = context;
        new LifecycleHelper(context).addCallback(lifecycleCallback);
        state = STATE_IDLE;
        targetState = STATE_IDLE;
    }


    /**
     * Only start() calls this, and it stops any previous timer first, so each player has at most
     * one timer thread. The first tick has no delay (DEFAULT_POSITION is 0) and later ticks follow
     * every 100 ms. A tick posts message 0 only while the player reports isPlaying().
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                MediaPlayer player = mediaPlayer;
                try {
                    if (player != null && player.isPlaying()) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (IllegalStateException e) {
                    // released on the main thread while this tick ran
                }
            }
        };
        progressTimer.schedule(progressTask, DEFAULT_POSITION, 100);
    }

    /**
     * Either reference may already be null. Both are nulled so the next start() builds a fresh
     * Timer, since a cancelled Timer cannot be scheduled again.
     */
    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }


    private boolean isPlayable() {
        return !(mediaPlayer == null || state == STATE_ERROR || state == STATE_IDLE || state == STATE_RELEASED || state == STATE_PREPARING);
    }


    /**
     * onPause默认停止播放
     *
     * @param pauseOnPause
     */
    public void setPauseOnPause(boolean pauseOnPause) {
        this.pauseOnPause = pauseOnPause;
    }

    /**
     * onResume默认开始播放
     *
     * @param resumeOnResume
     */
    public void setResumeOnResume(boolean resumeOnResume) {
        this.resumeOnResume = resumeOnResume;
    }


    public void setOnCompletionCallback(OnCompletionCallback callback) {
        this.completionCallback = callback;
    }


    public void setOnErrorCallback(OnErrorCallback callback) {
        this.errorCallback = callback;
    }


    public void setOnPathCallback(OnPathCallback callback) {
        this.pathCallback = callback;
    }

    public void setOnPrepareCallback(OnPrepareCallback callback) {
        this.prepareCallback = callback;
    }

    /**
     * 播放进度回调
     *
     * @param callback
     */
    public void setOnPlayCallback(OnPlayCallback callback) {
        this.playCallback = callback;
    }


    /**
     * When enable is true, a bright-screen wake lock is acquired; when it is false, the lock is
     * released. Any exception is swallowed, so playback calls never fail because of the lock.
     */
    private void setKeepScreenOn(Context context, boolean enable) {
        try {
            if (enable) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    // 重复开始播放时先释放旧的锁，避免屏幕常亮无法释放
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * The listeners are set only when the MediaPlayer is first created; later loads reuse the same
     * instance and its listeners.
     */
    private void openSource() {
        stopProgressTimer();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    state = STATE_COMPLETED;
                    // When looping, completion restarts playback at once unless the last request
                    // was pause(). The completion callback below still fires on every completion,
                    // whether or not playback loops.
                    if (looping && !Utils.isPlaybackSuppressed()) {
                        if (targetState != STATE_PAUSED) {
                            start();
                        } else {
                            targetState = STATE_COMPLETED;   //已暂停时不再循环播放
                        }
                    } else {
                        targetState = STATE_COMPLETED;
                        // Only a non-looping completion releases the wake lock here; a looping one
                        // keeps it through the restart.
                        setKeepScreenOn(context, false);
                    }
                    if (completionCallback != null) {
                        completionCallback.onCompletion(mediaPlayer);
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (prepareCallback != null) {
                        prepareCallback.onPrepared();
                    }
                    state = STATE_PREPARED;
                    // The pending seek is applied even when it is 0, so each preparation starts
                    // from the stored position or from the beginning. A start() made while
                    // preparing is carried out just below, because targetState is then PLAYING.
                    mediaPlayer.seekTo((int) pendingSeek);
                    pendingSeek = DEFAULT_POSITION;
                    if (!Utils.isPlaybackSuppressed()) {
                        if (targetState == STATE_PLAYING) {
                            start();
                        } else if (playCallback != null) {
                            playCallback.onStop();
                        }
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    state = STATE_ERROR;
                    targetState = STATE_ERROR;
                    if (errorCallback != null) {
                        errorCallback.onError();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }

        // A failure in either call is printed, and loading goes on to setDataSource().
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (fromAssets) {
                // An asset path is opened through AssetManager.openFd() and passed to the player
                // as a descriptor with its offset and length. The descriptor is closed once
                // setDataSource() has it.
                AssetFileDescriptor afd = context.getAssets().openFd(path);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.prepareAsync();
            // Preparation finishes in onPrepared. With autoPlay, start() cannot play yet because
            // PREPARING is not playable, so it only records PLAYING as the target.
            state = STATE_PREPARING;
            if (autoPlay) {
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or prepare leaves both states at ERROR, which isPlayable()
            // rejects until the next load.
            state = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    /**
     * 打开媒体文件或者下载播放流媒体
     *
     * @param path
     * @param autoPlay
     * @param fromAssets
     */
    public void load(String path, boolean autoPlay, boolean fromAssets) {
        // Once released, the player stays released: every later load is ignored. The optional path
        // callback may rewrite the path, and an empty result leaves the current source and states
        // unchanged.
        if (state == STATE_RELEASED) return;
        if (pathCallback != null) {
            this.path = pathCallback.resolvePath(path);
        } else {
            this.path = path;
        }
        if (TextUtils.isEmpty(this.path)) {
            return;
        }
        this.autoPlay = autoPlay;
        this.fromAssets = fromAssets;
        openSource();
    }


    /**
     * The same gain goes to both channels and is not stored, so a call before the first load has
     * no effect.
     */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }


    /**
     * The wake lock is taken and targetState is set to PLAYING even when the player cannot play
     * yet, so a start() before or during preparation takes effect in onPrepared. The old timer is
     * stopped first, so repeated start() calls never leave two timers running.
     */
    public void start() {
        setKeepScreenOn(context, true);
        stopProgressTimer();
        if (isPlayable()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            startProgressTimer();
            if (playCallback != null) {
                playCallback.onStart();
            }
        }
        targetState = STATE_PLAYING;
    }


    public void release() {
        // If no player was ever created, this returns before marking anything, so release() before
        // load() leaves the object usable. After a real release, load() returns early and the
        // object cannot be reused.
        if (mediaPlayer == null) return;
        state = STATE_RELEASED;
        targetState = STATE_RELEASED;
        setKeepScreenOn(context, false);
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacksAndMessages(null);   //清空PlayHandler实例对所有消息和回调的引用
        if (playCallback != null) {
            playCallback.onStop();
        }
    }


    /**
     * Returns 0 before the first load and after release.
     */
    public int getDuration() {
        if (mediaPlayer == null) return DEFAULT_POSITION;
        return mediaPlayer.getDuration();
    }


    /**
     * The wake lock is dropped and PAUSED is recorded as the target in every case. This stops
     * onPrepared from auto-starting and stops a looping completion from restarting. The player
     * itself is paused only if it is currently playing.
     */
    public void pause() {
        setKeepScreenOn(context, false);
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopProgressTimer();
            state = STATE_PAUSED;
            if (playCallback != null) {
                playCallback.onStop();
            }
        }
        targetState = STATE_PAUSED;
    }


    /**
     * 媒体定点跳播
     */
    public void seekTo(long pos) {
        // Stored, so it is applied at the next prepare, unless it takes effect immediately, which
        // it only does when 0 <= pos < duration.
        pendingSeek = pos;
        if (mediaPlayer == null) return;
        // For example, with a duration of 60000 ms, a seek to 70000 or to -1 stays in pendingSeek
        // for the next prepare, while a seek to 30000 happens now.
        if (pos < mediaPlayer.getDuration() && pos >= 0) {
            mediaPlayer.seekTo((int) pos);
            pendingSeek = DEFAULT_POSITION;
        }
    }

    /**
     * 循环区间起点，配合播放进度回调使用
     *
     * @param loopStart
     */
    public void setLoopStart(int loopStart) {
        // This takes effect only while loopEnd is non-zero; the progress handler seeks here when
        // playback reaches loopEnd.
        this.loopStart = loopStart;
    }

    public void setLoopEnd(int loopEnd) {
        this.loopEnd = loopEnd;
    }

    /**
     * 设置是否循环播放
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }


    /**
     * Plays the path as a non-asset source with autoPlay on.
     */
    public void play(String path) {
        play(path, true);
    }

    /**
     * 播放网络流媒体
     *
     * @param path
     * @param autoPlay
     */
    public void play(String path, boolean autoPlay) {
        load(path, autoPlay, false);
    }


    /**
     * Stores any caller object for later retrieval through getTag(); the player itself never reads
     * it.
     */
    public void tag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

}
