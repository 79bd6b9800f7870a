// Stand-in for the IM client SDK's super-team models, kept in memory by SuperTeamService.
package com.netease.nimlib.sdk.superteam

import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.team.model.TeamMemberType

class SuperTeam(val id: String, var name: String, var creator: String) {
    var introduce: String? = null
    var announcement: String? = null
    var extension: String? = null
    var isAllMute = false
    internal val members = linkedMapOf<String, SuperTeamMember>()
    internal val applications = mutableSetOf<String>()
    internal val invitations = mutableSetOf<Pair<String, String>>()
    val memberCount get() = members.size
}

class SuperTeamMember(
    override val tid: String,
    override val account: String,
    override var type: TeamMemberType,
) : TeamMember {
    override var teamNick: String? = null
    override var extension: String? = null
    override var isMute = false

    /** Whether this member hears the team's message notifications. */
    var isNotifyMuted = false
}
