/*
 * Hosts a pluggable IView. init reads the PURCHASE_EXPAND bundle from the launching intent and
 * builds the class named under IVIEW_CLASS_PATH by reflection. onCreate shows that view, and each
 * lifecycle, back-press and activity-result callback is forwarded to it after the activity's own
 * handling. The null checks in every callback matter because init may finish the activity before
 * any view exists, and Android still runs later callbacks such as onDestroy.
 */
package com.lanrato.riversdk.core.purchase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.immersive.ImmersiveHelper;
import com.lanrato.riversdk.tools.ReflectionUtils;
import com.lanrato.riversdk.util.StringUtils;

public class GooglePlayV3Activity extends  BaseActivity {

    public static final String TAG = "GooglePlayV3Activity";
    private IView iView = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        if(null != iView){
            iView.onActivityResult(this,requestCode,resultCode,data);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreate savedInstanceState=" + savedInstanceState);
        // Window features must be requested before any content is added, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        init();
        // init() finishes the activity without a view when the parameters are missing
        if (iView == null) {
            return;
        }
        setContentView(iView);
        ImmersiveHelper.applyImmersive(getWindow());
        iView.onCreate(this);
    }

    protected void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        super.onDestroy();
        if(null != iView){
            iView.onDestroy(this);
        }
    }

    protected void onPause() {
        LogHelper.d(TAG, "onPause");
        super.onPause();
        if(null != iView){
            iView.onPause(this);
        }
    }

    protected void onRestart() {
        LogHelper.d(TAG, "onRestart");
        super.onRestart();
        if(null != iView){
            iView.onRestart(this);
        }
    }

    protected void onResume() {
        LogHelper.d(TAG, "onResume");
        super.onResume();
        if(null != iView){
            iView.onResume(this);
        }
    }

    protected void onStart() {
        LogHelper.d(TAG, "onStart");
        super.onStart();
        if(null != iView){
            iView.onStart(this);
        }
    }

    protected void onStop() {
        LogHelper.d(TAG, "onStop");
        super.onStop();
        if(null != iView){
            iView.onStop(this);
        }
    }

    /**
     * Does not call super, so the back key never closes the activity on its own. Closing is left
     * to the view, and with no view the key does nothing.
     */
    public void onBackPressed() {
        LogHelper.d(TAG, "onBackPressed");
        if(null != iView){
            iView.onBackPressed();
        }
    }

    private void init(){
        LogHelper.d(TAG, "init");
        //获取Intent中的参数
        Bundle params = getIntent().getBundleExtra("PURCHASE_EXPAND");
        if(params == null){
            LogHelper.w(TAG, "params is empty!");
            finish();
            return;
        }
        String classPath = params.getString("IVIEW_CLASS_PATH");
        // An empty path finishes the activity instead of attempting reflection.
        if(StringUtils.isEmpty(classPath)){
            LogHelper.w(TAG, "the class path is empty!");
            finish();
            return ;
        }

        // The result is cast to IView, so the named class must implement it. The argument types
        // mean it is built through a constructor taking an Activity and a Bundle, and it receives
        // this activity and the whole bundle.
        iView = (IView) ReflectionUtils.newInstance(classPath, new Class[]{Activity.class, Bundle.class},new Object[]{this, params});
    }

}
