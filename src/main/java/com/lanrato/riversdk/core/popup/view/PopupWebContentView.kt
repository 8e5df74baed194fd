/*
 * Base overlay view that shows a popup web page on a full-screen backdrop with an optional close
 * button. The init block reads the trigger identifiers and animation ids from the bundle, builds
 * the content frame, gets a web view from SDKWebViewManager and attaches a web view client whose
 * load results come back through the PageLoadResultListener methods. Those results go to
 * onPopupPageStatusListener, tagged with the trigger identifiers. popupLoadUrl holds the last url
 * that started loading and was not ignored, and only failures for that page are reported. Close is
 * reported from closePopup, or from onDestroy if the activity goes away without closePopup having
 * run.
 */
package com.lanrato.riversdk.core.popup.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.util.StringUtils
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.ClickEffectedImageView
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.core.webveiew.SDKWebViewManager
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.core.webveiew.view.IContentView
import com.lanrato.riversdk.listener.PopupPageStatusListener
import com.lanrato.riversdk.immersive.ImmersiveHelper

abstract class PopupWebContentView(activity: Activity, bundle: DataBundle):IContentView(activity, bundle),
    SDKWebViewClient.PageLoadResultListener{
    protected var tcaActionId: String = ""
    protected var eventName: String = ""
    protected var eventValue: String = ""
    protected var enterAnimId = 0
    protected var exitAnimId = 0

    private var ivClose:ClickEffectedImageView? = null
    //native 加载的话，就借用FrameLayout
    protected var flContentView: FrameLayout? = null
    //标记页面是否做了关闭处理
    protected var isCallbackClose = false
    abstract val onPopupPageStatusListener: PopupPageStatusListener
    private val TAG = "PopupWebContentView"

    abstract fun getPlatWebViewClient(): SDKWebViewClient?
    private var popupLoadUrl:String? = null

    /**
     * Order matters: initView creates flContentView, createSDKWebView sets sdkWebView, and only
     * then can initWebView add the web view to the frame.
     */
    init {
        tcaActionId = dataBundle.getStringData("tcaActionId")
        eventName = dataBundle.getStringData("popupEvent")
        eventValue = dataBundle.getStringData("popupEventValue")
        enterAnimId = dataBundle.getIntData("POPUP_WBVIEW_ENTER_ANIM")
        exitAnimId = dataBundle.getIntData("POPUP_WBVIEW_EXIT_ANIM")
        initView()
        createSDKWebView()
        initWebView()
        popupLoadUrl = ""
    }

    private fun initView(){
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        setBackgroundColor(Color.parseColor("#80000000"))
        flContentView = FrameLayout(context).apply {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(flContentView)
        tag = TAG
    }

    private fun initWebView(){
        //支持自定义webview的背景颜色
        if(options.isTransparent()){
            sdkWebView.setBackgroundColor(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }else{
            ImmersiveHelper.applyImmersive(mActivity,this)
        }
        //配置滚动回调
        sdkWebView.setWebviewScroolCallback(this)
        initJSData()

        //添加 sdkWebView 及关闭按钮
        flContentView?.run {
            // Index 0 places the web view below the close button, which is added afterwards and so
            // draws on top.
            addView(sdkWebView, 0)
            if (options == null || !options.isHideCloseButton() ) {
                ivClose = ClickEffectedImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(ResourceUtils.getDrawableId(context, "r1_iv_sdk_popup_close"))
                    setOnClickListener(this@PopupWebContentView)
                    visibility = if(options.isHideCloseButton()) View.GONE else View.VISIBLE
                }
                // The close button is a 30-unit square, inset 20 units from the top and right of
                // the frame.
                val closeButtonWidth = DisPlayUtil.toDp(context, 30)
                val margin = DisPlayUtil.toDp(context, 20)
                addView(ivClose, FrameLayout.LayoutParams(closeButtonWidth, closeButtonWidth).apply {
                    gravity = Gravity.END
                    topMargin = margin
                    rightMargin = margin
                })
            }
        }

        // When the subclass supplies no client, a default SDKWebViewClient is used, and the
        // load-result listener is registered on whichever client is installed.
        var client: SDKWebViewClient? = getPlatWebViewClient()
        if (client == null) {
            client = SDKWebViewClient(context)
        }
        sdkWebView.setWebViewClient(client)
        client!!.setOnPageLoadResultListener(this)
    }

    fun closePopup(){
        if(!ActivityUtils.isActivityAlive(activity)){
            return
        }
        // An animation id of -1 means none was passed, so the SDK's default enter and hide
        // animations are looked up by name.
        val enterId = if (enterAnimId == -1) ResourceUtils.getAnimId(activity,"r1_webview_enter_anim") else enterAnimId
        val exitId = if (exitAnimId == -1) ResourceUtils.getAnimId(activity,"r1_webview_hide_anim") else exitAnimId

        activity?.finish()
        activity?.overridePendingTransition(enterId,exitId)
        // Setting this before the callback keeps onDestroy from reporting the same close a second
        // time.
        isCallbackClose = true
        //页面被关闭时的回调
        onPopupPageStatusListener.onPageClose(tcaActionId,eventName,eventValue,popupLoadUrl)
    }

    override fun createSDKWebView() {
        // The tag selects which web view SDKWebViewManager hands out, and caching is on unless the
        // bundle turns it off.
        val tag = if (dataBundle == null) "" else dataBundle.getStringData("WEBVIEW_TAG")
        val usedWebViewCache = dataBundle?.getBoolData("USE_WEBVIEW_CACHE",true)?:true
        LogHelper.i(TAG,"createSDKWebView webviewTag = $tag usedWebViewCache = $usedWebViewCache")
        sdkWebView = SDKWebViewManager.getInstance().getWebView(mActivity,tag!!,usedWebViewCache)
    }

    fun findChild(tag:String?):View?{
        // Searches flContentView and its descendants by tag; a null or empty tag returns null
        // without searching.
        if(StringUtils.isNotEmpty(tag)){
            return flContentView!!.findViewWithTag(tag)
        }
        return null
    }

    override fun onClick(v: View) {
        // Every click is tracked first, but only the close button leads to an action.
        RiverDataMonitor.getInstance().trackViewClick(this,v)

        when(v){
            ivClose->{
                closePopup()
            }
            else ->{}
        }
    }

    /**
     * 监听Activity的销毁，页面未做关闭处理时补发关闭回调
     */
    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // The activity was destroyed without closePopup, so the close callback is sent here
        // instead.
        if (!isCallbackClose){
            LogHelper.i(TAG,"Activity onDestroyed (not finishing): Likely due to singleTask/singleInstance clear.")
            onPopupPageStatusListener.onPageClose(tcaActionId,eventName,eventValue,popupLoadUrl)
        }
    }

    override fun onPageLoadFail(url: String?, description: String, errorCode: Int) {
        //仅当加载失败的url属于弹窗页面时才回调
        if(!popupLoadUrl.isNullOrEmpty() && url != null){
            if(url.startsWith(popupLoadUrl!!)){
                onPopupPageStatusListener.onPageLoadFail(tcaActionId,eventName,eventValue,url,errorCode,description)
            }
        }
    }

    override fun onPageLoadStart(url: String?) {
         if(!WebViewUtil.isIgnoredUrl(url)){
             // Each new non-ignored start replaces the recorded url, so later failure matching
             // uses the most recent page.
             popupLoadUrl = url
             onPopupPageStatusListener.onPageLoadStart(tcaActionId,eventName,eventValue, popupLoadUrl)
         }

    }

    override fun onPageLoadSuc(url: String?) {
        if(!WebViewUtil.isIgnoredUrl(url)){
            onPopupPageStatusListener.onPageLoadSuccess(tcaActionId,eventName,eventValue,url)
        }
    }

    override fun addChild(view: View?) {
        if(view != null){
            flContentView?.run {
                // Android throws if a view that already has a parent is added again, so the view
                // is first detached from its current parent.
                if(view.parent != null){
                    (view.parent as ViewGroup).removeView(view)
                }
                addView(view)
            }
        }
    }

    fun removeChild(view: View?) {
        if(view != null){
            flContentView?.removeView(view)
        }
    }

}
