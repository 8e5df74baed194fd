/*
 * Holds one popup trigger's identifiers and optional config, and derives the extra event
 * parameters and the page-load watchdog timeout from them. equals and hashCode compare only
 * eventName, eventValue, tcaActionId and config, so two instances that differ only in
 * loadingTimeout or isNotAllowClose are equal.
 */
package com.lanrato.riversdk.core.popup

import com.lanrato.riversdk.core.base.BaseEntityInterface

/**
 * 页面弹窗相关信息
 */
data class TriggerPopupInfo(val tcaActionId: String, val eventName: String, val eventValue: String?, val config: PopupConfig?) : BaseEntityInterface {
    //等待HTML5的加载超时
    var loadingTimeout:Long = 0

    var isNotAllowClose: Boolean = false

    /**
     * 获取 deepLinkId，取广告列表中最后一项的值
     */
    private fun getDeepLinkId(): String{
        // Every entry overwrites the result, so only the last entry counts: if its deepLinkId is
        // null the result is "", even when earlier entries had a value.
        if(config?.adInfoList?.isNotEmpty() == true){
            var deepLinkId = ""
            config.adInfoList!!.forEach {
                deepLinkId = it.deepLinkId ?: ""
            }
            return deepLinkId
        }
        return ""
    }

    /**
     * 获取事件扩展参数
     */
    fun getExtParams():Map<String,Any>{
        val extParams = mutableMapOf<String,Any>()
        val deepLinkId = getDeepLinkId()
        // An empty id is left out, so the map is empty rather than holding "".
        if(deepLinkId.isNotEmpty()){
            extParams["deepLinkId"] = deepLinkId
        }
        return extParams
    }

    /**
     * 获取HTML5中触发event的超时，如果没有配置，则超时时间为30s
     */
    fun getWatchDogTimeout():Long{
        // No configured value gives 30000 ms; otherwise the timeout is 1.5 times the value, so
        // 2000 gives 3000.
        return if (loadingTimeout == 0L){
            30000
        }else{
            (loadingTimeout * 1.5f).toLong()
        }
    }

    override fun toString(): String {
        return "TriggerPopupInfo(eventName='$eventName', eventValue='$eventValue', tcaActionId='$tcaActionId', loadingTimeout='$loadingTimeout', config=$config)"
    }

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        if(other !is TriggerPopupInfo){
            return false
        }
        if(eventName != other.eventName){
            return false
        }
        if(eventValue != other.eventValue){
            return false
        }
        if(tcaActionId != other.tcaActionId){
            return false
        }
        if(config != other.config){
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal instances get equal hash
        // codes.
        var result = eventName.hashCode()
        result = 31 * result + (eventValue?.hashCode() ?: 0)
        result = 31 * result + tcaActionId.hashCode()
        result = 31 * result + (config?.hashCode() ?: 0)
        return result
    }

}
