/*
 * Menu popup for an essay comment with share, copy, edit, delete, tip-off and feedback entries.
 * The base constructor inflates the layout and calls initView and initListener, so the views and
 * click handlers already exist when this constructor sets visibility from isOtherUser. Each click
 * is forwarded to an optional ListenerOnClick. Two helper methods relabel the feedback and delete
 * entries with each other's text and icon.
 */
package com.bralario.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.bralario.widget.R;

public class PopupEssayCommentWindow extends BasePopupWindow {

    private AppCompatTextView tv_share, tv_copy, tv_tip_offs, tv_edit, tv_delete, tv_feed_back;
    private LinearLayout mLayoutPopupWindow;
    private boolean isOtherUser;
    private ListenerOnClick mListenerOnClick;
    /**
     * This field hides the base class's mContext; both constructors set it because
     * changeFeedBackIconText and changeDeleteIconText read this one.
     */
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.popup_essay_comment_item_window;
    }

    public PopupEssayCommentWindow(Context context, boolean isOtherUser) {
        this(context, isOtherUser, null);
        // Repeats an assignment that the delegated constructor already made.
        mContext = context;
    }

    public PopupEssayCommentWindow(Context context, boolean isOtherUser, PopupDismissListener popupDismissListener) {
        super(context, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContext = context;
        this.isOtherUser = isOtherUser;
        // Owner's comment: edit and delete are shown and tip-off is hidden. For another user's
        // comment the reverse applies.
        tv_edit.setVisibility(isOtherUser ? View.GONE : View.VISIBLE);
        tv_delete.setVisibility(isOtherUser ? View.GONE : View.VISIBLE);
        tv_tip_offs.setVisibility(isOtherUser ? View.VISIBLE : View.GONE);
        setPopupDismissListener(popupDismissListener);
    }

    @Override
    public void initView(View view) {
        mLayoutPopupWindow = view.findViewById(R.id.ll_pop_window);
        tv_share = view.findViewById(R.id.tv_share);
        tv_copy = view.findViewById(R.id.tv_copy);
        tv_edit = view.findViewById(R.id.tv_edit);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_tip_offs = view.findViewById(R.id.tv_tip_offs);
        tv_feed_back = view.findViewById(R.id.tv_feed_back);

        // Copy and feedback are shown in every case, whatever the value of isOtherUser.
        tv_copy.setVisibility(View.VISIBLE);
        tv_feed_back.setVisibility(View.VISIBLE);
    }

    public void setPopupWindowBg(Activity activity) {
        // Replaces the container background with the dialog drawable taken from the given
        // activity.
        mLayoutPopupWindow.setBackground(activity.getDrawable(R.drawable.ic_eassy_dialog_bg));
    }

    @Override
    public void initListener() {
        // Each handler checks mListenerOnClick at click time, so setListenerOnClick may come after
        // construction; none of them dismisses the popup.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenerOnClick != null) {
                    mListenerOnClick.shareEssayComment();
                }
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenerOnClick != null) {
                    mListenerOnClick.copyEssayComment();
                }
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenerOnClick != null) {
                    mListenerOnClick.editEssayComment();
                }
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenerOnClick != null) {
                    mListenerOnClick.deleteEssayComment();
                }
            }
        });

        tv_tip_offs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenerOnClick != null) {
                    mListenerOnClick.tipOffsEssayComment();
                }
            }
        });

        tv_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenerOnClick != null) {
                    mListenerOnClick.feedback();
                }
            }
        });
    }

    public void setListenerOnClick(ListenerOnClick onClick) {
        mListenerOnClick = onClick;
    }

    public void changeFeedBackIconText() {
        // setCompoundDrawables draws with the bounds as given, so they must be set first; a top of
        // 5 shortens the icon by 5 px from above.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_delete_black);
        drawable.setBounds(0, 5, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Turns the feedback entry into a delete entry ("删除") with the delete icon above the text.
        tv_feed_back.setText("删除");
        tv_feed_back.setCompoundDrawables(null, drawable, null, null);
    }

    public void changeDeleteIconText() {
        // The extra 5 in the bottom bound makes the feedback icon 5 px taller than its minimum.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_icon_fank);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight() + 5);
        // Turns the delete entry into a feedback entry ("反馈"); the click still calls
        // deleteEssayComment.
        tv_delete.setText("反馈");
        tv_delete.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Receives the menu clicks; every method is optional in the sense that a null listener just
     * ignores the click.
     */
    public interface ListenerOnClick {
        void shareEssayComment();

        void copyEssayComment();

        void editEssayComment();

        void deleteEssayComment();

        void tipOffsEssayComment();

        void feedback();
    }
}
