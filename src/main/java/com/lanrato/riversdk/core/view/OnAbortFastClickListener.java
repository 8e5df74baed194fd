package com.lanrato.riversdk.core.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to the wrapped listener unless it comes within the interval of the last
 * click passed on; such a click goes to onClickTooFast instead.
 */
public abstract class OnAbortFastClickListener implements View.OnClickListener {

    private final long mInterval;
    private final View.OnClickListener mDelegate;
    private long mLastClickTime;
    private boolean mClicked;

    public OnAbortFastClickListener(long intervalMs, View.OnClickListener delegate) {
        this.mInterval = intervalMs;
        this.mDelegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mClicked && now - mLastClickTime < mInterval) {
            onClickTooFast(v);
            return;
        }
        mClicked = true;
        mLastClickTime = now;
        if (mDelegate != null) {
            mDelegate.onClick(v);
        }
    }

    public abstract void onClickTooFast(View v);
}
