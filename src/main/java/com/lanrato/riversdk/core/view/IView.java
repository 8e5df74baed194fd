/*
 * An abstract FrameLayout base for SDK screens that a host Activity drives by forwarding its
 * lifecycle callbacks, activity results, new intents and back presses to the matching methods
 * here. Subclasses must implement the lifecycle and result methods, while the click and
 * text-watcher hooks default to tracking or no-ops. The Activity and Bundle given at construction
 * are the state subclasses share.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.util.ActivityUtils;

/**
 * SDK UI基类
 * 目前在SDK中为Activity和View 提供了 生命周期和点击事件的拦截
 *
 */
public abstract class IView extends FrameLayout implements View.OnClickListener, TextWatcher {

    /**
     * Set only by the Activity constructors; the three XML-style constructors leave both fields
     * null, so getActivity and closeActivity then see null.
     */
    protected Activity mActivity;
    protected Bundle mBundle;

    public IView(Activity context) {
        // An empty Bundle is supplied so mBundle is never null on this path.
        this(context, new Bundle());
    }

    public IView(Activity context, Bundle args) {
        super(context);
        this.mActivity = context;
        this.mBundle = args;
    }

    /**
     * Unlike the Activity constructors, this one and the two below set neither mActivity nor
     * mBundle.
     */
    public IView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity from, int requestCode, int resultCode, Intent data);


    public void onNewIntent(Intent newIntent) {

    }

    // 返回键被拦截回调
    public void onBackPressed() {

    }

    public void closeActivity() {
        ActivityUtils.finishActivity(mActivity);
    }

    @Override
    public void onClick(View v) {
        // Reports this view and the clicked child to the data monitor singleton; a subclass that
        // overrides onClick keeps the tracking only by calling super.onClick.
        RiverDataMonitor.getInstance().trackViewClick(this, v);
    }

    public void setEditTextPwdInputType(EditText editText) {
        // The typeface is reset to the default before the transformation is set, so the password
        // field keeps the normal font.
        editText.setTypeface(Typeface.DEFAULT);

        //设置为不可见 "*"
        editText.setTransformationMethod(new PasswordTransformationMethod());

    }

    /**
     * The three TextWatcher methods are empty; nothing in this class registers the view as a
     * watcher, so a subclass must add it to an EditText to receive them.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
}
