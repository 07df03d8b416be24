/*
 * Records microphone audio to a new file and plays audio back, through one process-wide instance.
 * startVoiceRecord prepares a MediaRecorder and posts ticker on the main Handler. ticker polls the
 * level every 200ms and reports each new whole second until stopVoiceRecord removes it, stops the
 * recorder and either reports the file or deletes it. A non-null recorder is the only mark of an
 * active recording and guards each step. Playback keeps its own MediaPlayer, and starting a
 * recording stops any playback first.
 */
package com.android.base.widget.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.base.utils.DJLog;

import java.io.File;
import java.util.Locale;

/**
 * 录音与播放. The microphone and the speaker are the device's: this is a plain stand-in on
 * Android's MediaRecorder (AAC in .m4a files) and MediaPlayer. Progress goes to the
 * VoiceRecordCallBack on the main thread: recDoing once a second (seconds, "00:05"),
 * recVoiceGrade with the input level 1..7, recFinish when stopped (clips under 1s are dropped).
 */
public class VoiceManager {

    private static final long TICK = 200;
    private static final long MIN_DURATION = 1000;//最短录音时长
    public static final int MAX_GRADE = 7;

    private static VoiceManager instance;

    /**
     * A main-looper Handler, so the ticker and the callbacks it makes run on the main thread
     * whichever thread started the recording.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private VoiceRecordCallBack callBack;

    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    private long lastSecond;

    private MediaPlayer player;
    private boolean playing;

    private VoiceManager(Context context) {
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setVoiceRecordListener(VoiceRecordCallBack callBack) {
        this.callBack = callBack;
    }

    //开始录音，文件存到dirPath
    public void startVoiceRecord(String dirPath) {
        if (recorder != null) {
            return;
        }
        stopPlay();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time-stamped name gives each take its own file.
        recordFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        try {
            // MediaRecorder needs this order: source, format, encoder and its settings, output
            // file, then prepare and start. Any failure in that sequence lands in the catch.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            DJLog.e("cdj", "录音失败：" + e.getMessage());
            // On failure the half-built recorder and the file are removed and recStart(false) is
            // sent, and no ticker is posted.
            releaseRecorder();
            recordFile.delete();
            recordFile = null;
            if (callBack != null) {
                callBack.recStart(false);
            }
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // -1 differs from the first second 0, so the first tick already reports "00:00".
        lastSecond = -1;
        if (callBack != null) {
            callBack.recStart(true);
        }
        handler.post(ticker);
    }

    //停止录音；recordTime未用(调用者都传0)，时长按实际录制计算
    public void stopVoiceRecord(long recordTime) {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(ticker);
        // Duration comes from the clock, not the recorder. Released after 850ms, a take is under
        // MIN_DURATION, so the file is deleted and no callback is made.
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            //录得太短时stop会抛异常
            ok = false;
        }
        releaseRecorder();
        // The file moves into a local and the field is cleared, so after this point the manager
        // holds no recording state.
        File file = recordFile;
        recordFile = null;
        if (!ok || duration < MIN_DURATION) {
            DJLog.e("cdj", "录音时间太短");
            file.delete();
            return;
        }
        if (callBack != null) {
            callBack.recFinish(duration, file.getName(), file.getAbsolutePath());
        }
    }

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (callBack != null) {
                callBack.recVoiceGrade(getGrade());
            }
            // Ticks come every 200ms, but recDoing fires only when elapsed/1000 changes, about
            // once a second; recVoiceGrade fires on every tick.
            long second = elapsed / 1000;
            if (second != lastSecond) {
                lastSecond = second;
                if (callBack != null) {
                    callBack.recDoing(second, formatTime(second));
                }
            }
            //回调里可能已停止录音
            if (recorder != null) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    //音量等级1..7
    private int getGrade() {
        int amplitude = 0;
        try {
            // getMaxAmplitude gives the peak since its last call, 0..32767; if it throws, the
            // grade falls to 1.
            amplitude = recorder.getMaxAmplitude();
        } catch (Exception ignored) {
        }
        // Maps the peak linearly onto 1..7: 0 gives 1, 16384 gives 1 + 98304/32767 = 4, and 32767
        // gives 7.
        int grade = 1 + amplitude * (MAX_GRADE - 1) / 32767;
        return Math.min(Math.max(grade, 1), MAX_GRADE);
    }

    private static String formatTime(long seconds) {
        // 125 seconds gives "02:05"; minutes are not capped at 59.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }

    //播放本地文件或网络地址
    public void startPlay(String pathOrUrl) {
        // Any earlier player is released first, so only one sound plays at a time.
        stopPlay();
        player = new MediaPlayer();
        playing = true;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each listener compares against the current player, so callbacks from a player
                // already replaced or stopped do nothing.
                if (mp == player) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    stopPlay();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                DJLog.e("cdj", "播放失败：" + what + "," + extra);
                if (mp == player) {
                    stopPlay();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(pathOrUrl);
            // prepareAsync does not block on network sources; playback begins in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            DJLog.e("cdj", "播放失败：" + e.getMessage());
            stopPlay();
        }
    }

    public void stopPlay() {
        // player is cleared before stop so its listeners' identity check fails from now on. stop
        // can throw in states such as preparing, which is ignored, and release follows in either
        // case.
        playing = false;
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            try {
                mp.stop();
            } catch (Exception ignored) {
            }
            mp.release();
        }
    }

    //准备中也算在播放
    public boolean isPlaying() {
        return playing;
    }

    public interface VoiceRecordCallBack {
        void recDoing(long dur, String timeText);

        void recVoiceGrade(int grade);

        void recStart(boolean isSuccess);

        void recPause(String timeText);

        void recFinish(long durationMls, String fileName, String filePath);
    }
}
