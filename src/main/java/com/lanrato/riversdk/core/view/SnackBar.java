/*
 * A dialog pinned to the bottom of the window that slides its content in on show and out on
 * dismiss, closing itself after mTimer milliseconds unless it is indeterminate. show starts the
 * slide-in and hands DismissTimer to a worker thread, which sleeps and then posts dismiss back to
 * the UI thread. The overridden dismiss only starts the slide-out, and the end of that animation
 * performs the real Dialog dismissal and then calls the OnHideListener. The color setters store
 * their value and, once the views exist, apply it at once; otherwise initView applies it.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.util.ThreadUtils;

/**
 * 仅用于使用SDK弹窗，开发者无需理会
 *
 */
public class SnackBar extends BaseDialog {

    private Activity mActivity;
    private RelativeLayout rl_content;
    private TextView tv_content;
    private OnHideListener mOnHideListener;
    private DismissTimer dismissTimer;
    private String mContent;

    private float mTextSize = 14;
    private int mBackgroundSnackBar = Color.parseColor("#333333");
    private int mContentColor = Color.parseColor("#FB8D14");
    private boolean mIndeterminate = false;
    /**
     * Delay in milliseconds, default 3000. DismissTimer reads it when it runs, so a change takes
     * effect only if made before show.
     */
    private int mTimer = 3 * 1000;

    public SnackBar(Activity context, String content) {
        super(context);
        this.mActivity = context;
        this.mContent = content;
        // One DismissTimer per instance; each call to show queues another run of it, so showing
        // twice schedules two dismissals.
        dismissTimer = new DismissTimer();
    }

    /**
     * Empty override: the back key neither cancels nor dismisses the bar.
     */
    @Override
    public void onBackPressed() {
        // 拦截BACK键，dialog不会消失
    }

    /**
     * DismissTimer calls this from a worker thread, so the dismissal and its animation are posted
     * to the UI thread.
     */
    private void hideInMainThread() {
        //必须在主线程中执行
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void initView() {
        rl_content = (RelativeLayout) findViewById(ResourceUtils.getResourceId(mActivity, "rl_snackbar"));
        tv_content = (TextView) findViewById(ResourceUtils.getResourceId(mActivity, "tv_content"));
        tv_content.setText(mContent);
        rl_content.setBackgroundColor(mBackgroundSnackBar);
        tv_content.setTextColor(mContentColor);
        tv_content.setTextSize(mTextSize);
    }

    /**
     * Y values use RELATIVE_TO_PARENT, where -1 is one full parent height upward. Hiding moves
     * from 0 to -1, and showing moves from -1 to 0, over 500 ms.
     */
    private void invokeAnim(final boolean showing) {
        TranslateAnimation mTranslateAnimation = null;
        if (!showing) {
            mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT
                    , 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT
                    , -1f);
        } else {
            mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT
                    , 0, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT
                    , 0);
        }
        // Fill-after keeps the content at its end position, so a hidden bar stays out of view
        // until the dialog is gone.
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(500);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the hide animation closes the dialog. SnackBar.super.dismiss skips the
                // overridden dismiss, which would otherwise start the hide animation again and
                // never close.
                if (!showing) {
                    SnackBar.super.dismiss();
                    if (mOnHideListener != null) {
                        mOnHideListener.onHide();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rl_content.startAnimation(mTranslateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(mActivity, "r1_baseview_snackbar_layout"));
        setCanceledOnTouchOutside(false);
        initView();
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        //设置显示位置
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mWindow.setAttributes(mLayoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach the dialog's onTouchEvent are passed to the host activity, and
        // the activity's result is returned.
        return mActivity.dispatchTouchEvent(event);
    }

    @Override
    public void show() {
        // The first show runs onCreate, so rl_content is normally set by the null check below.
        super.show();
        if (rl_content != null) {
            invokeAnim(true);
        }
        //3s自动消失
        if (!mIndeterminate) {
            // With the default 3000 ms, the hide animation starts about 3 s after show and the
            // dialog closes about 500 ms later.
            ThreadUtils.getInstance().runOnWorkerThread(dismissTimer);
        }
    }

    @Override
    public void dismiss() {
        // Before onCreate has run, rl_content is null, so this call does nothing and the dialog
        // stays open.
        if (rl_content != null) {
            invokeAnim(false);
        }
    }

    /**
     * 设置SnackBar背景
     *
     * @param color
     */
    public void setBackgroundSnackBar(int color) {
        this.mBackgroundSnackBar = color;
        if (rl_content != null) {
            rl_content.setBackgroundColor(this.mBackgroundSnackBar);
        }
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setContentColor(int color) {
        this.mContentColor = color;
        if (tv_content != null) {
            tv_content.setTextColor(this.mContentColor);
        }
    }

    /**
     * 更改文本字号
     *
     * @param size
     */
    public void setMessageTextSize(float size) {
        this.mTextSize = size;
        if (tv_content != null) {
            tv_content.setTextSize(this.mTextSize);
        }
    }

    /**
     * 获取Dismiss Timer
     *
     * @return
     */
    public int getDismissTimer() {
        return mTimer;
    }

    /**
     * IsIndeterminate
     *
     * @return
     */
    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    /**
     * 设置SnackBar消失时间
     *
     * @param time
     */
    public void setDismissTimer(int time) {
        this.mTimer = time;
    }

    /**
     * 设置SnackBar是否能够自动消失
     *
     * @param indeterminate
     */
    public void setIndeterminate(boolean indeterminate) {
        // Checked only inside show, so it must be set before show to stop the automatic dismissal.
        this.mIndeterminate = indeterminate;
    }

    /**
     * 设置SnackBar 消失监听器
     *
     * @param onhideListener
     */
    public void setOnhideListener(OnHideListener onhideListener) {
        this.mOnHideListener = onhideListener;
    }

    public interface OnHideListener {
        void onHide();
    }

    /**
     * An interrupted sleep is logged and the bar is still hidden, only earlier than planned.
     */
    private class DismissTimer implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(mTimer);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hideInMainThread();
        }
    }

}
