/*
 * Ties a layout callback to one view: construction subscribes it to the view's global layout
 * events, subclasses react in onGlobalLayout, and dispose unsubscribes it again.
 */
package com.lanrato.riversdk.core.floatview.viewsizewatcher;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lanrato.riversdk.dispose.Disposable;

public abstract class MyOnGlobalLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener, Disposable {

    private View mView;

    public MyOnGlobalLayoutListener(View view) {
        this.mView = view;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void dispose() {
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public abstract void onGlobalLayout();
}
