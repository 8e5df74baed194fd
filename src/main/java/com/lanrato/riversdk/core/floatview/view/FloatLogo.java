/*
 * Builds a floating logo widget: an outer frame sized from FloatLogoParams holds an inner frame
 * with the logo image and a red-point image on top. The Builder collects settings into a
 * FloatLogoParams, build hands it to the private constructor, and the constructor runs initView,
 * so every view exists before any public method is called. After that, setState and
 * setNormalLogoRes swap the logo picture, refresh moves the inner frame and red point for the
 * given side, and show, hide and setRedPointState toggle visibility.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrato.riversdk.common.utils.DisPlayUtil;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.util.StringUtils;
import com.lanrato.riversdk.floatlogo.FloatLogoParams;

public class FloatLogo extends FrameLayout {

    /**
     * LEFT and RIGHT share the values 1 and 2 with START and END below; refresh compares only
     * against START and END.
     */
    public static final int LEFT = 1;

    public static final int RIGHT = 2;

    private ImageView mSuspendIv;
    private ImageView mRedPointIv;

    private FrameLayout mRootView;

    private Context mContext;

    private FloatLogoParams mFloatLogoParams;

    /**
     * State codes for setState; any value other than STATE_SECOND or STATE_THIRD, including
     * STATE_DEFAULT, falls back to the normal logo.
     */
    public static final class LogoState {
        public static final int STATE_DEFAULT = 1;
        public static final int STATE_SECOND = 2;
        public static final int STATE_THIRD = 3;
    }

    public static final int START = 1;//左侧
    public static final int END = 2;//右侧

    private void initView() {
        // The outer view is a square whose side is logoSize passed through DisPlayUtil.toDp.
        LayoutParams layoutParams = new LayoutParams(DisPlayUtil.toDp(mContext, mFloatLogoParams.getLogoSize()), DisPlayUtil.toDp(mContext, mFloatLogoParams.getLogoSize()));
        setLayoutParams(layoutParams);

        mRootView = new FrameLayout(mContext);
        LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(rootParams);
        addView(mRootView);

        // The logo image must exist before setNormalLogoRes runs, since that method does nothing
        // while mSuspendIv is null.
        mSuspendIv = new ImageView(mContext);
        LayoutParams suspendIvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        suspendIvParams.gravity = Gravity.START;
        mSuspendIv.setLayoutParams(suspendIvParams);
        setNormalLogoRes();//默认logo状态

        mSuspendIv.setVisibility(View.VISIBLE);
        mRootView.addView(mSuspendIv);

        mRedPointIv = new ImageView(mContext);
        // The red point is sized from redPointSize and pinned top-end with a top and end margin of
        // redPointMargin, matching the START layout in refresh; it starts visible.
        LayoutParams markParams = new LayoutParams(DisPlayUtil.toDp(mContext, mFloatLogoParams.getRedPointSize()), DisPlayUtil.toDp(mContext, mFloatLogoParams.getRedPointSize()));
        markParams.gravity = Gravity.TOP | Gravity.END;
        markParams.setMargins(0, DisPlayUtil.toDp(mContext, mFloatLogoParams.getRedPointMargin()), DisPlayUtil.toDp(mContext, mFloatLogoParams.getRedPointMargin()), 0);
        mRedPointIv.setLayoutParams(markParams);

        mRedPointIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getRedPointResName()));
        mRedPointIv.setVisibility(View.VISIBLE);
        mRootView.addView(mRedPointIv);
    }

    /**
     * Sets both the outer and inner frame to GONE, so the logo takes no layout space; show
     * restores both.
     */
    public void hide() {
        this.setVisibility(View.GONE);

        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    public void refresh(int side) {
        LayoutParams rootLayoutParams = (LayoutParams) mRootView.getLayoutParams();
        LayoutParams redLayoutParams = (LayoutParams) mRedPointIv.getLayoutParams();
        int margin = DisPlayUtil.toDp(mContext, mFloatLogoParams.getRedPointMargin());
        // END puts the inner frame at the end and moves the red point to the top-start corner;
        // START mirrors this. Any other side keeps the current params, which are still reapplied
        // below.
        if (side == END) {
            rootLayoutParams.gravity = Gravity.END;
            redLayoutParams.gravity = Gravity.TOP | Gravity.START;
            redLayoutParams.setMargins(0, margin, 0, 0);
            redLayoutParams.setMarginStart(margin);
        } else if (side == START) {
            rootLayoutParams.gravity = Gravity.START;
            redLayoutParams.gravity = Gravity.TOP | Gravity.END;
            redLayoutParams.setMargins(0, margin, 0, 0);
            redLayoutParams.setMarginEnd(margin);
        }
        mRootView.setLayoutParams(rootLayoutParams);
        mRedPointIv.setLayoutParams(redLayoutParams);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);

        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private FloatLogo(Context context, FloatLogoParams floatLogoParams) {
        super(context);
        this.mContext = context;
        this.mFloatLogoParams = floatLogoParams;
        initView();
    }

    /**
     * A null bitmap is ignored; returns this so calls can be chained.
     */
    public FloatLogo setBitmap(Bitmap bitmap) {
        if (bitmap != null && mSuspendIv != null) {
            mSuspendIv.setImageBitmap(bitmap);
        }
        return this;
    }

    public void setNormalLogoRes() {
        if (null != mSuspendIv) {
            // With a logo URL, Glide loads it into the image and shows the local drawable named by
            // logoResName while loading, on error and when the model is null; the image is
            // requested at 50 by 50 after toDp conversion. Without a URL, that local drawable is
            // set directly.
            if (StringUtils.isNotEmpty(mFloatLogoParams.getLogoUrl())) {
                int resId = ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getLogoResName());
                RequestOptions options = new RequestOptions()
                        .placeholder(resId)
                        .error(resId)
                        .fallback(resId)
                        .centerCrop()
                        .fitCenter()
                        .override(DisPlayUtil.toDp(mContext, 50), DisPlayUtil.toDp(mContext, 50));
                // Glide is given the application context, so the request is not bound to an
                // activity's lifecycle.
                Glide.with(mContext.getApplicationContext()).load(mFloatLogoParams.getLogoUrl()).apply(options).into(mSuspendIv);
            } else {
                mSuspendIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getLogoResName()));
            }
        }
    }

    /**
     * Hiding uses GONE, so the red point's space is released, unlike the INVISIBLE used for item
     * red points in MenuView.
     */
    public void setRedPointState(boolean show) {
        if (mRedPointIv != null) {
            if (show) {
                mRedPointIv.setVisibility(View.VISIBLE);
            } else {
                mRedPointIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 三种logo的状态
     */
    public void setState(int state) {
        if (mSuspendIv == null) return;
        switch (state) {
            case LogoState.STATE_SECOND:
                mSuspendIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getSecondLogoResName()));
                break;
            case LogoState.STATE_THIRD:
                mSuspendIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getThirdLogoResName()));
                break;
            default:
                setNormalLogoRes();
        }
    }

    public FloatLogoParams getParams() {
        return mFloatLogoParams;
    }
    public static final class Builder {
        /** This Builder's own params, handed to the logo it builds. */
        private final FloatLogoParams params = new FloatLogoParams();

        public Builder setHideLeftLogoResName(String hideLeftLogoResName) {
            params.setHideLeftLogoResName(hideLeftLogoResName);
            return this;
        }

        public Builder setHideRightLogoResName(String hideRightLogoResName) {
            params.setHideRightLogoResName(hideRightLogoResName);
            return this;
        }

        public Builder setLogoImgUrl(String logoImgUrl) {
            params.setLogoUrl(logoImgUrl);
            return this;
        }

        public Builder setLogoParams(int logoSize) {
            params.setLogoParams(logoSize);
            return this;
        }

        public Builder setLogoResName(String logoResName) {
            params.setLogoResName(logoResName);
            return this;
        }

        public Builder setRedPointMargin(int redPointMargin) {
            params.setRedPointMargin(redPointMargin);
            return this;
        }

        public Builder setRedPointParams(int redPointSize) {
            params.setRedPointParams(redPointSize);
            return this;
        }

        public Builder setRedPointPicResName(String redPointPicResName) {
            params.setRedPointPicResName(redPointPicResName);
            return this;
        }

        public FloatLogo build(Context context) {
            return new FloatLogo(context, params);
        }
    }

}
