package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanrato.riversdk.presenter.AccountPresenter;

/**
 * A dialog bound to the presenter that does its work; the subclass builds its views in
 * initView, which the constructor calls, and listens to their clicks and text changes.
 */
public abstract class IDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    protected Context mContext;
    protected AccountPresenter presenter;

    public IDialog(Context context, AccountPresenter presenter) {
        super(context);
        this.mContext = context;
        this.presenter = presenter;
        initView();
    }

    protected abstract void initView();

    @Override
    public void onClick(View v) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
