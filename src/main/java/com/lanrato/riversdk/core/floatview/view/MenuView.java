/*
 * Circular menu panel: the constructor inflates a container layout, and each addMenuChild call
 * inflates one item, loads its icon with Glide, sets its label and tags the item with that label.
 * A click on an item is reported to RiverDataMonitor, clears that item's red point, then goes to
 * the OnMenuItemClickListener, which can tell items apart by the view's tag.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

public class MenuView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "MenuView";

    public static final String RED_POINT = "RED_POINT";

    private Context mContext;

    private ViewGroup mContentView;

    private OnMenuItemClickListener mListener;

    /**
     *  菜单的子项的item点击接口
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v);
    }

    public MenuView(Context context, OnMenuItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        initView();
    }

    private void initView(){
        // Inflated with no parent, so the layout root's own params are not applied; this view
        // itself is then given MATCH_PARENT in both directions.
        mContentView = (ViewGroup) inflate(mContext, ResourceUtils.getLayoutId(mContext, "a1_floatview_circle_menu"), null);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView);

        setLayoutParams(contentParams);
    }

    /**
     *
     * @param url 按钮图片
     * @param name 按钮文字
     * @param hasRedPoint 是否显示红点
     */
    public void addMenuChild(String url, String name, boolean hasRedPoint) {
        LogHelper.i(TAG,"addMenuChild url = " + url + " tag = " + name +" isAddedRP = " + hasRedPoint);
        if (mContentView != null) {
            // Every call appends a new item; the same name can be added twice, giving two items
            // with equal tags.
            mContentView.addView(buildMenuItem(url, name, hasRedPoint));
            mContentView.invalidate();
            invalidate();
        }
    }

    /**
     * Counts all children of the inflated container, including any that the layout itself
     * declares.
     */
    public int getMenuItemCount() {
        return mContentView.getChildCount();
    }

    public void hide(){
        setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // Tracking and red-point clearing run before the listener, so the listener sees the red
        // point already hidden.
        RiverDataMonitor.getInstance().trackViewClick(this,v);
        setRedPointState(v);
        if (mListener != null) {
            mListener.onMenuItemClick(v);
        }
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    private View buildMenuItem(String url, String tag, boolean isAddRedPoint) {
        ViewGroup itemView = (ViewGroup) inflate(mContext, ResourceUtils.getLayoutId(mContext, "a1_floatview_circle_menu_item"), null);

        ImageView ivRedPoint = itemView.findViewById(ResourceUtils.getResourceId(mContext, "iv_red_point"));
        // The tag lets setRedPointState find this image through findViewWithTag when the item is
        // clicked.
        ivRedPoint.setTag(RED_POINT);
        ImageView ivIcon = itemView.findViewById(ResourceUtils.getResourceId(mContext, "iv_icon"));
        TextView tvName = itemView.findViewById(ResourceUtils.getResourceId(mContext, "tv_name"));

        Glide.with(mContext.getApplicationContext()).load(url).into(ivIcon);
        tvName.setText(tag);

        if (isAddRedPoint) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the red point's space, so the icon and label do not shift when it is
            // hidden.
            ivRedPoint.setVisibility(View.INVISIBLE);
        }

        // The item's tag is its label text, which is how listeners identify the clicked item.
        itemView.setTag(tag);
        itemView.setOnClickListener(this);
        return itemView;
    }

    // 设置红点状态
    private void setRedPointState(View v) {
        if (v == null && !(v instanceof ViewGroup)) return;
        // Only turns a visible red point invisible; nothing here makes it visible again.
        View redPoint = ((ViewGroup)v).findViewWithTag(RED_POINT);
        if (redPoint == null) return;
        if (redPoint.getVisibility() == View.VISIBLE) {
            redPoint.setVisibility(View.INVISIBLE);
        }
    }
}
