/*
 * Shows a full-width VIP unlock prompt with two lists of VIP powers, which refreshVipRole() fills.
 * The one-argument constructor inflates the layout, sets the window options, and binds the views
 * and click handlers. The two-argument constructor runs it first and only then stores the dismiss
 * listener. Taps on the root area or the close image dismiss the popup, taps inside the content
 * box are absorbed, and the bind link opens the child-binding route.
 */
package com.bralario.reader.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.reader.R;
import com.bralario.reader.model.entity.UnlockVIPParentItem;

import java.util.List;

public class PopupUnlockVIP extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private PopupDismissListener mPopupDismissListener;

    private TextView tv_bind_son;
    private ViewGroup rl_unlock_vip_root;
    private ViewGroup ll_vip_prompt_content;
    private ImageView img_close_unlock_vip;
    private TextView tv_title_unlock_vip_parent;
    private TextView tv_vip_explain;
    private TextView tv_vip_role_title;
    private TextView tv_vip_role_title_of_son;

    private RecyclerView recycler_view_vip_role;
    private RecyclerView recycler_view_vip_role_of_son;


    /**
     * this(context) runs first, so the listener is still null while views and handlers are set up.
     * That works because the dismiss listener reads the field only when the popup actually closes.
     */
    public PopupUnlockVIP(Context context, PopupDismissListener popupDismissListener) {
        this(context);
        mPopupDismissListener=popupDismissListener;
    }

    public PopupUnlockVIP(Context context) {
        super(context);
        mContext=context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_window_unlock_vip, null);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));

        //设置软件盘弹出的状态
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Forwards every close, whatever triggered it, to the optional listener, reading the field
        // at that moment.
        this.setOnDismissListener(() -> {
            if (mPopupDismissListener != null) {
                mPopupDismissListener.dismiss();
            }
        });


        initView(mMenuView);
    }


    public interface PopupDismissListener{
        void dismiss();

    }

    private void initView(View mView) {
        tv_bind_son=mView.findViewById(R.id.tv_bind_son);
        rl_unlock_vip_root=mView.findViewById(R.id.rl_unlock_vip_root);
        ll_vip_prompt_content=mView.findViewById(R.id.ll_vip_prompt_content);
        img_close_unlock_vip=mView.findViewById(R.id.img_close_unlock_vip);
        tv_title_unlock_vip_parent=mView.findViewById(R.id.tv_title_unlock_vip_parent);
        tv_vip_explain=mView.findViewById(R.id.tv_vip_explain);
        tv_vip_role_title=mView.findViewById(R.id.tv_vip_role_title);
        tv_vip_role_title_of_son=mView.findViewById(R.id.tv_vip_role_title_of_son);

        recycler_view_vip_role=mView.findViewById(R.id.recycler_view_vip_role);
        recycler_view_vip_role_of_son=mView.findViewById(R.id.recycler_view_vip_role_of_son);
        // Both lists need a layout manager before refreshVipRole() sets their adapters, or
        // RecyclerView lays out no rows.
        recycler_view_vip_role.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view_vip_role_of_son.setLayoutManager(new LinearLayoutManager(mContext));

        initListeners();

    }

    private void initListeners() {
        img_close_unlock_vip.setOnClickListener(v ->{
            dismiss();
        });
        tv_bind_son.setOnClickListener(v ->{
            // Navigation happens while the popup stays open; only the close image or a root tap
            // dismisses it.
            ARouter.getInstance().build("/parent/mine/children/bind").navigation();
            if (mPopupDismissListener != null) {
            }
        });
        rl_unlock_vip_root.setOnClickListener(v ->{
            // Any tap that reaches the root closes the popup.
            dismiss();
            if (mPopupDismissListener != null) {
            }
        });
        // 拦截内容区域的点击，避免触发根布局的关闭
        ll_vip_prompt_content.setOnClickListener(v ->{
        });
    }


    /**
     * Returns the listener given to the two-argument constructor, or null when the one-argument
     * constructor was used.
     */
    public PopupDismissListener getPopupDismissListener() {
        return mPopupDismissListener;
    }

    /**
     * getVipContent() must hold at least two entries: entry 0 fills the first title and list, and
     * entry 1 fills the title and list ending in of_son. With fewer entries, an
     * IndexOutOfBoundsException is thrown before either list is set. Each call builds fresh
     * adapters, so calling again replaces both lists rather than appending.
     */
    public void refreshVipRole(UnlockVIPParentItem unlockVIPParentItem) {
        tv_title_unlock_vip_parent.setText(unlockVIPParentItem.getVipTitle());
        tv_vip_explain.setText(unlockVIPParentItem.getVipExplain());
        tv_vip_role_title.setText(unlockVIPParentItem.getVipContent().get(0).getVipRoleTitle());
        tv_vip_role_title_of_son.setText(unlockVIPParentItem.getVipContent().get(1).getVipRoleTitle());


        List<UnlockVIPParentItem.VipContent.VipPower> vipPowerList=unlockVIPParentItem.getVipContent().get(0).getVipPower();
        recycler_view_vip_role.setAdapter(new RoleRecyclerViewAdapter(R.layout.item_unlock_vip_parent_role,vipPowerList));

        List<UnlockVIPParentItem.VipContent.VipPower> vipPowerList1=unlockVIPParentItem.getVipContent().get(1).getVipPower();
        recycler_view_vip_role_of_son.setAdapter(new RoleRecyclerViewAdapter(R.layout.item_unlock_vip_parent_role,vipPowerList1));

    }



    /**
     * Binds one row per VipPower, showing only its title in tv_vip_role.
     */
    private class RoleRecyclerViewAdapter extends BaseQuickAdapter<UnlockVIPParentItem.VipContent.VipPower, BaseViewHolder> {
        public RoleRecyclerViewAdapter(int layoutResId, @Nullable List<UnlockVIPParentItem.VipContent.VipPower> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnlockVIPParentItem.VipContent.VipPower vo) {
            helper.setText(R.id.tv_vip_role,vo.getTitle());

        }
    }
}
