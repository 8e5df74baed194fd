/*
 * Carries a trace id, server id, host list and upload URL, plus ping and timing values preset from
 * companion defaults.
 */
package com.lanrato.riversdk.core.net.model

import com.lanrato.riversdk.core.base.BaseEntityInterface

data class NetConfig constructor(
    val traceId: String = "",
    val serverId: String = "",
    val hosts: List<String> = emptyList(),
    val uploadUrl: String = "",
) : BaseEntityInterface {
    /**
     * Body properties are left out of equals, hashCode, copy and toString.
     */
    var pingInterval = DEFAULT_PING_INTERVAL
    var pingCount = DEFAULT_PING_COUNT

    var taskInterval = DEFAULT_TASK_INTERVAL
    var uploadInterval = DEFAULT_UPLOAD_INTERVAL

    companion object {
        const val DEFAULT_UPLOAD_INTERVAL = 60L
        const val DEFAULT_TASK_INTERVAL = 5L

        const val DEFAULT_PING_COUNT = 10
        const val DEFAULT_PING_INTERVAL = 0.2f
    }
}
