/*
 * Holds one recorded event tied to a user, server and role, with its capture timestamp and whether
 * it has been reported. Equality and hashing use only the six content fields. Two records of the
 * same event made at different times therefore compare equal and collapse into one entry in
 * hash-based collections.
 */
package com.lanrato.riversdk.core.tca.model

data class RecordEvent(
    val uid: String?, // 当前登录的uid
    val serverId: String?, // 当前角色所在服Id
    val roleId: String?, // 当前游戏角色Id
    val eventType: String?, // 事件类型
    val eventName: String?,
    val eventValue: String?,
    val timestamp: String, // 记录事件时的时间戳
    @Volatile
    var recordStatus: Int = 0, // 是否已上报 0、未上报（默认值） 1、已上报
) {
    // 仅比较事件内容，不比较时间戳和上报状态
    override fun equals(other: Any?): Boolean {
        if (other is RecordEvent) {
            if (uid == other.uid && serverId == other.serverId
                && roleId == other.roleId && eventType == other.eventType
                && eventName == other.eventName && eventValue == other.eventValue
            ) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null receiver returns 0, so null fields hash without throwing.
        // The fields match those in equals, so equal records get equal hashes.
        var result = uid.hashCode()
        result = 31 * result + serverId.hashCode()
        result = 31 * result + roleId.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + eventName.hashCode()
        result = 31 * result + eventValue.hashCode()
        return result
    }

    fun isValid(): Boolean {
        // serverId, eventType and eventValue may be null or empty and the event still counts as
        // valid.
        return !uid.isNullOrEmpty() && !roleId.isNullOrEmpty() && !eventName.isNullOrEmpty()
    }

    fun isRecord(): Boolean {
        return recordStatus == 1
    }

}
