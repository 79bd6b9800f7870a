/*
 * Carries one call's code, data and error text. toValue converts super-team objects, recursively,
 * into maps before they cross the channel.
 */
package com.netease.nimflutter

import com.netease.nimlib.sdk.superteam.SuperTeam
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import com.netease.nimlib.sdk.team.model.TeamMember

/** The result of one call: code 0 with the data, or the failure's code and message. */
class NimResult<T>(val code: Int, val data: T? = null, val errorDetails: String? = null) {

    /** The form that the plugin's channel carries: data turned into maps and lists. */
    fun toMap(): Map<String, Any?> = mapOf("code" to code, "data" to toValue(data), "errorDetails" to errorDetails)

    /**
     * Super teams and team members become string-keyed maps, and a member's type is sent as
     * type.name. isNotifyMuted is null unless the member is a SuperTeamMember. Lists are converted
     * element by element, and Unit becomes null, so a call with no result sends null data. Any
     * other value passes through unchanged.
     */
    private fun toValue(value: Any?): Any? = when (value) {
        is SuperTeam -> mapOf(
            "id" to value.id, "name" to value.name, "creator" to value.creator, "introduce" to value.introduce,
            "announcement" to value.announcement, "extension" to value.extension,
            "memberCount" to value.memberCount, "isAllMute" to value.isAllMute,
        )
        is TeamMember -> mapOf(
            "id" to value.tid, "account" to value.account, "type" to value.type.name, "teamNick" to value.teamNick,
            "extension" to value.extension, "isMute" to value.isMute,
            "isNotifyMuted" to (value as? SuperTeamMember)?.isNotifyMuted,
        )
        is List<*> -> value.map(::toValue)
        is Unit -> null
        else -> value
    }
}
