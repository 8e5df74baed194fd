/*
 * Sets up the SDK at startup in a fixed order: it marks the SDK as initialized, turns on debug
 * under the RiverSDK_GM99 tag, runs InitTask, then sets up RiverDataMonitor with a
 * DataMonitorCallback.
 */
package com.lanrato.riversdk.gm99

import android.content.Context
import com.lanrato.riversdk.application.BaseApplication
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.datamonitor.DataMonitorCallback
import com.lanrato.riversdk.task.InitTask

/**
 * GM99 Application入口
 */
class GM99Application : BaseApplication() {
    override fun onCreate(context: Context) {
        super.onCreate(context)
        mIsInit = true
        initDebug(context, "RiverSDK_GM99")
        InitTask(context).execute()
        RiverDataMonitor.getInstance()
            .init(context, DataMonitorCallback())
    }

    companion object {
        /**
         * Set to true at the start of onCreate, before any of the init steps run.
         */
        var mIsInit: Boolean = false
    }
}
