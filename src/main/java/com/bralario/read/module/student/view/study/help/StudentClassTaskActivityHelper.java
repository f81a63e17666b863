/*
 * Supports a class-task screen with audio playback and a drop-down menu. It acts as the
 * music-player view and the playback callback, and holds the PlaybackService once it is bound. It
 * toggles play or pause for mSong and, while audio plays, reposts mProgressCallback every second
 * to work out the remaining time. The menu popup leads to member info, a share popup, or a confirm
 * dialog whose positive button sends the quit-class request. Success, or the server code for a
 * student who already left, posts the class item on EventBus and closes the activity. play does
 * nothing until the service is bound.
 */
package com.bralario.read.module.student.view.study.help;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.ServerException;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.view.study.mode.StudentClassTaskActivity;
import com.bralario.read.module.student.widget.ClassTaskPopupWindow;
import com.bralario.read.module.student.widget.PopupClassTaskMore;
import com.bralario.read.module.student.widget.PopupResponse;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.net.NetController;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.ShareUtils;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.player.IPlayback;
import com.bralario.widget.player.MusicPlayerContract;
import com.bralario.widget.player.PlayMode;
import com.bralario.widget.player.PlaybackService;
import com.bralario.widget.player.model.PlayList;
import com.bralario.widget.player.model.Song;

import org.greenrobot.eventbus.EventBus;

public class StudentClassTaskActivityHelper implements PopupClassTaskMore.ListenerPlay, MusicPlayerContract.View, IPlayback.Callback {
    /**
     * The song starts as an empty Song until setSong replaces it. Its duration feeds the
     * remaining-time calculation.
     */
    private Song mSong = new Song();
    private MusicPlayerContract.Presenter mPresenter;
    private StudentClassTaskActivity mClassTasActivity;
    private final Context mContext;
    private final View mRootView;
    private IPlayback mPlayback;
    /**
     * A no-argument Handler uses the looper of the thread that builds this helper, so the progress
     * ticks run on that thread.
     */
    protected Handler mHandler = new Handler();

    public StudentClassTaskActivityHelper(StudentClassTaskActivity classTaskActivity, Context context, View rootView) {
        this.mClassTasActivity = classTaskActivity;
        mContext = context;
        mRootView = rootView;
    }

    public void setSong(Song song) {
        mSong = song;
    }

    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updatePlayMode(PlayMode playMode) {

    }

    @Override
    public void updatePlayToggle(boolean play) {

    }

    @Override
    public void onPlaybackServiceBound(PlaybackService service) {
        // Registering this object routes status and song changes from the service to the callbacks
        // below.
        mPlayback = service;
        mPlayback.registerCallback(this);
    }

    @Override
    public void onPlaybackServiceUnbound() {
        // After mPlayback is cleared here, play returns early until the service binds again.
        mPlayback.unregisterCallback(this);
        mPlayback = null;
    }

    @Override
    public void onSongUpdated(@Nullable Song song) {
        // A null song resets the time shown to 0 and stops the ticks. A non-null song changes
        // nothing here.
        if (song == null) {
            updateProgressTextWithProgress(0);
            mHandler.removeCallbacks(mProgressCallback);
            return;
        }
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        updatePlayToggle(isPlaying);
        if (isPlaying) {
            // Removing the runnable before posting it means repeated playing notifications never
            // start two tick loops at once.
            mHandler.removeCallbacks(mProgressCallback);
            mHandler.post(mProgressCallback);
        } else {
            mHandler.removeCallbacks(mProgressCallback);
        }
    }

    @Override
    public void onComplete(@Nullable Song song) {

    }

    @Override
    public void onSwitchLast(@Nullable Song last) {

    }

    /**
     * The interval is in milliseconds, so the progress runnable runs once a second.
     */
    private static final long UPDATE_PROGRESS_INTERVAL = 1000;

    private Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            // Once the activity is destroyed the runnable returns without rescheduling, which ends
            // the loop.
            if (mClassTasActivity.isDestroyed()) {
                return;
            }
            if (mPlayback.isPlaying()) {
                int progress = mPlayback.getProgress();
                int duration = mSong.getDuration();
                // Progress is in milliseconds and is cut down to whole seconds before it is
                // subtracted from the duration. For example, progress 45300 and duration 180 give
                // 45, then 135.
                int times = progress / 1000;
                int time = duration - times;
                updateProgressTextWithDuration(time);
                // The runnable reschedules itself only while audio is playing, so pausing ends the
                // loop.
                mHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL);
            }
        }
    };

    private void updateProgressTextWithDuration(int duration) {
        //TODO 更新歌曲播放时间

    }

    private void updateProgressTextWithProgress(int progress) {
        //TODO 更新歌曲播放时间

    }

    @Override
    public void handleError(Throwable error) {

    }

    @Override
    public void play() {

        //播放
        if (mPlayback == null) {
            return;
        }
        // Playing audio is paused. Otherwise, if the service has no current song, mSong is started
        // fresh; if it has one, playback resumes.
        if (mPlayback.isPlaying()) {
            mPlayback.pause();
        } else {
            if (ObjectUtils.isEmpty(mPlayback.getPlayingSong())) {
                playSong(mSong);
            } else {
                mPlayback.play();
            }
        }
    }

    public void releasePlayer() {
        if (ObjectUtils.isNotEmpty(mPlayback)) {
            if (mPlayback.isPlaying()) {
                mPlayback.pause();
            }
            // Playback is paused before the player is released.
            mPlayback.releasePlayer(false);
        }
    }


    private void playSong(Song song) {
        // The single song is wrapped in a one-item playlist and started at index 0.
        playSong(new PlayList(song), 0);
    }

    private void playSong(PlayList playList, int playWhichPosition) {
        if (playList == null) {
            return;
        }
        playList.setPlayMode(PlayMode.DEFAULT);
        mPlayback.play(playList, playWhichPosition);
        // The new current song is reported to this object directly, the same way a service
        // callback would report it.
        onSongUpdated(playList.getCurrentSong());
    }

    public IPlayback getPlayback() {
        return mPlayback;
    }

    public Runnable getProgressCallback() {
        return mProgressCallback;
    }

    //将dp转换为与之相等的px
    public int dp2px(int dp) {
        // applyDimension scales dp by screen density and intValue drops the fraction. At density
        // 2.75, 105 dp gives 288.75, which becomes 288 px.
        DisplayMetrics d = mClassTasActivity.getResources().getDisplayMetrics();
        Float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, d);
        return px.intValue();
    }

    //显示班级页面的菜单
    public void showMenuView(View view) {
        int with = dp2px(105);
        int height = dp2px(125);
        ClassTaskPopupWindow classTaskPopupWindow = new ClassTaskPopupWindow(mClassTasActivity, with, height, new ClassTaskPopupWindow.ClassTask() {
            @Override
            public void memberInfo() {
                mClassTasActivity.launchActivity("/student/study/memberInfo");
            }

            @Override
            public void inviteStudent() {
                showShare();
            }

            @Override
            public void quitClass() {
                showQuitClass();
            }

            @Override
            public void dismiss() {
            }
        });
        classTaskPopupWindow.setAnimationStyle(R.style.ActivitySwitchAnimation);
        // showAsDropDown lines up the popup's left edge with the anchor's left edge. Shifting left
        // by the width difference lines up the right edges instead: a 315 px popup on a 90 px
        // anchor uses an offset of -225.
        classTaskPopupWindow.showAsDropDown(view, -(with - view.getMeasuredWidth()), 0);
    }

    //显示分享
    private void showShare() {
        ShareItem shareItem = new ShareItem();
        shareItem.setShareTitle("少年头条");
        shareItem.setShareContent("分享一点好的～");
        shareItem.setShareUrl("https://www.example-app.example");
        shareItem.setShareImg(R.mipmap.ic_launcher);
        ShareUtils.getShareInstance(mContext).shareNormalUrlBySharePop(shareItem, mRootView, mClassTasActivity);
    }

    //显示回复弹窗
    private PopupResponse showResponseView(int resId, String prompt) {
        // The popup takes its content's width and a fixed height of 108 dp, and appears centred
        // over the whole window.
        int heightWindow = dp2px(108);
        PopupResponse popupResponse = new PopupResponse(mClassTasActivity, ViewGroup.LayoutParams.WRAP_CONTENT, heightWindow);
        popupResponse.setPromptText(prompt);
        popupResponse.setImgPromptIcon(resId);
        popupResponse.showAtLocation(mClassTasActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupResponse;
    }

    //班级退出请求
    private void quitClassRequest() {
        // The class item is read once, and both the success path and the failure path use that
        // same object.
        StudyClassItem studyClassItem = mClassTasActivity.getStudyClassItem();
        new NetController<Object>(mClassTasActivity.getDisposable()) {
            @Override
            public void success(Response<Object> response) {
                mClassTasActivity.handlerResult(() -> finishQuitClass(studyClassItem));
            }

            @Override
            public void failure(Throwable e) {
                // The base failure handling always runs first. Only then is the already-left code
                // checked.
                super.failure(e);
                // 91003：已经不在这个班级里，同样从学习面板去掉
                if (e instanceof ServerException && ((ServerException) e).getCode() == ServerResponseFunc.QUIT_CLASS) {
                    mClassTasActivity.handlerResult(() -> finishQuitClass(studyClassItem));
                } else {
                    // Any other error, including non-server exceptions, shows its message as a
                    // short toast and keeps the page open.
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }.request(StudentApi.getService().quitClass(studyClassItem.getClassId()));
    }

    //学习面板去掉这个班级，关闭班级页面
    private void finishQuitClass(StudyClassItem studyClassItem) {
        // Posting the item lets EventBus subscribers drop this class before the page closes.
        EventBus.getDefault().post(studyClassItem);
        mClassTasActivity.finish();
    }

    private void showQuitClass() {
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(mClassTasActivity);
        builder.setTitle("确定退出班级 '" + mClassTasActivity.getStudyClassItem().getClassName() + "'？");
        // Only the positive button sends the quit request. The negative button does nothing.
        builder.setButtonTextAndListener("确定", "取消", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                quitClassRequest();
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        builder.createTipPopToShow(true);
    }
}
