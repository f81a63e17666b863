/*
 * Shows one essay comment as a shareable card and starts a one-key image share once the card's
 * picture has loaded. initData reads the essay id from the intent and requests the share content.
 * The success callback starts a Glide load of the summary picture and fills the title, comment
 * body, author line and description. When Glide reports the picture ready, a posted Runnable
 * checks for the screenshot file that ScreenShotUtil derives from sharedParentView, and shares it
 * only if that file exists. onActivityResult forwards results to UMShareAPI so the share SDK can
 * finish its platform flows.
 */
package com.gallabex.youthtoutiao.article;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.ShareNotesContext;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.ScreenShotUtil;
import com.bralario.reader.util.ShareUtils;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;
import com.umeng.socialize.UMShareAPI;

@Route(path = "/app/article/essay/share")
public class ReadNotesShareActivity extends AbsFenJActivity {
    /**
     * Id read from the "Article_Essay_Id" extra; it is only used as the argument of the
     * share-content request.
     */
    private int essay_id;
    private ScrollView sharedParentView;
    private ImageView llShareSlogenIv;
    private TextView llContextSlogen_tv;
    private FenJRichTextView llShareContext_tv;
    private TextView llShareAuthor_tv;
    private TextView llExplain_tv;
    private RelativeLayout mRlMarkerPenContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_s_read_notes_share;
    }

    @Override
    public void initViews(Bundle mSavedInstanceState) {
        sharedParentView=findViewById(R.id.sl_shared_parent_view);
        llShareSlogenIv=findViewById(R.id.ll_share_slogen_iv);
        llContextSlogen_tv=findViewById(R.id.ll_slogen_context_tv);
        llShareContext_tv=findViewById(R.id.ll_share_context_tv);
        llShareAuthor_tv=findViewById(R.id.ll_share_author_tv);
        llExplain_tv=findViewById(R.id.ll_explain_tv);
        mRlMarkerPenContent=findView(R.id.rl_marker_pen_content);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData(Bundle mSavedInstanceState) {
        setImmersionBar(R.color.trans, false, true);
        // Bundle.getInt returns 0 when the key is absent, so a missing id still triggers a
        // request, with id 0.
        essay_id = getIntent().getExtras().getInt("Article_Essay_Id");
        getReadNotesShareData(essay_id);
    }
    public void getReadNotesShareData(int essay_id) {
        new NetController<ShareNotesContext>(mDisposable) {
            @Override
            public void success(Response<ShareNotesContext> response) {
                // All view work runs inside handlerResult, and nothing happens when the response
                // carries no data.
                handlerResult(() -> {
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        Glide.with(llShareSlogenIv)
                                .load(response.getData().getSummaryPictureUrl())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // The exception can be null on failure, so it is only
                                        // printed when present.
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                        // Returning false lets Glide go on with its own failure
                                        // handling for the target instead of treating the failure
                                        // as consumed.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false below lets Glide hand the drawable to
                                        // the ImageView. Posting defers the screenshot check and
                                        // the share until after this callback, so they run after
                                        // the picture has been handed to the view.
                                        HandlerManager.getHandlerInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The share is skipped when no file exists at the
                                                // derived path.
                                                if (ScreenShotUtil.isPictureExitOnLocal(getShareImageViewPath())) {
                                                    shareImageByOneKeyShare();
                                                }
                                            }
                                        });
                                        return false;
                                    }
                                })
                                .into(llShareSlogenIv);
                        ShareNotesContext shareContextData = response.getData();
                        if (ObjectUtils.isNotEmpty(shareContextData)) {
                            llExplain_tv.setText(shareContextData.getSummaryTitle());
                            // A null or empty comment body hides the whole marker-pen block, so no
                            // empty quote box appears on the card.
                            if ("".equals(shareContextData.getEssayContent()) || shareContextData.getEssayContent() == null) {
                                mRlMarkerPenContent.setVisibility(View.GONE);
                            } else {
                                mRlMarkerPenContent.setVisibility(View.VISIBLE);
                                if(ObjectUtils.isNotEmpty(shareContextData.getEssayContent())){
                                    String s = shareContextData.getEssayContent().toString();
                                    // Every line-break style becomes one HTML break for the rich
                                    // text view; \r\n is tried before \r and \n so a Windows break
                                    // counts once, e.g. "a\r\nb" becomes "a<br>b", not
                                    // "a<br><br>b".
                                    String replaceString = s.replaceAll("(\r\n|\n\r|\r|\n)", "<br>");
                                    llShareContext_tv.setRichContent(replaceString);
                                }
                            }
                            // The author line prefers the nickname and falls back to the essay
                            // maker's name when the nickname is null or empty.
                            if ("".equals(shareContextData.getNickname()) || shareContextData.getNickname() == null) {
                                llShareAuthor_tv.setText("--来自 " + shareContextData.getEssayMakerName() + " 的随笔评论");
                            } else {
                                llShareAuthor_tv.setText("--来自 " + shareContextData.getNickname() + " 的随笔评论");
                            }
                            llContextSlogen_tv.setText(shareContextData.getEssayDesc());
                        }
                    }
                });
            }
        }.request(StudentApi.getService().getCommentShareContext(essay_id));
    }

    /**
     * 快捷分享
     */
    private void shareImageByOneKeyShare() {
        ShareUtils shareUtils = ShareUtils.getShareInstance(getContext());
        // ShareUtils is given the window's decor view before the image at getShareImageViewPath is
        // shared.
        shareUtils.getShareImagePath(getWindow().getDecorView());
        shareUtils.shareImageNotDarkWindows(getActivity(), getShareImageViewPath(), true);
    }

    /**
     * 获取生成的分享图路径
     */
    private String getShareImageViewPath() {
        return ScreenShotUtil.getScreenShotImagePath(getContext(), sharedParentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share platforms report back through activity results, so they are passed on after the
        // default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
