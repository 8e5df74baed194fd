/*
 * Builds a toolbar of four image buttons that drives an SDKWebView: back, forward, reload and
 * close. The constructor inflates the layout, finds the buttons by resource name and registers
 * itself as their click listener. onClick matches the tapped view's id and forwards the action to
 * the web view. Forward taps also feed a counter, and every fifth one starts a chunked log upload
 * through LogSalvageManager. uploadFlag is shared by that trigger and the upload callbacks so that
 * only one upload runs at a time.
 */
package com.lanrato.riversdk.gm99.webview.view

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.net.chunks.ChunkTask
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.view.IExtendView
import com.lanrato.riversdk.salvage.LogSalvageManager
import com.lanrato.riversdk.upload.ChunkUploadListener

class GM99WebviewToolBar(activity: Activity, webView: SDKWebView) : IExtendView(activity, webView) {
    private var mIvGoback: ImageView? = null
    private var mIvGofoward: ImageView? = null
    private var mIvReload: ImageView? = null
    private var mIvClose: ImageView? = null
    init {
        val contentView = View.inflate(
            activity,
            ResourceUtils.getLayoutId(activity, "a1_sdk_webview_tool_bar"),
            null
        )
        // Views are resolved by name at runtime, so the non-null assertions below throw if any of
        // these names is missing from the inflated layout.
        mIvGoback = contentView.findViewById(ResourceUtils.getResourceId(activity, "iv_goback"))
        mIvGofoward = contentView.findViewById(ResourceUtils.getResourceId(activity, "iv_gofoward"))
        mIvReload = contentView.findViewById(ResourceUtils.getResourceId(activity, "iv_reload"))
        mIvClose = contentView.findViewById(ResourceUtils.getResourceId(activity, "iv_close"))
        mIvGoback!!.setOnClickListener(this)
        mIvGofoward!!.setOnClickListener(this)
        mIvReload!!.setOnClickListener(this)
        mIvClose!!.setOnClickListener(this)
        this.addView(contentView)
        // Full width and content height with TOP gravity pins the bar to the top edge of a
        // FrameLayout parent.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP
        this.layoutParams = params
    }

    override fun hide() {
        this.visibility = View.GONE
    }

    override fun show() {
        // isNeverShow wins over show(), so a bar flagged that way stays GONE.
        if (isNeverShow) {
            hide()
        } else {
            this.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // The click is tracked before the null check, so taps are recorded even when no web view
        // is attached.
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        if (mSDKWebview == null) {
            LogHelper.w(TAG, "onClick webview is null!")
            return
        }
        if (v.id == mIvGoback!!.id) {
            LogHelper.i(TAG, "onClick goBackPage")
            mSDKWebview!!.goBackPage()
        } else if (v.id == mIvGofoward!!.id) {
            LogHelper.i(TAG, "onClick goForwardPage")
            mSDKWebview!!.goForwardPage()
            // Forward taps are counted whether or not they are consecutive. Taps 1 to 4 only
            // navigate, tap 5 starts the upload and resets the count to 0, and tap 10 triggers it
            // again.
            ++forwardClickCount;
            if (forwardClickCount == 5) {
                salavageLog()
                forwardClickCount = 0
            }
        } else if (v.id == mIvReload!!.id) {
            LogHelper.i(TAG, "onClick reloadPage")
            mSDKWebview!!.reloadPage()
        } else if (v.id == mIvClose!!.id) {
            LogHelper.i(TAG, "onClick closePage")
            mSDKWebview!!.closePage()
        }
    }

    override fun onCreate(activity: Activity?) {}
    override fun onStart(activity: Activity?) {}
    override fun onPause(activity: Activity?) {}
    override fun onDestroy(activity: Activity?) {}
    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    override fun onRestart(activity: Activity?) {}
    override fun onResume(activity: Activity?) {}
    override fun onStop(activity: Activity?) {}
    /*********************************** 日志打捞 ***********************************/
    private var forwardClickCount = 0
    /**
     * True from the moment an upload starts until it reports an error, a stop or a finish.
     */
    private var uploadFlag = false

    private fun salavageLog() {
        // A fifth tap during a running upload only logs a message, and the counter still resets.
        if (uploadFlag) {
            Log.e(TAG, "please wait a moment!!")
            return
        }
        // The flag is set before upload() is called, so a trigger arriving while the upload is
        // starting is already blocked.
        uploadFlag = true
        LogSalvageManager.upload(object : ChunkUploadListener {
            override fun onReady(task: ChunkTask) {
                Log.e(TAG, "salvageLog onReady task=" + task.taskInfo)
            }

            override fun onStart(task: ChunkTask) {
                Log.e(TAG, "salvageLog onStart task=" + task.taskInfo)
            }

            override fun onProgress(completedSize: Long, totalSize: Long) {
                Log.e(TAG, "salvageLog onProgress completedSize=$completedSize totalSize=$totalSize")
            }

            override fun onError(code: Int, task: ChunkTask, e: java.lang.Exception) {
                // Clearing the flag on error lets the next fifth tap retry.
                uploadFlag = false
                Log.e(TAG, "salvageLog onError code=$code")
                Log.e(TAG, "salvageLog onError task=" + task.taskInfo)
                Log.e(TAG, "salvageLog onError Exception=$e")
            }

            override fun onStop(task: ChunkTask) {
                uploadFlag = false
                Log.e(TAG, "salvageLog onStop task=" + task.taskInfo)
            }

            override fun onFinished(task: ChunkTask) {
                Log.e(TAG, "salvageLog onFinished task=" + task.taskInfo)
                uploadFlag = false
                // After success, the uploaded source is cleaned up and the task's controller is
                // released.
                LogSalvageManager.cleanUp(task.source)
                task.controller.release()
            }
        })
    }

    companion object {
        private const val TAG = "GM99WebviewToolBar"
    }
}
