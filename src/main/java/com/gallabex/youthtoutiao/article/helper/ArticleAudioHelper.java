/*
 * Plays an article's audio clip inside the article detail screen. bindServer fills a Song from the
 * level item and subscribes a MusicPlayerPresenter. onPlaybackServiceBound then prepares the song,
 * hands the service to AudioManger, inflates the audio views from a ViewStub and wires their
 * listeners. While audio plays, a Runnable posted on the activity's Handler polls AudioManger
 * every second to move the seek bar and the time label. When the article's isVip() is true and
 * isChineseVIP() is false, playback and seeking stop at a 30-second audition. View fields stay
 * null until onPlaybackServiceBound has run.
 */
package com.gallabex.youthtoutiao.article.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewStub;
import android.widget.SeekBar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.util.DateUtils;
import com.bralario.reader.model.entity.req.articlebean.ArticleDetailData;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.util.CheckNetStateUtils;
import com.gallabex.youthtoutiao.APP;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.ArticleDetailActivity;
import com.gallabex.youthtoutiao.article.utils.AudioManger;
import com.gallabex.youthtoutiao.player.MusicPlayerContract;
import com.gallabex.youthtoutiao.player.MusicPlayerPresenter;
import com.gallabex.youthtoutiao.player.PlaybackService;
import com.gallabex.youthtoutiao.player.Player;
import com.gallabex.youthtoutiao.player.model.Song;

/**
 * The presenter reports back to this class through the MusicPlayerContract.View callbacks:
 * setPresenter, updatePlayToggle and the service bound and unbound events.
 */
public class ArticleAudioHelper implements MusicPlayerContract.View {
    private Context mContext;
    private ArticleDetailActivity mArticleDetailActivity;
    /**
     * Holds the last play state reported by the presenter, and onSongUpdated sets it to false, so
     * resetAudioPlayView can redraw the right icons after a theme change.
     */
    private boolean isPlayAudio;

    private AppCompatImageView mPlayAudioImgViewContent;
    private SeekBar mSeekBarProgress;
    private AppCompatTextView mTextViewDuration;
    private AppCompatTextView mTvAudioName;
    private AudioManger mAudioManger;
    /**
     * Milliseconds between two runs of mProgressCallback.
     */
    private static final long UPDATE_PROGRESS_INTERVAL = 1000;

    private PlaybackService mPlaybackService;
    private MusicPlayerContract.Presenter mPresenter;
    /**
     * bindServer fills this only when the item has an audio URL; otherwise the path stays empty
     * and no presenter is ever created.
     */
    private Song mSong=new Song();
    private View view_bg_of_audio;
    private AppCompatTextView tv_prompt_vip_audio;

    /**
     * The activity serves as both the Context and the view owner, and the reading listener is
     * passed straight to AudioManger.
     */
    public ArticleAudioHelper(ArticleDetailActivity context, ArticleDetailActivity.MachineReadingListener reading){
        this.mContext=context;
        this.mArticleDetailActivity =context;
        mAudioManger = new AudioManger(context);
        mAudioManger.setListener(reading);
    }

    public void bindServer(LevelItem item){
        if(ObjectUtils.isNotEmpty(item.getAudioUrl())) {
            String path = item.getAudioUrl();
            mSong.setPath(path);
            mSong.setTitle(item.getAudioName());
            // The item's duration is multiplied by 1000, so 95 becomes 95000 ms, the total shown
            // after the slash in the time label.
            mSong.setDuration(item.getAudioDuration()*1000);
            //绑定
            new MusicPlayerPresenter(mContext, this).subscribe();
        }
    }

    public boolean isAudio(){
        return ObjectUtils.isEmpty(mSong.getPath());
    }

    /**
     * Must run after the ViewStub is inflated, because before that findViewById finds none of
     * these ids and every field would stay null.
     */
    public void initAudioView() {
        mPlayAudioImgViewContent = findView(R.id.img_article_content_video_play);
        mSeekBarProgress = findView(R.id.seek_bar);
        tv_prompt_vip_audio = findView(R.id.tv_prompt_vip_audio);
        mTextViewDuration = findView(R.id.tv_all_player_time);
        mTvAudioName = findView(R.id.tv_audio_name);
        view_bg_of_audio = findView(R.id.view_bg_of_audio);
    }

    /**
     * The cast to T is unchecked, so a caller whose declared type does not match the real view
     * class fails with ClassCastException at the assignment.
     */
    protected  <T extends View> T findView(int viewId) {
        return mArticleDetailActivity.findViewById(viewId);
    }


    /**
     * The prompt is visible under exactly the VIP condition that isPause tests, so it appears only
     * when the 30-second cap applies.
     */
    public void resetVipAudiPromptView(ArticleDetailData dataArticle) {
        if(dataArticle.isVip() && dataArticle.isChineseVIP()==false) {
            tv_prompt_vip_audio.setVisibility(View.VISIBLE);
        }else{
            tv_prompt_vip_audio.setVisibility(View.GONE);
        }
    }

    //region 私有方法
    private void initAudioListener() {
        // Same flow as playArticleAudio: on mobile data, pausing is always allowed, but starting
        // playback with prompt4G set shows the activity's mobile-network notice with code 2
        // instead.
        mPlayAudioImgViewContent.setOnClickListener(view->{
                if(CheckNetStateUtils.checkNetTypeIsMobile(mContext)) {
                    if (ObjectUtils.isEmpty(mAudioManger)) {
                        return;
                    }
                    boolean prompt4G = APP.getInstance().isPrompt4G();
                    if(mAudioManger.isPlaying()){
                        mAudioManger.pause();
                    }else {
                        if(prompt4G){
                            mArticleDetailActivity.showNotificationUseMobileNet(2);
                        }else {
                            onPlayToggleAction();
                        }
                    }
                }else {
                    onPlayToggleAction();
                }
        });
        mSeekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.i("progress", progress+"   "+seekBar.getProgress());
                // Calls to setProgress from the polling Runnable also reach this listener, so only
                // drags by the user are handled here.
                if (fromUser) {
                    int currentPlayMillis = getDuration(seekBar.getProgress());
                    boolean isPause = isPause(currentPlayMillis);
                    // A drag past the audition pins playback to 30 s and moves the thumb back to
                    // the real position; with max 100, a 120000 ms song and position 30000, the
                    // thumb returns to 25.
                    if (isPause) {
                        //重置为默认播放状态
                        mAudioManger.seekTo(AUDITION_SECOND * 1000);
                        // This setProgress call re-enters onProgressChanged with fromUser false,
                        // so it does not recurse into this branch.
                        seekBar.setProgress((int) (mSeekBarProgress.getMax() * 
                                (mAudioManger.getProgress() / (float) mAudioManger.getCurrentSongDuration())));
                        mTextViewDuration.setText(DateUtils.formatDuration(AUDITION_SECOND * 1000) + "/" + 
                                DateUtils.formatDuration(mSong.getDuration()));
                    }else {
                        updateProgressTextWithProgress(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops during the drag so the Runnable does not pull the thumb away from
                // the finger.
                getHandler().removeCallbacks(mProgressCallback);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the released thumb to milliseconds, clamps the value to 30 s when the
                // cap applies, and restarts polling only while audio plays.
                int currentPlayMillis = getDuration(seekBar.getProgress());
                boolean isPause = isPause(currentPlayMillis);
                if (isPause) {
                    currentPlayMillis = AUDITION_SECOND * 1000;
                }
                seekTo(currentPlayMillis);
                //update 
                if (mAudioManger.isPlaying()) {
                    getHandler().removeCallbacks(mProgressCallback);
                    getHandler().post(mProgressCallback);
                }
            }
        });
    }
    /**
     * Reschedules itself only while audio plays and the computed bar position is within range;
     * otherwise the chain ends until it is posted again.
     */
    private Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the activity is destroyed, so views are not touched after that.
            if (ObjectUtils.isEmpty(mArticleDetailActivity) || mArticleDetailActivity.isDestroyed()){
                return;
            }
            if (ObjectUtils.isEmpty(mAudioManger)){
                return;
            }
            if (mAudioManger.isPlaying()) {
                int progress = mAudioManger.getProgress();
                boolean isPause = isPause(progress);
                if (isPause) {
                    mAudioManger.pause();
                    updateProgressTextWithDuration(AUDITION_SECOND * 1000);
                    return;
                }else {
                    updateProgressTextWithDuration(progress);
                }
                //计算当前所占比例
                int progressMax = (int) (mSeekBarProgress.getMax() * (mAudioManger.getProgress() / (float) mAudioManger.getCurrentSongDuration()));
                // Guards against an unknown duration: position 0 over 0f gives NaN, which casts to
                // 0 and passes, while a positive position over 0f gives Infinity, which casts to
                // Integer.MAX_VALUE and stops polling.
                if (progressMax >= 0 && progressMax <= mSeekBarProgress.getMax()) {
                    setProgress(progressMax);
                    getHandler().postDelayed(this, UPDATE_PROGRESS_INTERVAL);
                }
            }
        }
    };

    /**
     * Integer division truncates, so 30999 ms gives 30 and is not capped, while 31000 ms gives 31
     * and is. The limit here is the literal 30, not AUDITION_SECOND.
     */
    private boolean isPause(int currentPlayMillis) {
        boolean isPause = (currentPlayMillis / 1000) > 30 && mArticleDetailActivity.getDataArticle().isVip() && !mArticleDetailActivity.getDataArticle().isChineseVIP();
        return isPause;
    }

    private void updateProgressTextWithProgress(int progress) {
        int duration = getDuration(progress);
        mTextViewDuration.setText(DateUtils.formatDuration(duration) + "/" + DateUtils.formatDuration(mSong.getDuration()));
    }

    /**
     * Picks the thumb and track drawables for the black or normal theme, then invalidates the bar
     * so the new drawables are drawn.
     */
    private void resetSeekBar() {
        Drawable colorDrawable;
        Drawable progressDrawable;
        if (mArticleDetailActivity.isBlackBg()) {
            colorDrawable = getResources().getDrawable(R.drawable.shape_circle_night);
            progressDrawable = getResources().getDrawable(R.drawable.seek_bar_video_night);
        } else {
            colorDrawable = getResources().getDrawable(R.drawable.shape_circle_green_9c);
            progressDrawable = getResources().getDrawable(R.drawable.seek_bar_video);
        }
        mSeekBarProgress.setProgressDrawable(progressDrawable);
        mSeekBarProgress.setThumb(colorDrawable);
        mSeekBarProgress.invalidate();
    }

    /**
     * Audition length in seconds. Capped positions are pinned to this value times 1000, while
     * isPause keeps its own literal 30, so changing the length means changing both.
     */
    private final int AUDITION_SECOND = 30;

    private void setTitlePlayViewStatus(boolean playToggle) {
        // Chooses the title icon from two flags: the play state picks pause or play, and the black
        // background picks the plain drawable over the _black variant.
        int playDrawable = playToggle ? (mArticleDetailActivity.isBlackBg() ? R.drawable.nav_article_pause : R.drawable.nav_article_pause_black) : (mArticleDetailActivity.isBlackBg() ? R.drawable.nav_article_play :
                R.drawable.nav_article_play_black);
        mArticleDetailActivity.setPlayViewTitle(playDrawable);
        mPlayAudioImgViewContent.setImageResource(playToggle ? getIcPause() : getIcPlay());
        resetSeekBar();
    }

    public int getIcPause() {
        return mArticleDetailActivity.isBlackBg() ? R.drawable.ic_pause_gray : R.drawable.ic_pause_blue;
    }

    public  int getIcPlay() {
        return mArticleDetailActivity.isBlackBg() ? R.drawable.ic_play_gray : R.drawable.ic_play_blue;
    }

    /**
     * Returns early until initAudioView has run, because mTvAudioName is assigned only there.
     */
    public void resetAudioPlayView()
    {
        if(ObjectUtils.isEmpty(mTvAudioName)){
            return;
        }
        setTitlePlayViewStatus(isPlayAudio);
        if(mArticleDetailActivity.isBlackBg()){
            mTvAudioName.setTextColor(getColor_(R.color.black_33));
            mTextViewDuration.setTextColor(getColor_(R.color.color_d1));
            // The background panel is drawn at 0.6 alpha on black and non-white themes, and fully
            // opaque only on the white theme.
            view_bg_of_audio.setAlpha(0.6f);
        }else{
            if(mArticleDetailActivity.isWhiteBg()){
                view_bg_of_audio.setAlpha(1.0f);
            }else {
                view_bg_of_audio.setAlpha(0.6f);
            }
            mTvAudioName.setTextColor(getColor_(R.color.black_33));
            mTextViewDuration.setTextColor(getColor_(R.color.black_33));
        }
    }

    //endregion
    private void seekTo(int currentPlayMillis) {
        if (ObjectUtils.isEmpty(mAudioManger)){
            return;
        }

        mAudioManger.seekTo(currentPlayMillis);
    }

    /**
     * Maps a seek bar position to milliseconds as duration times progress over max; with a 120000
     * ms song, 50 out of 100 gives 60000.
     */
    private int getDuration(int progress) {
        int currentPlayMillis = (int) (mAudioManger.getCurrentSongDuration() * (progress / (float) mSeekBarProgress.getMax()));
        return currentPlayMillis;
    }

    @Override
    public void updatePlayToggle(boolean playToggle) {
        // Stores the state before redrawing so later theme redraws use the same value.
        isPlayAudio = playToggle;
        setTitlePlayViewStatus(playToggle);
    }

    private void updateProgressTextWithDuration(int duration) {
        mTextViewDuration.setText(DateUtils.formatDuration(duration) + "/" + DateUtils.formatDuration(mSong.getDuration()));
    }

    @Override
    public void onPlaybackServiceBound(PlaybackService service) {
        mPlaybackService = service;
        //初始化
        mPlaybackService.prepareDataSource(mSong);
        //接管Song
        mAudioManger.setPlayer(mPlaybackService);
        //初始化音频播放的View
        ViewStub my_stub_audio_play = findView(R.id.view_stub_audio_play_view);
        my_stub_audio_play.inflate();
        initAudioView();
        resetAudioPlayView();
        initAudioListener();
        resetVipAudiPromptView(mArticleDetailActivity.getDataArticle());
        mTvAudioName.setText(mSong.getTitle());
        onSongUpdated();

    }

    public void handlerReset(){
        // The service is set only after bindServer accepted a non-empty path, so mSong's path is
        // non-null here. The song is re-prepared only when the shared player holds none (its
        // prepare failed) or a different one.
        if(ObjectUtils.isNotEmpty(mPlaybackService)) {
            Song playingSong = Player.getInstance().getPlayingSong();
            // A nonzero compareTo means the shared player holds a song with a different path
            // string.
            if(ObjectUtils.isEmpty(playingSong) || mSong.getPath().compareTo(playingSong.getPath()) != 0) {
                mPlaybackService.prepareDataSource(mSong);
                onSongUpdated();
            }
        }
    }

    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Toggles without any network check; the click handler and playArticleAudio perform that check
     * before calling here.
     */
    public void onPlayToggleAction() {
        if (ObjectUtils.isEmpty(mAudioManger)) {
            return;
        }
        if (mAudioManger.isPlaying()) {
            mAudioManger.pause();
        } else {
            mAudioManger.play();
        }
    }

    @Override
    public void onPlaybackServiceUnbound()
    {
        // Detaches AudioManger's callback when the service connection ends.
        mAudioManger.unregisterCallback();
    }

    /**
     * Returns the player to the start and stops polling; it needs the views from
     * onPlaybackServiceBound.
     */
    public void onSongUpdated() {
        isPlayAudio = false;
        mSeekBarProgress.setProgress(0);
        updateProgressTextWithProgress(0);
        seekTo(0);
        getHandler().removeCallbacks(mProgressCallback);
        setTitlePlayViewStatus(isPlayAudio);

    }
    /**
     * Public counterpart of the content play button's click handler, with the same mobile-data and
     * prompt4G rules.
     */
    public void playArticleAudio(){
        if(CheckNetStateUtils.checkNetTypeIsMobile(mContext)) {
            if (ObjectUtils.isEmpty(mAudioManger)) {
                return;
            }
            boolean prompt4G = APP.getInstance().isPrompt4G();
            if (mAudioManger.isPlaying()) {
                mAudioManger.pause();
            } else {
                if (prompt4G) {
                    mArticleDetailActivity.showNotificationUseMobileNet(2);
                } else {
                    onPlayToggleAction();
                }
            }
        } else{
            onPlayToggleAction();
        }
    }


    /**
     * Each step is guarded, so release can be called even when no audio was bound.
     */
    public void release(){
        if(ObjectUtils.isNotEmpty(mAudioManger))
            mAudioManger.onManagerDestroy();
        if(ObjectUtils.isNotEmpty(mPresenter))
            mPresenter.unSubscribe();
    }

    public AudioManger getAudioManger(){
        return mAudioManger;
    }

    /**
     * Returns the same Runnable instance this class posts, so removing it from the activity's
     * Handler stops the polling.
     */
    public Runnable getProgressCallback() {
        return mProgressCallback;
    }

    /**
     * Animates the thumb movement on Android N (API 24) and later, where the two-argument
     * setProgress exists.
     */
    private void setProgress(int magnitude) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBarProgress.setProgress(magnitude, true);
        } else {
            mSeekBarProgress.setProgress(magnitude);
        }
    }

    /**
     * Posts and removals go to the activity's Handler, which the activity itself can also use to
     * cancel mProgressCallback.
     */
    private Handler getHandler() {
        return mArticleDetailActivity.getHandler();
    }
    private int getColor_(int colorId){
        return mArticleDetailActivity.getColor_(colorId);
    }

    private Resources getResources(){
        return mArticleDetailActivity.getResources();
    }
}
