// Stand-in for the IM client SDK's team member model (the real SDK is its maker's and needs its cloud).
package com.netease.nimlib.sdk.team.model

enum class TeamMemberType { Normal, Manager, Owner }

interface TeamMember {
    val tid: String
    val account: String
    val type: TeamMemberType
    val teamNick: String?
    val extension: String?
    val isMute: Boolean
}
