/*
 * Screen for a marker-pen highlight: a piece of article text shown as HTML on a chosen background
 * colour, with a description typed below it. The bundle selects the mode: a MarkerPenReq means a
 * new marker, with save and publish bars; an ArticleDetailMarkerPen means an existing marker,
 * shown read-only until the edit button unlocks it. Save, edit, delete and publish each send one
 * request through NetController, pass any returned object back with setResult and then finish.
 * Fields filled in handlerBundle drive the view setup, and initListeners relies on the
 * nickname-repair popup that initData creates.
 */
package com.gallabex.youthtoutiao.marker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.dao.UserProfileDao;
import com.bralario.common.model.Response;
import com.bralario.common.util.DateUtils;
import com.bralario.read.module.student.widget.RepairUserNicknamePop;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.entity.req.CreateEssayReq;
import com.bralario.reader.model.entity.req.EditMarkPenReq;
import com.bralario.reader.model.entity.req.EssayReq;
import com.bralario.reader.model.entity.req.MarkerPenReq;
import com.bralario.reader.model.entity.rsp.EssayParamRsq;
import com.bralario.reader.model.entity.rsp.MarkerPenRsp;
import com.bralario.reader.model.prefs.UserGuideConstant;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.widget.ArticleDetailMarkerPen;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.edittext.EditTextInputController;
import com.bralario.widget.pop.GuideParentPopWindow;
import com.bralario.widget.pop.PopupPublishPrompt;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.immersive.KeyboardUtil;

/**
 * <pre>
 * desc   : 文章详情 - 发布马克笔界面
 * </pre>
 */
@Route(path = "/app/article/detail/createMarkerActivity")
public class PublishMarkerPenActivity extends AbsFenJActivity {

    //文章详情 创建马克笔默认颜色
    public static String MARKER_PEN_DEFAULT_COLOR = "#fbfab7";
    /**
     * Description text, read again from the edit box each time a request is built, so it always
     * matches what is on screen when sent.
     */
    protected String mDesStr;
    /**
     * Hex colour string that Color.parseColor reads in setMarkerBg; the colour buttons replace it,
     * and save, edit and publish send it.
     */
    private String mColor = MARKER_PEN_DEFAULT_COLOR;
    private EditTextInputController edtArticleMarker;
    private AppCompatImageView imgMarkerPenColorOne;
    private AppCompatImageView imgMarkerPenColorTwo;
    private AppCompatImageView imgMarkerPenColorThree;
    private AppCompatImageView imgMarkerPenColorFour;
    private FenJRichTextView nwvArticleContent;//文章的html内容
    private String mHtmlStr;//html格式的字符串
    private AppCompatImageView mHeadBackBtn;
    private AppCompatTextView mHeadTitleView, tvPromptInputNum;
    private ViewGroup rlEditMarkBottom, rlCreateMarkerBottom, llProblemInput;
    protected AppCompatImageButton mBtnClose;
    private AppCompatTextView tvSaveMark;
    private AppCompatTextView tvPublish;
    private AppCompatTextView tvName;
    private AppCompatTextView tvCreateTime, tvDeleteMarker, tvEditMarker;
    /**
     * Non-null only when an existing marker was passed in; initData and the mode checks test it to
     * choose view/edit behaviour.
     */
    private ArticleDetailMarkerPen mArticleDetailMark;
    private MarkerFragment.Listener mListener;
    /**
     * Non-null only when a new marker was passed in; its positions and content are copied into
     * create and publish requests.
     */
    private MarkerPenReq mMarkerPenReq;
    /**
     * Prompt popup currently on screen, or null; showPrompt builds a new one only when this is
     * null or no longer showing.
     */
    private PopupPublishPrompt publishMarkerSuccess;
    /**
     * Once set to true it is never reset, so the "cleared" hint appears only after the user has
     * typed at least one character and then deleted everything.
     */
    private boolean isInput;//控制清空了输入内容时的提示变化
    /**
     * Posts the delayed work: the first guide, the auto-dismissal of guides, and the finish after
     * a success prompt.
     */
    private Handler mHandler = new Handler();
    private RepairUserNicknamePop mRepairUserNicknamePop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_marker_pen;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        // The same "Marker_Pen_Rsp" key is used when sending results back, but there it holds a
        // MarkerPenRsp.
        mMarkerPenReq = (MarkerPenReq) bundle.getSerializable("Marker_Pen_Rsp");
        mArticleDetailMark = (ArticleDetailMarkerPen) bundle.getSerializable("Article_Detail_Mark");
        //将内容中的换行替换为<br>，以HTML形式展示
        if (ObjectUtils.isNotEmpty(mMarkerPenReq)) {//从编辑文章中进入，走新增马克笔
            // Create mode takes priority here when both objects are present; newline handling
            // turns "a\r\nb" into "a<br>b", and because \r\n is tried first a CRLF pair gives one
            // <br> rather than two.
            String markContent = mMarkerPenReq.getMarkContent();
            // Null content becomes an empty string, so setMarkerBg always receives a string in
            // this mode.
            mHtmlStr = markContent != null ? markContent.replaceAll("(\r\n|\r|\n|\n\r)", "<br>") : "";
            mColor = MARKER_PEN_DEFAULT_COLOR;
        } else if (ObjectUtils.isNotEmpty(mArticleDetailMark)) {//从文章详情进入，展示的查看编辑界面
            // An existing marker reopens in its stored colour instead of the default.
            mHtmlStr = mArticleDetailMark.getMarkContent().replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
            mColor = mArticleDetailMark.getMarkColor();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtil kb = new KeyboardUtil(this, findViewById(android.R.id.content));
        kb.enable();
        // Shows the first-use save guide after a 500 ms delay; the guide itself is posted to a
        // view, so it appears after layout.
        mHandler.postDelayed(this::isGuideUserSaveMark, 500);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvPromptInputNum = findView(R.id.tv_prompt_input_num);
        llProblemInput = findView(R.id.ll_problem_input);
        tvDeleteMarker = findView(R.id.tv_delete_marker);
        tvEditMarker = findView(R.id.tv_edit_marker);
        rlEditMarkBottom = findView(R.id.rl_edit_mark_bottom);
        rlCreateMarkerBottom = findView(R.id.rl_create_marker_bottom);
        edtArticleMarker = findView(R.id.edt_article_marker);
        imgMarkerPenColorOne = findView(R.id.img_marker_pen_color_one);
        imgMarkerPenColorTwo = findView(R.id.img_marker_pen_color_two);
        imgMarkerPenColorThree = findView(R.id.img_marker_pen_color_three);
        imgMarkerPenColorFour = findView(R.id.img_marker_pen_color_four);
        nwvArticleContent = findView(R.id.nwv_article_content);
        mHeadBackBtn = findView(R.id.iv_head_state);
        mHeadTitleView = findView(R.id.tv_head_fr);
        tvSaveMark = findView(R.id.tv_save_mark);
        tvPublish = findView(R.id.tv_publish);
        tvName = findView(R.id.tv_name);
        tvCreateTime = findView(R.id.tv_create_time);
        mBtnClose = findView(R.id.ibtn_head_close);
        mHeadTitleView.setText(getString(R.string.marker_pen));
        mBtnClose.setImageResource(R.drawable.ic_black_close);
        // Both helpers read mArticleDetailMark, so they give the right mode only if the bundle has
        // already been handled.
        llProblemInput.setVisibility(getInputPromptLayoutVisibility());
        edtArticleMarker.setInputType(getInputType());
        edtArticleMarker.setSingleLine(false);
        saveInvalid();//默认不可以点保存，需要输入内容后才可以
        publishInvalid();//默认不可以发布
    }

    //查看编辑界面时隐藏输入框提示
    private int getInputPromptLayoutVisibility() {
        // View mode hides the character counter row; the edit button shows it again.
        int visible;
        if (ObjectUtils.isNotEmpty(mArticleDetailMark)) {
            visible = View.GONE;
        } else {
            visible = View.VISIBLE;
        }
        return visible;
    }

    //查看编辑时输入框不可输入
    //新建马克笔时可以
    private int getInputType() {
        // TYPE_NULL blocks keyboard input in view mode until the edit button switches to
        // TYPE_CLASS_TEXT.
        return ObjectUtils.isNotEmpty(mArticleDetailMark) ? InputType.TYPE_NULL : InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.white, true, true);

        // First render; if neither object was passed, mColor is the default and mHtmlStr is still
        // null.
        setMarkerBg(mColor, mHtmlStr);

        //从文章详情过来的才有这个对象，从编辑文章过来没有对象
        if (ObjectUtils.isNotEmpty(mArticleDetailMark)) {
            // Creation time is formatted with the "yyyy.MM.dd" pattern, so year, month and day are
            // separated by dots.
            String strToLong = DateUtils.longToString(mArticleDetailMark.getCreatedTime(), "yyyy.MM.dd");
            tvCreateTime.setText(strToLong);
            // The name shown is the logged-in user's real name from the cache, not a field of the
            // marker; with no cached user it stays empty.
            LoginUser loginUser = FJReaderCache.getLoginUser();
            if (ObjectUtils.isNotEmpty(loginUser)) {
                String realName = loginUser.getRealName();
                tvName.setText(realName);
            }
            tvCreateTime.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            //查看编辑马克笔
            rlEditMarkBottom.setVisibility(View.VISIBLE);
            rlCreateMarkerBottom.setVisibility(View.GONE);
            // Existing text is already present, so both buttons are enabled without waiting for
            // the text-change listener.
            edtArticleMarker.setText(mArticleDetailMark.getMarkDesc());
            publishEnable();
            saveEnable();
        } else if (ObjectUtils.isNotEmpty(mMarkerPenReq)) {//当前新建的马克笔
            // Create mode hides author and date and shows the save/publish bar.
            tvCreateTime.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            //新建马克笔
            rlEditMarkBottom.setVisibility(View.GONE);
            rlCreateMarkerBottom.setVisibility(View.VISIBLE);
        }
        // onResume and initListeners both call into this popup, so it must exist before either of
        // them runs.
        mRepairUserNicknamePop = new RepairUserNicknamePop(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the user's picture each time the screen returns to the foreground.
        mRepairUserNicknamePop.updateUserHeadPicture();
        // Paired with the page-end call in onPause, using the same page name.
        mobclickAgentOnPageStart("马克笔发布");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("马克笔发布");
    }

    @Override
    public void initListeners() {

        // Closing and going back finish without setResult, so the caller gets the default
        // cancelled result.
        mBtnClose.setOnClickListener((v) -> {
            finish();
        });
        mHeadBackBtn.setOnClickListener((v) -> {
            finish();
        });
        imgMarkerPenColorOne.setOnClickListener((v) -> {
            // Each colour button stores a fixed hex value and re-renders the same HTML; only
            // mColor changes, and that is what later requests send.
            mColor = "#fbfab7";
            setMarkerBg(mColor, mHtmlStr);
        });
        imgMarkerPenColorTwo.setOnClickListener((v) -> {
            mColor = "#fedca6";
            setMarkerBg(mColor, mHtmlStr);
        });
        imgMarkerPenColorThree.setOnClickListener((v) -> {
            mColor = "#adadf5";
            setMarkerBg(mColor, mHtmlStr);
        });
        imgMarkerPenColorFour.setOnClickListener((v) -> {
            mColor = "#eeb1b0";
            setMarkerBg(mColor, mHtmlStr);
        });
        //拦截底部区域的点击
        rlCreateMarkerBottom.setOnClickListener((v) -> {

        });
        // After the user finishes repairing the nickname, publishing continues without another
        // tap.
        mRepairUserNicknamePop.setRepairCompleteListener(() -> {
            //修复完成的回调操作
            publishMarkPen();
        });
        tvSaveMark.setOnClickListener((v) -> {
            // Create mode saves a new marker; view/edit mode updates the existing one by its
            // markId.
            if (ObjectUtils.isNotEmpty(mMarkerPenReq)) {
                saveMarkPenReq();
            } else if (ObjectUtils.isNotEmpty(mArticleDetailMark)) {
                editMarkPenReq();
            }
        });
        tvPublish.setOnClickListener((v) -> {
            // 需要修复用户信息时弹窗提示，否则直接发布
            if (!mRepairUserNicknamePop.isShowRepairUserInfoPop(tvPublish)) {
                publishMarkPen();
            }
        });
        // Setting the click listeners makes both buttons clickable, so a new marker starts them
        // disabled again until text is entered.
        if (ObjectUtils.isEmpty(mArticleDetailMark)) {
            // Without this, the two calls to setOnClickListener above would leave save and publish
            // clickable while the box is still empty.
            saveInvalid();
            publishInvalid();
        }
        tvEditMarker.setOnClickListener((v) -> {
            //切换输入区域为可编辑状态
            rlEditMarkBottom.setVisibility(View.GONE);
            // Swaps to the input bar and makes the box editable, focused and showing the keyboard,
            // with the cursor after the existing text.
            rlCreateMarkerBottom.setVisibility(View.VISIBLE);
            //编辑的时候展示输入提示区域
            llProblemInput.setVisibility(View.VISIBLE);
            edtArticleMarker.setInputType(InputType.TYPE_CLASS_TEXT);
            edtArticleMarker.setSingleLine(false);
            edtArticleMarker.setFocusable(true);
            edtArticleMarker.setFocusableInTouchMode(true);
            edtArticleMarker.requestFocus();//get focus
            edtArticleMarker.setSelection(edtArticleMarker.getText().length());
            //弹出软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // The counter is set by hand because existing text does not pass through the change
            // listener; a 12-character description shows 12.
            tvPromptInputNum.setText(String.valueOf(edtArticleMarker.getText().toString().length()));
        });

        edtArticleMarker.addControllerTextChangedListener((charSequence) -> {
            // The listener receives the current character count as an int.
            int inputNum = charSequence;
            if (inputNum > 0) {
                isInput = true;
            } else if (inputNum == 0 && isInput) {
                // Example: type "ab" (count 2, isInput becomes true), then delete both characters
                // (count 0) and the hint switches to the cleared-input prompt.
                edtArticleMarker.setHint(getString(R.string.clear_input_prompt));
            }
            tvPromptInputNum.setText(String.valueOf(inputNum));
            // Only counts from 1 to 1000 enable saving and colour the counter green; 0 or 1001
            // disables it and turns the counter red.
            if (inputNum >= 1 && inputNum <= 1000) {
                saveEnable();
                tvPromptInputNum.setTextColor(getColor_(R.color.green_9c));
            } else {
                saveInvalid();
                tvPromptInputNum.setTextColor(getColor_(R.color.red));
            }

            // Publishing follows the same 1–1000 rule, so the two buttons are always enabled or
            // disabled together by typing.
            if (inputNum >= 1 && inputNum <= 1000) {
                publishEnable();
            } else {
                publishInvalid();
            }
        });
        tvDeleteMarker.setOnClickListener((v) -> {
            showLevelUpDialog();
        });
    }

    /**
     * Disabling only clears clickability and greys the text; the enable methods restore both, with
     * green text.
     */
    private void publishInvalid() {
        tvPublish.setClickable(false);
        tvPublish.setTextColor(getColor_(R.color.grey));
    }

    private void saveInvalid() {
        tvSaveMark.setClickable(false);
        tvSaveMark.setTextColor(getColor_(R.color.grey));
    }

    private void publishEnable() {
        tvPublish.setClickable(true);
        tvPublish.setTextColor(getColor_(R.color.green_9c));
    }

    private void saveEnable() {
        tvSaveMark.setClickable(true);
        tvSaveMark.setTextColor(getColor_(R.color.green_9c));
    }

    //弹出提示框
    private void showPrompt(String content, @DrawableRes int resId) {
        // Posting to the decor view delays the popup until the window can show it; it is centred,
        // skipped if the activity is finishing, and the background is dimmed to 0.60 alpha.
        View rootView = getWindow().getDecorView();
        rootView.post(() -> {
            if (ObjectUtils.isEmpty(publishMarkerSuccess)
                    || !publishMarkerSuccess.isShowing()) {
                publishMarkerSuccess = new PopupPublishPrompt(getContext(), content, resId,
                        () -> {
                            // The popup's own callback closes it through dismissPopupPrompt, so
                            // the reference is cleared and the window brightness restored.
                            dismissPopupPrompt();
                        });
                if (!isFinishing()) {
                    publishMarkerSuccess.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                backgroundAlpha(0.60f);
            }
        });

    }

    //关闭显示的提示框
    private void dismissPopupPrompt() {
        // Safe to call repeatedly: after the first call the reference is null and nothing further
        // happens.
        if (publishMarkerSuccess != null) {
            publishMarkerSuccess.dismiss();
            publishMarkerSuccess = null;
            setWindowsAlphaLight();
        }
    }

    //删除马克笔
    private void deleteMarker() {
        // Reachable only from the delete confirmation in view mode, which is where
        // mArticleDetailMark is set.
        NetController<Object> netController = new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> response) {
                handlerResult(() -> {
                    showPrompt("删除马克笔成功！", R.drawable.icon_success);
                    // The success prompt stays up for 500 ms; the deleted marker is returned under
                    // "Article_Detail_Mark" so the caller can remove it, and onDestroy dismisses
                    // the prompt.
                    mHandler.postDelayed(() -> {
                        Intent intent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("Article_Detail_Mark", mArticleDetailMark);
                        intent.putExtras(mBundle);
                        //返回被删除的马克笔
                        setResult(ConstantConfig.RESULT_CODE_DELETE_MAKER_PEN, intent);
                        finish();
                    }, 500);
                });
            }

            @Override
            public void failure(Throwable throwable) {
                LogUtils.i(throwable.toString());
                // On failure the screen stays open with an error prompt, so the user can retry.
                showPrompt("删除马克笔失败！", R.drawable.ic_input_clear);
            }
        };
        netController.request(CommonApi.getService().deleteMarkerPen(mArticleDetailMark.getMarkId()));
    }

    //编辑马克笔
    private void editMarkPenReq() {
        mDesStr = edtArticleMarker.getText().toString();
        // The edit request carries the new description, the current colour and the existing
        // markId; its toString() result is what gets sent.
        EditMarkPenReq editMarkPenReq = new EditMarkPenReq(mDesStr, mColor, mArticleDetailMark.getMarkId());
        NetController<MarkerPenRsp> netController = new NetController<MarkerPenRsp>(mDisposable) {
            @Override
            public void success(Response<MarkerPenRsp> response) {
                handlerResult(() -> {
                    showPrompt("编辑马克笔成功！", R.drawable.icon_success);
                    mHandler.postDelayed(() -> {
                        dismissPopupPrompt();
                        // If the response carries no data, setIntentResultDataForActivity sets no
                        // result and the caller sees the default.
                        setIntentResultDataForActivity(response.getData(), ConstantConfig.RESULT_CODE_EDIT_MAKER_PEN);
                        finish();
                    }, 500);
                });
            }

            @Override
            public void failure(Throwable throwable) {
                LogUtils.i(throwable.toString());
                showPrompt("编辑马克笔失败！", R.drawable.ic_input_clear);
            }
        };
        netController.request(CommonApi.getService().editMarkerPen(editMarkPenReq.toString()));
    }

    //保存马克笔
    private void saveMarkPenReq() {
        // Used only in create mode; the request copies the positions and content of the new marker
        // plus the on-screen colour and description.
        MarkerPenReq markerPen = getMarkerPen();
        NetController<MarkerPenRsp> netController = new NetController<MarkerPenRsp>(mDisposable) {
            @Override
            public void success(Response<MarkerPenRsp> response) {
                handlerResult(() -> {
                    showPrompt("保存马克笔成功！", R.drawable.icon_success);
                    mHandler.postDelayed(() -> {
                        // Sets the stored marker-refresh flag before finishing.
                        UserPreferences.saveKeyMarkRefreshState(true);
                        dismissPopupPrompt();
                        setIntentResultDataForActivity(response.getData(), ConstantConfig.RESULT_CODE_SAVE_MAKER_PEN);
                        finish();
                    }, 500);
                });
            }

            @Override
            public void failure(Throwable throwable) {
                LogUtils.i(throwable.toString());
                showPrompt("保存马克笔失败！", R.drawable.ic_input_clear);
            }
        };
        netController.request(CommonApi.getService().createMarkerPen(markerPen.toString()));
    }

    //发布马克笔
    private void publishMarkPen() {
        // Publishing builds a marker and an essay from the same source and sends both in one
        // createEssay request.
        MarkerPenReq markerPenReq = getMarkerPen();
        EssayReq essayReq = getEssayReq();

        CreateEssayReq createEssayReq = new CreateEssayReq(essayReq, markerPenReq);
        NetController<EssayParamRsq> netController = new NetController<EssayParamRsq>(mDisposable) {
            @Override
            public void success(Response<EssayParamRsq> response) {
                handlerResult(() -> {
                    // Both the essay and the marker refresh flags are set, because publishing
                    // creates both.
                    UserPreferences.saveKeyEssayRefreshState(true);
                    UserPreferences.saveKeyMarkRefreshState(true);
                    EssayParamRsq data = response.getData();
                    if (ObjectUtils.isNotEmpty(data)) {
                        // The new essay's id opens the share screen; this assumes that data
                        // contains an essay whenever data is present.
                        int essayId = data.getEssay().getEssayId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Article_Essay_Id", essayId);
                        bundle.putBoolean("Is_Has_Essay", true);
                        launchActivity("/app/article/essay/share", bundle);
                    }

                    // Only the marker part of the response is returned. Unlike save and edit,
                    // there is no success prompt or delay, and the screen finishes at once.
                    setIntentResultDataForActivity(data != null ? data.getMark() : null, ConstantConfig.RESULT_CODE_PUBLISH_MAKER_PEN);
                    finish();
                });
            }

            @Override
            public void failure(Throwable throwable) {
                LogUtils.i(throwable.toString());
                showPrompt("发布马克笔失败！", R.drawable.ic_input_clear);
            }
        };
        // The request is sent only when the serialised request text is non-empty.
        if (ObjectUtils.isNotEmpty(createEssayReq.toString())) {
            netController.request(CommonApi.getService().createEssay(createEssayReq.toString()));
        }
    }

    //把返回的马克笔对象作为结果带回上一界面
    private void setIntentResultDataForActivity(MarkerPenRsp markerPen, int resultCode) {
        // With no marker object, setResult is not called, so any earlier result or the default
        // cancelled result stands.
        if (ObjectUtils.isNotEmpty(markerPen)) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Marker_Pen_Rsp", markerPen);
            intent.putExtras(mBundle);
            setResult(resultCode, intent);
        }
    }

    /**
     * Copies positions and content from the new marker first, otherwise from the existing one;
     * colour and description always come from the current UI. If neither object exists, only those
     * two are set.
     */
    private MarkerPenReq getMarkerPen() {
        MarkerPenReq markerPenReq = new MarkerPenReq();
        if (ObjectUtils.isNotEmpty(mMarkerPenReq)) {
            markerPenReq.setSummaryId(mMarkerPenReq.getSummaryId());
            markerPenReq.setLevelId(mMarkerPenReq.getLevelId());
            markerPenReq.setMarkEndPosition(mMarkerPenReq.getMarkEndPosition());
            markerPenReq.setMarkStartPosition(mMarkerPenReq.getMarkStartPosition());
            markerPenReq.setMarkContent(mMarkerPenReq.getMarkContent());
        } else if (ObjectUtils.isNotEmpty(mArticleDetailMark)) {
            markerPenReq.setSummaryId(mArticleDetailMark.getSummaryId());
            markerPenReq.setLevelId(mArticleDetailMark.getLevelId());
            markerPenReq.setMarkEndPosition(mArticleDetailMark.getMarkEndPosition());
            markerPenReq.setMarkStartPosition(mArticleDetailMark.getMarkStartPosition());
            markerPenReq.setMarkContent(mArticleDetailMark.getMarkContent());
        }
        markerPenReq.setMarkColor(mColor);
        mDesStr = edtArticleMarker.getText().toString();
        markerPenReq.setMarkDesc(mDesStr);
        return markerPenReq;
    }

    private EssayReq getEssayReq() {
        // The -1 ids and unset essay content remain only when neither source object exists.
        int summayId = -1;
        int levelId = -1;
        String markContent = "";
        EssayReq essayReq = new EssayReq();
        if (ObjectUtils.isNotEmpty(mMarkerPenReq)) {
            summayId = mMarkerPenReq.getSummaryId();
            levelId = mMarkerPenReq.getLevelId();
            markContent = mMarkerPenReq.getMarkContent();
            essayReq.setEssayContent(markContent);
        } else if (ObjectUtils.isNotEmpty(mArticleDetailMark)) {
            summayId = mArticleDetailMark.getSummaryId();
            levelId = mArticleDetailMark.getLevelId();
            markContent = mArticleDetailMark.getMarkContent();
            essayReq.setEssayContent(markContent);
        }

        essayReq.setSummaryId(summayId);
        essayReq.setLevelId(levelId);
        mDesStr = edtArticleMarker.getText().toString();
        // The essay description is the same text the user typed for the marker.
        essayReq.setEssayDesc(mDesStr);
        return essayReq;
    }

    //以选中的颜色为背景展示HTML内容
    private void setMarkerBg(String backgroundColor, String htmlStr) {
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so a bad
        // stored markColor fails here.
        int parseColor = Color.parseColor(backgroundColor);
        nwvArticleContent.setRichContent(htmlStr, parseColor);
    }

    //删除确认对话框
    protected void showLevelUpDialog() {
        // Only the positive button sends the delete request; the negative button just closes the
        // dialog.
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(this);
        builder.setTitle(getString(R.string.sure_delete_marker_pen_prompt));
        builder.setButtonTextAndListener("确定", "取消", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                deleteMarker();
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
        builder.createTipPopToShow(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a prompt still showing, such as the one after deletion, so its window does not
        // outlive the activity.
        if (publishMarkerSuccess != null) {
            publishMarkerSuccess.dismiss();
            publishMarkerSuccess = null;
        }
    }

    //用户新手引导，每个引导只展示一次

    private void isGuideUserSaveMark() {
        // Each guide is shown once per stored key: showing it writes "1" under the key, and a
        // later check finds the value non-empty and skips it.
        UserProfileDao userProfileDao = AbsApplication.getInstance().getDaoManager().getUserProfileDao();
        String guideKey = UserGuideConstant.getGuideKey("mark_is_save");
        if (ObjectUtils.isEmpty(userProfileDao.getValue(guideKey))) {
            rlCreateMarkerBottom.post(() -> {
                View guideView = View.inflate(this, R.layout.layout_guide_mark_save, null);
                // The popup's callback chains to the publish guide, so the two guides appear in
                // order.
                GuideParentPopWindow guidePopupWindow = new GuideParentPopWindow(this, guideView,
                        () -> {
                            isGuideUserPublishMark();
                        });
                guidePopupWindow.adaptHasNaigationBarPhones(getActivity());
                guidePopupWindow.showAtLocation(tvSaveMark, Gravity.CENTER, 0, 0);
                userProfileDao.insertKey(guideKey, "1");
                // Each guide closes itself after 2000 ms.
                mHandler.postDelayed(() -> guidePopupWindow.dismiss(), 2000);
            });
        }
    }

    /**
     * Same one-time pattern as the save guide, with its own key and layout; its callback is empty,
     * so the chain ends here.
     */
    private void isGuideUserPublishMark() {
        UserProfileDao userProfileDao = AbsApplication.getInstance().getDaoManager().getUserProfileDao();
        String guideKey = UserGuideConstant.getGuideKey("mark_is_public");
        if (ObjectUtils.isEmpty(userProfileDao.getValue(guideKey))) {
            rlCreateMarkerBottom.post(() -> {
                View guideView = View.inflate(this, R.layout.layout_guide_mark_publish, null);
                GuideParentPopWindow guidePopupWindow = new GuideParentPopWindow(this, guideView,
                        () -> {

                        });
                guidePopupWindow.adaptHasNaigationBarPhones(getActivity());
                guidePopupWindow.showAtLocation(tvSaveMark, Gravity.CENTER, 0, 0);
                userProfileDao.insertKey(guideKey, "1");
                mHandler.postDelayed(() -> guidePopupWindow.dismiss(), 2000);
            });
        }
    }

}
