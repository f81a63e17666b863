/*
 * Wraps two audio sources behind one Listener. The first is a speech synthesiser that reads text
 * aloud, driven by a small status state machine in playStatus and resetPlayStatus. The second is
 * an optional IPlayback player attached with setPlayer, which registers this object as its
 * callback. Synthesiser events reach the Listener through initListener, and player status changes
 * reach it through onPlayStatusChanged.
 */
package com.gallabex.youthtoutiao.article.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.speech.synthesis.SpeechSynthesisManager;
import com.gallabex.youthtoutiao.player.IPlayback;
import com.gallabex.youthtoutiao.player.model.Song;

public class AudioManger implements IPlayback.Callback {

    /**
     * status_resume means speech is currently running, and status_pause means it is paused.
     * status_start is handled like init and completed by playStatus.
     */
    private final int status_init = 0 ;
    private final int status_completed = 2;
    private final int status_start = 1;
    private final int status_pause = 3;
    private final int status_resume = 4;

    private SpeechSynthesisManager mSpeechSynthesisManager;
    /**
     * Changed by playStatus and resetPlayStatus, and by the synthesiser's onCompleted and onError
     * callbacks.
     */
    private int status  = status_init ;
    private Listener mListener;

    private IPlayback mPlayer;

    public AudioManger(Context context){
        mSpeechSynthesisManager = new SpeechSynthesisManager(context);
        initListener();
    }

    public void initListener(){
        mSpeechSynthesisManager.setListenerSpeakingStatus(new SpeechSynthesisManager.ListenerSpeakingStatus() {

            @Override
            public void onStart() {
                if (ObjectUtils.isNotEmpty(mListener)){
                    mListener.onStart();
                }
            }

            @Override
            public void onCompleted() {
                // Completion and error both return to status_completed, so the next playStatus
                // starts speaking from the beginning of the text.
                status = status_completed ;
                if (ObjectUtils.isNotEmpty(mListener)){
                    mListener.onCompleted();
                }
            }

            @Override
            public void onError(int error) {
                status = status_completed ;
                if (ObjectUtils.isNotEmpty(mListener)){
                    mListener.onError(error);
                }
            }

            @Override
            public void onPause() {
                if (ObjectUtils.isNotEmpty(mListener)){
                    mListener.onPause();
                }
            }

            @Override
            public void onSpeakResumed() {
                if (ObjectUtils.isNotEmpty(mListener)){
                    mListener.onSpeakResumed();
                }
            }
        });
    }

    public interface Listener{
        void onCompleted() ;

        void onStart()  ;

        void onError(int error)  ;

        void onPause()  ;

        void onSpeakResumed()  ;

        void onPlayStatusChanged(boolean isPlaying) ;
    }

    public  void  playStatus(String text){
        // Acts as a toggle. Trace: init → startSpeak and status resume; second call → pause and
        // status pause; third call → resumeSpeaking and status resume. After onCompleted, the next
        // call starts over.
        if (status == status_init || status == status_completed || status == status_start){
            startSpeak(text);
            status = status_resume ;
        }else if (status == status_resume){
            LogUtils.i("机读（含一键机读）");
            pauseSpeaking();
            status = status_pause ;
        }else if (status == status_pause){
            mSpeechSynthesisManager.resumeSpeaking();
            status = status_resume ;
        }
    }

    /**
     * Pauses only while speaking, and does nothing in any other state, so it can be called
     * whatever the current status.
     */
    public  void  resetPlayStatus(){
        if (status == status_resume){
            status = status_pause ;
            LogUtils.i("resetPlayStatus");
            pauseSpeaking();
        }

    }

    public void startSpeak(String text){
        mSpeechSynthesisManager.startSpeak(text);
    }

    public void pauseSpeaking(){
        mSpeechSynthesisManager.pauseSpeaking();
    }

    public void  onManagerDestroy(){
        mSpeechSynthesisManager.onManagerDestroy();
    }


    /**
     * The player wrappers up to getPlayingSong return false, do nothing or return null when no
     * player is attached.
     */
    public boolean isPlaying() {
        if (ObjectUtils.isEmpty(mPlayer)) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    public void pause() {
        if (ObjectUtils.isEmpty(mPlayer)) {
            return;
        }
        mPlayer.pause();
    }

    public void play() {
        if (ObjectUtils.isEmpty(mPlayer)) {
            return;
        }
        mPlayer.play();
    }

    public Song getPlayingSong() {
        if (ObjectUtils.isEmpty(mPlayer)) {
            return null;
        }
        return mPlayer.getPlayingSong();
    }

    /**
     * This method and the ones below through unregisterCallback do not check mPlayer. They need
     * setPlayer to have been called and unregisterCallback not yet.
     */
    public int getCurrentSongDuration() {
        Song song = mPlayer.getPlayingSong();
        return ObjectUtils.isNotEmpty(song)?song.getDuration():0 ;
    }


    public void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    public int getProgress() {
        return mPlayer.getProgress();
    }

    public void unregisterCallback(){
        mPlayer.unregisterCallback(this);
        // Clearing the player makes the guarded wrappers above fall back to their defaults.
        mPlayer = null ;
    }


    /**
     * Track switches and completion are ignored. Only play-state changes are forwarded.
     */
    @Override
    public void onSwitchLast(@Nullable Song last) {

    }

    @Override
    public void onSwitchNext(@Nullable Song next) {

    }

    @Override
    public void onComplete(@Nullable Song next) {

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        if (ObjectUtils.isNotEmpty(mListener)){
            mListener.onPlayStatusChanged(isPlaying);
        }
    }

    /**
     * player must be non-null, because registerCallback is called on it directly.
     */
    public void setPlayer(IPlayback player) {
        mPlayer = player;
        mPlayer.registerCallback(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
