// Stand-in for Baidu TTS's SpeechSynthesizer (not served; its online engine needs Baidu's servers
// and real keys). It "speaks" each text for as long as reading it aloud takes at the set speed,
// one text after another, and reports each text's start and finish to the listener, so a reader
// that speaks sentence by sentence advances. Callbacks arrive on the main thread; pause, resume and
// stop act on the text being spoken and the queue.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String AUDIO_ENCODE_PCM = "pcm";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String AUDIO_BITRATE_PCM = "16000";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "default";

    /** Time to read one character aloud at speed 5 (about four characters a second). */
    private static final long MS_PER_CHAR_AT_SPEED_5 = 250;

    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private final ArrayDeque<String[]> mQueue = new ArrayDeque<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener mListener;
    private int mNextUtterance;

    /** The text being spoken: its id, when it will finish, and what is left of it while paused. */
    private String mSpeakingId;
    private long mFinishAt;
    private long mRemainingWhenPaused = -1;
    private final Runnable mFinish = this::finishSpeaking;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
        return 0;
    }

    public int speak(String text) {
        mQueue.add(new String[]{String.valueOf(mNextUtterance++), text});
        if (mSpeakingId == null) {
            mHandler.post(this::speakNext);
        }
        return 0;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            speak(bag.getText());
        }
        return 0;
    }

    public int pause() {
        if (mSpeakingId != null && mRemainingWhenPaused < 0) {
            mHandler.removeCallbacks(mFinish);
            mRemainingWhenPaused = Math.max(0, mFinishAt - SystemClock.uptimeMillis());
        }
        return 0;
    }

    public int resume() {
        if (mSpeakingId != null && mRemainingWhenPaused >= 0) {
            mFinishAt = SystemClock.uptimeMillis() + mRemainingWhenPaused;
            mRemainingWhenPaused = -1;
            mHandler.postAtTime(mFinish, mFinishAt);
        }
        return 0;
    }

    public int stop() {
        mHandler.removeCallbacksAndMessages(null);
        mQueue.clear();
        mSpeakingId = null;
        mRemainingWhenPaused = -1;
        return 0;
    }

    public int release() {
        stop();
        mListener = null;
        synchronized (SpeechSynthesizer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return 0;
    }

    private void speakNext() {
        if (mSpeakingId != null || mQueue.isEmpty()) {
            return;
        }
        String[] next = mQueue.poll();
        mSpeakingId = next[0];
        String text = next[1] == null ? "" : next[1];
        if (mListener != null) {
            mListener.onSynthesizeStart(mSpeakingId);
            mListener.onSynthesizeFinish(mSpeakingId);
            mListener.onSpeechStart(mSpeakingId);
        }
        mFinishAt = SystemClock.uptimeMillis() + Math.max(1, text.length()) * msPerChar();
        mHandler.postAtTime(mFinish, mFinishAt);
    }

    private void finishSpeaking() {
        String id = mSpeakingId;
        mSpeakingId = null;
        if (mListener != null) {
            mListener.onSpeechFinish(id);
        }
        speakNext();
    }

    private long msPerChar() {
        int speed = 5;
        try {
            speed = Integer.parseInt(mParams.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
            // the default speed
        }
        return MS_PER_CHAR_AT_SPEED_5 * 5 / Math.max(1, speed);
    }
}
