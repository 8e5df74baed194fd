package com.lanrato.riversdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance.SDKCallbackType;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.http.HttpManager;
import com.lanrato.riversdk.jsmethod.JSMethodPresenter;
import com.lanrato.riversdk.tools.ReflectionUtils;

/**
 * The screen that shows an SDK page: it builds the content view named in its intent from the
 * intent's extras (a DataBundle), forwards its lifecycle to it, and tells the ShowViewCallback
 * registered for the screen's callback type when it opens and closes.
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    public static final String EXTRA_CONTENT_VIEW = "CONTENT_VIEW";
    public static final String EXTRA_CALLBACK_TYPE = "CALLBACK_TYPE";
    /** The full-screen page with the toolbar and the JS bridge (user center, FAQ). */
    public static final String WEB_PAGE = "com.lanrato.riversdk.gm99.webview.view.GM99WebContentView";
    /** The popup page with its close button. */
    public static final String POPUP_PAGE = "com.lanrato.riversdk.gm99.popup.GM99PopupWebContentView";

    private IContentView contentView;
    private SDKCallbackType callbackType;

    /** Shows the url full screen with the toolbar; the callback registered for callbackType (may be null) hears it. */
    public static void showWebPage(Context context, String url, SDKCallbackType callbackType) {
        Bundle data = new Bundle();
        data.putString(IContentView.KEY_URL, url);
        start(context, WEB_PAGE, data, callbackType);
    }

    /** Shows the url in a transparent popup with a close button; the WEBVIEW callback hears it. */
    public static void showTransparentPage(Context context, String url) {
        if (JSMethodPresenter.isPopupHidden(context, url)) {
            LogHelper.i(TAG, "popup kept shut: ", url);
            return;
        }
        Bundle data = new Bundle();
        data.putString(IContentView.KEY_URL, url);
        data.putBoolean(IContentView.KEY_TRANSPARENT, true);
        start(context, POPUP_PAGE, data, SDKCallbackType.WEBVIEW);
    }

    public static void start(Context context, String contentView, Bundle data, SDKCallbackType callbackType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(data);
        intent.putExtra(EXTRA_CONTENT_VIEW, contentView);
        if (callbackType != null) {
            intent.putExtra(EXTRA_CALLBACK_TYPE, callbackType.name());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A URL setting (manifest meta-data): as given when absolute, else a path on the SDK's server. */
    public static String resolveUrl(Context context, String url) {
        if (url == null || Uri.parse(url).getScheme() != null) {
            return url;
        }
        return HttpManager.getServerUrl(context) + url;
    }

    /** The URL of the manifest setting metaKey, resolved as resolveUrl does; null (logged) when it is missing. */
    public static String settingUrl(Context context, String metaKey) {
        String url = resolveUrl(context, RiverSDKApi.getMetaData(context, metaKey));
        if (url == null) {
            LogHelper.w(TAG, "the manifest lacks ", metaKey);
        }
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        DataBundle data = new DataBundle();
        data.putBundle(extras);
        String type = data.getStringData(EXTRA_CALLBACK_TYPE, null);
        callbackType = type == null ? null : SDKCallbackType.valueOf(type);
        contentView = (IContentView) ReflectionUtils.newInstance(data.getStringData(EXTRA_CONTENT_VIEW),
                new Class[]{Activity.class, DataBundle.class}, new Object[]{this, data});
        if (contentView == null) {
            LogHelper.w(TAG, "no content view for ", extras);
            finish();
            return;
        }
        setContentView(contentView);
        contentView.onCreate(this);
        if (callbackType != null) {
            ((ShowViewCallback) SDKCallbackInstance.getInstance().getCallback(callbackType)).onViewShow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (contentView != null) {
            contentView.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (contentView != null) {
            contentView.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) {
            contentView.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentView != null) {
            contentView.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (contentView != null) {
            contentView.onStop(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentView != null) {
            contentView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView == null) {
            return;
        }
        contentView.onDestroy(this);
        if (callbackType != null) {
            ((ShowViewCallback) SDKCallbackInstance.getInstance().getCallback(callbackType)).onViewDismiss();
        }
    }
}
