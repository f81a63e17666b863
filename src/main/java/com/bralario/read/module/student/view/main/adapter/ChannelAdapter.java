/*
 * Drives a channel-editing grid with four item types: a header and cells for the user's own
 * channels, then a header and cells for other channels. A tap on an other channel's add button or
 * on an own channel moves the item across. Its type is switched, the drag listener gets the source
 * and target positions, and if the target cell is on screen a bitmap mirror of the tapped cell
 * slides there on the RecyclerView's parent. isAnimationFlag blocks further moves while a slide
 * runs. Own channels other than "推荐" can also be long-pressed or dragged to start reordering
 * through the same listener.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.impl.OnChannelDragListener;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.entity.ChannelItemBean;
import com.bralario.reader.util.ViewClickUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * @function 频道管理列表的适配器
 */
public class ChannelAdapter extends BaseMultiItemQuickAdapter<ChannelItemBean, BaseViewHolder> {

    /**
     * The RecyclerView hosting this adapter. It is captured in onCreateViewHolder and then used to
     * find cell views, read the grid's span count and place the mirror, so it must be set before
     * any tap is handled.
     */
    private RecyclerView mRecyclerView;


    /**
     * 按下后超过该时间（毫秒）的移动视为拖动
     */
    private static final long SPACE_TIME = 100;
    /**
     * 用于记录按下的时间
     */
    private long startTime;
    //镜像
    private Bitmap mirrorBitmap;
    /**
     * Duration of the mirror's slide, in milliseconds.
     */
    private int ANIM_TIME = 360;
    //true代表正在执行动画，false代表没有执行
    private boolean isAnimationFlag = false;
    /**
     * Receives move and drag-start callbacks and may be null. When it is null, a tap still changes
     * the item's type and may still animate, but no move is reported.
     */
    private OnChannelDragListener onChannelDragListener;


    /**
     * item 显示类型
     * <p>
     * 1  我的频道标题
     * 2  其他频道标题
     * 3  我的频道内容
     * 4  其他频道内容
     *
     */
    public ChannelAdapter(List<ChannelItemBean> data) {
        super(data);
        // 加载布局
        addItemType(ChannelItemBean.TYPE_MY, R.layout.item_channel_title);
        // Both headers share item_channel_title and both kinds of channel cell share item_channel,
        // so convert tells them apart only by view type.
        addItemType(ChannelItemBean.TYPE_MY_CHANNEL, R.layout.item_channel);
        addItemType(ChannelItemBean.TYPE_OTHER, R.layout.item_channel_title);
        addItemType(ChannelItemBean.TYPE_OTHER_CHANNEL, R.layout.item_channel);
    }

    /**
     * 创建
     * @param parent 父的控件
     * @param viewType 根据列表的布局类型
     * @return
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent handed in here is the RecyclerView itself, and it is cached for the click
        // handlers.
        mRecyclerView = ((RecyclerView) parent);
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 监听
     * @param onChannelDragListener
     */
    public void setOnChannelDragListener(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    /**
     * 设置各类型列表项的数据
     * @param holder
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder holder, ChannelItemBean item) {
        switch (holder.getItemViewType()) {
            case ChannelItemBean.TYPE_MY:
                holder.setText(R.id.tv_title, item.getCategoryName());
                holder.setText(R.id.tv_prompt, "（拖拽可排序）");
                break;
            case ChannelItemBean.TYPE_OTHER: // 其他频道头部标题设置
                holder.setText(R.id.tv_title, item.getCategoryName());
                // Once no item of type TYPE_OTHER_CHANNEL remains, the other-channels header shows
                // the "all chosen" prompt instead of the add hint.
                if (isOtherData()) {
                    holder.setText(R.id.tv_prompt, "（点击添加）");
                } else {
                    holder.setText(R.id.tv_prompt, "都选完了(*/ω＼*)");
                }
                break;
            case ChannelItemBean.TYPE_MY_CHANNEL:
                handleMyChannelView(holder, item);
                break;
            case ChannelItemBean.TYPE_OTHER_CHANNEL:
                handleOtherChannelView(holder, item);
                break;
        }
    }

    /**
     * 处理所有的频道设置（就是添加从别的列表添加到另外一个列表）
     *
     */
    private void handleAllChannel(BaseViewHolder holder, ChannelItemBean item) {
        // 获取我的频道的最后一个位置
        int targetPosition = getMyLastPosition();
        // 计算Adpater中的位置
        int currentPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
        // The adapter position minus the header count is the index in mData. A negative value
        // means the holder is no longer bound, so the tap is ignored.
        if (currentPosition < 0) {
            return;
        }
        // Taps are ignored while an earlier slide is still running, so two mirrors never overlap.
        if (isAnimationFlag) {
            return;
        }
        // 我的频道最后一个视图
        View viewTarget = mRecyclerView.getLayoutManager().findViewByPosition(targetPosition);
        // 点击的位置在其他列表中的位置
        View currentView = mRecyclerView.getLayoutManager().findViewByPosition(currentPosition);

        //判读我的频道最后一个item是否在列表中，或着该位置不存在
        if (mRecyclerView.indexOfChild(viewTarget) >= 0 && targetPosition != -1) {
            //最后一个Item的获得
            int spanCount = ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();

            // By default the slide ends just right of the last own channel, in the next slot of
            // the same row, e.g. left 200 and width 100 give x 300.
            int mX = viewTarget.getLeft() + viewTarget.getWidth();
            int mY = viewTarget.getTop();

            // When the own count is a multiple of the span count, the last row is full and the
            // moved cell starts a new row. The end point is then the left edge of the cell three
            // positions before the last, just below its bottom. With a span of 4 and 8 own
            // channels, that cell begins the last row.
            if (getMyChannelSize() % spanCount == 0) {
                // 布局底部
                View viewTarget01 = mRecyclerView.getLayoutManager().findViewByPosition(getMyLastPosition() - 3);
                mX = viewTarget01.getLeft();
                mY = viewTarget01.getTop() + viewTarget01.getHeight();
            }

            // 变更数据类型
            item.setItemType(ChannelItemBean.TYPE_MY_CHANNEL);
            // The target is one past the last own channel, so the item joins the end of the own
            // group.
            if (ObjectUtils.isNotEmpty(onChannelDragListener))
                onChannelDragListener.onMoveToMyChannel(currentPosition, targetPosition + 1);

            // 通过动画操作形象
            startAnimation(currentView, mX, mY);
        } else {
            // 变更数据类型
            item.setItemType(ChannelItemBean.TYPE_MY_CHANNEL);

            // 如果点击的位置不存在
            if (targetPosition == -1) {
                // With no own channel yet, the target becomes 0 and the listener receives 1 as the
                // destination.
                targetPosition = 0;
            }
            if (ObjectUtils.isNotEmpty(onChannelDragListener))
                onChannelDragListener.onMoveToMyChannel(currentPosition, targetPosition + 1);
        }
    }

    /**
     * 我的频道的操作
     *
     */
    private void handleMyChannel(BaseViewHolder holder, ChannelItemBean item) {
        // 获取其他频道的第一个位置
        int targetPosition = getOtherFirstPosition();
        // 计算Adpater中的位置
        int currentPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (currentPosition < 0) {
            return;
        }
        if (isAnimationFlag) {
            return;
        }
        // 其他频道第一个视图
        View viewTarget = mRecyclerView.getLayoutManager().findViewByPosition(targetPosition);
        // 点击的View在我的频道的位置
        View currentView = mRecyclerView.getLayoutManager().findViewByPosition(currentPosition);
        // The slide runs only if the first other channel exists and its view is currently a child
        // of the RecyclerView. findViewByPosition gives null for off-screen positions, and
        // indexOfChild(null) gives -1.
        if (mRecyclerView.indexOfChild(viewTarget) >= 0 && targetPosition != -1) {
            //最后一个Item的获得
            int spanCount = ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
            // The slide ends at the first other channel's cell, whose place the moved item takes.
            int mX = viewTarget.getLeft();
            int mY = viewTarget.getTop();
            // If the last own row holds exactly one cell, moving that cell away empties the row
            // and shifts the rows below up, so the end point is raised by one cell height. For
            // example, with a span of 4 and 5 own channels, 5 % 4 == 1.
            if (getMyChannelSize() % spanCount == 1) {
                mY -= viewTarget.getHeight();
            }

            // 变更数据类型
            item.setItemType(ChannelItemBean.TYPE_OTHER_CHANNEL);
            if (ObjectUtils.isNotEmpty(onChannelDragListener)) {
                // The destination passed is targetPosition - 1, because the moved item sits before
                // the first other channel in the list.
                onChannelDragListener.onMoveToOtherChannel(currentPosition, targetPosition - 1);
            }

            //通过动画漂走形象(每个Item项)
            startAnimation(currentView, mX, mY);
        } else {
            // 变更数据类型
            item.setItemType(ChannelItemBean.TYPE_OTHER_CHANNEL);

            // 点击的位置不存在
            if (targetPosition == -1) {
                // With no other channel present, the target becomes mData.size(), so the
                // destination passed is the last index of the list.
                targetPosition = mData.size();
            }
            if (ObjectUtils.isNotEmpty(onChannelDragListener)) {
                onChannelDragListener.onMoveToOtherChannel(currentPosition, targetPosition - 1);
            }
            //刷新当前的列表
            notifyDataSetChanged();
        }
    }

    /**
     * 我的频道的数量
     * @return
     */
    public int getMyChannelSize() {
        // Counts items of type TYPE_MY_CHANNEL across the whole list by scanning it on every call;
        // header items are not counted.
        int i = 0;
        for (int j = 0; j < mData.size(); j++) {
            ChannelItemBean dbCategoryItem = mData.get(j);

            if (dbCategoryItem.getItemType() == ChannelItemBean.TYPE_MY_CHANNEL)
                i++;
        }
        return i;
    }

    /**
     * 通过动画
     * @param currentView
     * @param endX
     * @param endY
     */
    private void startAnimation(View currentView, int endX, int endY) {
        // Nothing happens when there is no view to mirror, such as an off-screen cell, or when a
        // slide is already running.
        if (ObjectUtils.isEmpty(currentView) || isAnimationFlag) {
            return;
        }
        // The mirror is built and started in a runnable posted to the shared handler, not inside
        // the click handler itself.
        HandlerManager.getHandlerInstance().post(() -> {
            //添加镜像并播放动画
            ViewGroup parent = ((ViewGroup) mRecyclerView.getParent());
            ImageView mirrorView = addMirrorView(parent, currentView);

            //软引用持有镜像，以便资源回收
            SoftReference<ImageView> reference = new SoftReference<>(mirrorView);
            // The offsets are the distance from the tapped cell's left and top to the end point,
            // both in RecyclerView coordinates. A cell at (300, 120) moving to (0, 240) slides by
            // (-300, 120).
            TranslateAnimation translateAnimator = getTranslateAnimator(endX - currentView.getLeft(), endY - currentView.getTop());
            // The real cell is hidden so that only the moving mirror is visible.
            currentView.setVisibility(View.INVISIBLE);
            translateAnimator.setAnimationListener(new Animation.AnimationListener() {
                /**
                 * 启动动画时，阻止重复点击
                 */
                @Override
                public void onAnimationStart(Animation animation) {
                    // The flag is raised only once the animation actually starts; the early return
                    // in startAnimation checks it.
                    isAnimationFlag = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    //移除镜像
                    parent.removeView(mirrorView);

                    // Restores the cell if it is still hidden. The refresh below then rebinds the
                    // grid with the changed item types.
                    if (currentView.getVisibility() == View.INVISIBLE) {
                        currentView.setVisibility(View.VISIBLE);
                    }
                    // After the mirror is removed, both the adapter's bitmap reference and the
                    // soft reference to the mirror view are dropped.
                    if (ObjectUtils.isNotEmpty(mirrorBitmap) && !mirrorBitmap.isRecycled()) {
                        mirrorBitmap = null;

                        //引用置空
                        reference.clear();
                    }
                    //刷新显示
                    notifyDataSetChanged();
                    // The flag is cleared only after the refresh is requested, so new taps are
                    // accepted only from this point on.
                    isAnimationFlag = false;
                }
            });
            mirrorView.startAnimation(translateAnimator);
        });
    }

    /**
     * 判断是否还有其他频道
     * @return
     */
    private boolean isOtherData() {
        // Stops at the first item of type TYPE_OTHER_CHANNEL; an empty list gives false.
        boolean isOther = false;
        for (ChannelItemBean item : mData) {
            if (item.getItemType() == ChannelItemBean.TYPE_OTHER_CHANNEL) {
                isOther = true;
                break;
            }
        }
        return isOther;
    }

    /**
     * 添加镜像
     * @param parent
     * @param view
     * @return
     */
    private ImageView addMirrorView(ViewGroup parent, View view) {
        // Returns null without creating anything when the parent or the view is missing.
        if (ObjectUtils.isEmpty(parent) || ObjectUtils.isEmpty(view)) {
            return null;
        }
        // 清除旧的DrawingCache
        view.destroyDrawingCache();
        // 开启DrawingCache
        view.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap before caching is turned off, so the
        // mirror keeps its own image.
        ImageView mirrorView = new ImageView(view.getContext());
        // 复制图形缓存Bitmap
        mirrorBitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(mirrorBitmap);
        // 禁用DrawingCache, 节省内存
        view.setDrawingCacheEnabled(false);

        int[] currentView = new int[2];
        // 原始View的位置
        view.getLocationOnScreen(currentView);

        int[] mRecyclerView = new int[2];
        // RecyclerView左上坐标
        this.mRecyclerView.getLocationOnScreen(mRecyclerView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mirrorBitmap.getWidth(), mirrorBitmap.getHeight());
        // The margins place the mirror over the original cell. x is the cell's screen x, and y is
        // the cell's screen y minus the RecyclerView's, e.g. screen y 500 with the list at 200
        // gives a top margin of 300.
        layoutParams.setMargins(currentView[0], currentView[1] - mRecyclerView[1], 0, 0);
        parent.addView(mirrorView, layoutParams);
        return mirrorView;
    }

    /**
     * 获得动画效果
     * @param x
     * @param y
     * @return
     */
    private TranslateAnimation getTranslateAnimator(float x, float y) {
        // The animation starts at the mirror's own position (relative 0) and moves by absolute x
        // and y pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, y);
        translateAnimation.setDuration(ANIM_TIME);
        // setFillAfter keeps the mirror at the end point until onAnimationEnd removes it, instead
        // of snapping back.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 获得其他频道的第一个item
     * @return
     */
    private int getOtherFirstPosition() {
        // Returns the index in mData of the first other channel, or -1 when there is none.
        for (int i = 0; i < mData.size(); i++) {
            if (ChannelItemBean.TYPE_OTHER_CHANNEL == mData.get(i).getItemType())
                return i;
        }
        return -1;
    }

    /**
     * 获得我的频道的最后一个item
     * @return
     */
    private int getMyLastPosition() {
        // Scans from the end for the last own channel and returns -1 when there is none.
        for (int i = mData.size() - 1; i > -1; i--) {
            if (ChannelItemBean.TYPE_MY_CHANNEL == mData.get(i).getItemType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示其他频道的内容
     * @param holder
     * @param item
     */
    private void handleOtherChannelView(BaseViewHolder holder, ChannelItemBean item) {

        AppCompatTextView textView = holder.getView(R.id.tv_title);
        AppCompatImageView vipImage = holder.getView(R.id.img_vip);
        textView.setTextColor(mContext.getResources().getColor(R.color.black_33));
        textView.setBackgroundResource(R.drawable.bg_color_ee_solid_r15);
        AppCompatImageView btnOperate = holder.getView(R.id.btn_operate);
        btnOperate.setImageResource(R.drawable.ic_channel_add);

        // Category id 16 shows an image badge in place of its name. The text view is made
        // INVISIBLE rather than GONE, so it still keeps its space in the cell.
        if (item.getCategoryId() == 16) {
            vipImage.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            vipImage.setBackgroundResource(R.drawable.bg_color_ee_solid_r45);
            vipImage.setImageResource(R.drawable.icon_vip_flag_3);
        } else {
            vipImage.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getCategoryName());
        }

        //点击添加到我的频道
        btnOperate.setOnClickListener(v -> {
            handleAllChannel(holder, item);
            ViewClickUtils.setViewDelaySecondsClickAble(btnOperate, 2000);
        });
    }

    /**
     * 设置自己频道的显示内容
     * 列表布局中的点击、拖动以及交换
     *
     * @param holder
     * @param item
     */
    private void handleMyChannelView(BaseViewHolder holder, ChannelItemBean item) {
        AppCompatImageView btnOperate = holder.getView(R.id.btn_operate);
        // Own-channel cells show no operate button; the whole cell is the tap target.
        btnOperate.setVisibility(View.GONE);

        final View wrapView = holder.getView(R.id.rl_wrap);
        AppCompatTextView textView = holder.getView(R.id.tv_title);

        AppCompatImageView vipImage = holder.getView(R.id.img_vip);
        //推荐频道不可操作
        if (item.getCategoryName().equals("推荐")) {
            // The "推荐" channel is styled like an other channel and gets an empty click listener,
            // so a tap on a reused cell does not run a previous item's move handler.
            vipImage.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getCategoryName());
            textView.setTextColor(mContext.getResources().getColor(R.color.black_33));
            textView.setBackgroundResource(R.drawable.bg_color_ee_solid_r15);

            wrapView.setOnClickListener(view -> {

            });
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_color_01aaa0_solid_r15);

            if (item.getCategoryId() == 16) {
                vipImage.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                vipImage.setImageResource(R.drawable.icon_vip_flag_2);
                vipImage.setBackgroundResource(R.drawable.bg_green_9c_solid_r45);
            } else {
                vipImage.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getCategoryName());
            }

            //长按操作
            wrapView.setOnLongClickListener(v -> {
                // A long press starts a drag when a listener is set. Returning true consumes the
                // press, so no click follows it.
                if (ObjectUtils.isNotEmpty(onChannelDragListener)) {
                    onChannelDragListener.onStarDrag(holder);
                }
                return true;
            });

            //手指移动操作
            wrapView.setOnTouchListener((v, event) -> {
                // A move more than SPACE_TIME (100 ms) after the press starts a drag, e.g. a press
                // at t=0 and a move at t=150. Returning false lets the click and long-press
                // listeners still receive events.
                switch (event.getAction()) {
                    /* 容器的触摸事件，ACTION_DOWN按下屏幕，ACTION_UP离开屏幕，ACTION_CANCEL 事件取消, ACTION_MOVE手指移动 */
                    case MotionEvent.ACTION_DOWN: {
                        startTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: //当手指移动，触发动作的移动
                        if (System.currentTimeMillis() - startTime <= SPACE_TIME || onChannelDragListener == null) {
                            break;
                        }
                        onChannelDragListener.onStarDrag(holder);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The press time is reset when the finger lifts or the gesture is
                        // cancelled.
                        startTime = 0;
                        break;
                }
                return false;
            });

            //item点击
            wrapView.setOnClickListener(v -> {
                // A tap on an own channel moves it to the other channels.
                handleMyChannel(holder, item);
                ViewClickUtils.setViewDelaySecondsClickAble(wrapView, 2000);
            });
        }


    }


}
