package com.lanrato.riversdk.presenter;

import android.app.Activity;

// filled by the accounts issue
public class AccountPresenter {

    public void openServiceTerms(Activity activity) {
    }

    public void openPrivacyPolicy(Activity activity) {
    }
}
