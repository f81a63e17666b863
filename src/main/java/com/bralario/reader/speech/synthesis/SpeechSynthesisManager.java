/*
 * Wraps the Baidu TTS SpeechSynthesizer to read text aloud in online mode and reports playback
 * state to one optional listener. The constructor acquires and configures the engine once, in this
 * order: context and credentials, then audio parameters, then initTts, then the SDK listener.
 * startSpeak chooses single or batch synthesis by text length. Pause, resume and stop forward to
 * the engine and then notify the listener directly, while completion and errors reach the listener
 * through the SDK callbacks. After onManagerDestroy nulls the engine, the four playback methods
 * skip the engine but still fire their listener callback if a listener is set.
 */
package com.bralario.reader.speech.synthesis;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.util.StringSplitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度语音合成技术
 */
public class SpeechSynthesisManager {

    /**
     * APPID 请到控制台添加应用获取
     */
    protected String appId = "YOUR_APP_ID";
    /**
     * APIKEY 请到控制台添加应用获取
     */
    protected String appKey = "YOUR_API_KEY";
    /**
     * SECRET_KEY 请到控制台添加应用获取
     */
    protected String secretKey = "YOUR_SECRET_KEY";

    /**
     * TtsMode.ONLINE 纯在线
     */
    private TtsMode ttsMode = TtsMode.ONLINE;

    /**
     * Engine handle. It stays null if getInstance() returns null and becomes null again after
     * onManagerDestroy, which is why every method checks it before use.
     */
    protected SpeechSynthesizer mSpeechSynthesizer = null;

    /**
     * Single optional listener, replaced by setListenerSpeakingStatus. Every notification checks
     * it first, so no listener is required.
     */
    private ListenerSpeakingStatus mListenerSpeakingStatus;

    public SpeechSynthesisManager(Context context){
        // Configuration runs eagerly, so constructing the manager already initializes the engine
        // with the given Context.
        initBaiDuSpeakTTs(context);
    }

    public void initBaiDuSpeakTTs(Context context){
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // Without an instance nothing is configured and the field stays null, which turns later
        // speak, pause, resume and stop calls into engine no-ops.
        if (mSpeechSynthesizer != null){
            // 设置context，可为Activity、Service
            mSpeechSynthesizer.setContext(context);
            // 注册appId,appKey,appSecret
            mSpeechSynthesizer.setAppId(appId);
            mSpeechSynthesizer.setApiKey(appKey, secretKey);
            setSynthesizerParam();
        }
    }

    /**
     * 设置语音合成基本参数
     */
    private void setSynthesizerParam() {
        // All setParam calls run before initTts(ttsMode) further down, and the SDK listener is
        // attached only after initTts. PCM constants are used for both the encoding and the rate.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_PCM);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_PCM);

        // 设置发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置音调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        // 融合合成场景下必须设置，底层用于区分在线合成和离线合成的控制逻辑
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 该参数指定合成数据的内容类型
        // 他们映射到Android定义的各种音频流类型，以便应用程序可以方便地管理音频播放
        // 你可以通过AudioManager相关方法控制，比如静音，调整音量大小等
        // 参考地址：http://developer.android.com/intl/zh-cn/reference/android/media/AudioManager.html
        // STREAM_RING：铃声
        // STREAM_ACCESSIBILITY：无障碍模式（3.0+起）
        // STREAM_MUSIC：音乐回放
        // STREAM_ALARM：警报
        // STREAM_NOTIFICATION：窗口顶部状态栏通知声
        // STREAM_SYSTEM：系统
        // STREAM_VOICE_CALL：电话
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 初始化合成引擎
        mSpeechSynthesizer.initTts(ttsMode);
        //设置监听
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            // Synthesis start, data, finish, speech start and progress events are ignored; only
            // speech finish and errors are forwarded to the listener.
            @Override
            public void onSynthesizeStart(String utteranceId) {

            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {

            }

            @Override
            public void onSpeechStart(String utteranceId) {

            }

            @Override
            public void onSpeechProgressChanged(String utteranceId, int progress) {

            }

            @Override
            public void onSpeechFinish(String utteranceId) {
                // The natural end of playback reports onCompleted, the same callback stopSpeak
                // sends, so the listener receives one callback for both cases.
                if (mListenerSpeakingStatus != null){
                    mListenerSpeakingStatus.onCompleted();
                }
            }

            @Override
            public void onError(String utteranceId, SpeechError speechError) {
                // The SDK error code is passed on unchanged. The description and utterance id go
                // only to the log below.
                if (mListenerSpeakingStatus != null){
                    mListenerSpeakingStatus.onError(speechError.code);
                }
                LogUtils.e(">>>>>>>>>>>>>>","百度语音播放出错onError:"+speechError.description);
                LogUtils.e(">>>>>>>>>>>>>>","百度语音播放出错onError:"+utteranceId);
            }
        });
    }

    /**
     * 启动语音播放文字
     */
    public void startSpeak(String text){
        // Texts under 512 characters go to a single speak call. Texts of 512 or more are split by
        // StringSplitUtils with 512 as the maximum length and queued as a batch, so 511 characters
        // take the first branch and 512 the second. A null text throws here before any check.
        if (text.length() < 512){  //512个字符及以上时分段批量播放
            if (mSpeechSynthesizer!=null){
                mSpeechSynthesizer.speak(text);
            }
        }else {
            ArrayList<String> messages = StringSplitUtils.splitTextContextByMaxLength(text,512);
            batchSpeak(messages);
        }
        //添加回调
        if (ObjectUtils.isNotEmpty(mListenerSpeakingStatus)){
            // Fires after the text is handed over, whether or not the engine exists, so it marks
            // the request rather than audio actually starting.
            mListenerSpeakingStatus.onStart();
        }
    }

    /**
     * 批量汉字转语音
     */
    private void batchSpeak(ArrayList<String> messages) {
        // Each split piece becomes its own SpeechSynthesizeBag in list order. The bags are built
        // even when the engine is null and are then dropped.
        List<SpeechSynthesizeBag> speechSynthesizeBags = new ArrayList<>();
        for (String text:messages){
            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
            bag.setText(text);
            speechSynthesizeBags.add(bag);
        }
        if (mSpeechSynthesizer!= null){
            mSpeechSynthesizer.batchSpeak(speechSynthesizeBags);
        }
    }

    /**
     * 停止语音合成播放
     */
    public void stopSpeak(){
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.stop();
        }
        //添加回调
        if (ObjectUtils.isNotEmpty(mListenerSpeakingStatus)){
            // Stopping is reported as onCompleted rather than as a separate stopped event.
            mListenerSpeakingStatus.onCompleted();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseSpeaking(){
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.pause();
            LogUtils.e("调用暂停百度语音合成方法");
        }
        //添加回调
        if (ObjectUtils.isNotEmpty(mListenerSpeakingStatus)){
            // Sent even when the engine is null, so the listener's pause state does not prove the
            // engine paused.
            mListenerSpeakingStatus.onPause();
        }
    }

    /**
     * 恢复播放
     */
    public void resumeSpeaking(){
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.resume();
        }
        //添加回调
        if (ObjectUtils.isNotEmpty(mListenerSpeakingStatus)){
            // Like onPause, this is sent regardless of whether an engine was resumed.
            mListenerSpeakingStatus.onSpeakResumed();
        }
    }

    /**
     * 释放资源
     */
    public void onManagerDestroy(){
        // Playback is stopped before release, then the field is nulled so later calls skip the
        // engine. The listener is not notified and stays set.
        if (mSpeechSynthesizer != null){
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
    }


    /**
     * onStart, onPause and onSpeakResumed come only from the matching public methods. onCompleted
     * comes from both stopSpeak and the SDK finish event, and onError carries SpeechError.code
     * from the SDK.
     */
    public interface ListenerSpeakingStatus{
        void onCompleted();
        void onStart();
        void onPause();
        void onSpeakResumed();
        void onError(int errorCode);
    }

    /**
     * May be called at any time. The SDK listener reads this field on each event, so a replacement
     * also applies to playback already running.
     */
    public void setListenerSpeakingStatus(ListenerSpeakingStatus listenerSpeakingStatus){
        mListenerSpeakingStatus = listenerSpeakingStatus;
    }
}
