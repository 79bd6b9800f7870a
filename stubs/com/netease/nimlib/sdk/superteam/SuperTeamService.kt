// Stand-in for the IM client SDK's super-team service and its cloud: one signed-in account and the
// teams, members, applications and invitations in memory. Failures throw SuperTeamException.
package com.netease.nimlib.sdk.superteam

import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.team.model.TeamMemberType

class SuperTeamException(val code: Int, message: String) : Exception(message)

/**
 * The SDK's calls return an InvocationFuture whose callback gets the result or an error code; here
 * every call returns its result at once.
 */
class SuperTeamService {
    private val teams = linkedMapOf<String, SuperTeam>()
    private var account = ""

    // The server's and the other accounts' part: sign in, create a team, invite.
    fun signIn(account: String) {
        this.account = account
    }

    fun createTeam(name: String, members: List<String>): SuperTeam {
        val team = SuperTeam("${teams.size + 1}", name, account)
        teams[team.id] = team
        add(team, listOf(account), TeamMemberType.Owner)
        add(team, members, TeamMemberType.Normal)
        return team
    }

    fun invite(teamId: String, invitee: String) {
        manager(teamId).invitations += account to invitee
    }

    // The operations of the service.
    fun queryTeamList() = teams.values.filter { account in it.members }

    fun queryTeamListById(ids: List<String>) = ids.mapNotNull { teams[it] }

    fun queryTeam(id: String) = member(id).let { teams.getValue(id) }

    fun searchTeam(id: String) = team(id)

    fun searchTeamIdByName(name: String) = queryTeamList().filter { it.name == name }.map { it.id }

    fun searchTeamsByKeyword(keyword: String) = queryTeamList().filter { keyword in it.name }

    /**
     * postscript is ignored here; the SDK sends it along with the application.
     */
    fun applyJoinTeam(id: String, postscript: String?): SuperTeam {
        val team = team(id)
        if (account in team.members) throw SuperTeamException(809, "already a member")
        team.applications += account
        return team
    }

    fun passApply(id: String, applicant: String) {
        val team = manager(id)
        if (!team.applications.remove(applicant)) throw SuperTeamException(404, "no application from $applicant")
        add(team, listOf(applicant), TeamMemberType.Normal)
    }

    /**
     * reason is ignored here; the SDK passes it on with the rejection.
     */
    fun rejectApply(id: String, applicant: String, reason: String?) {
        if (!manager(id).applications.remove(applicant)) throw SuperTeamException(404, "no application from $applicant")
    }

    /**
     * reason is ignored here; the SDK passes it on to the inviter.
     */
    fun declineInvite(id: String, inviter: String, reason: String?) {
        if (!team(id).invitations.remove(inviter to account)) throw SuperTeamException(404, "no invitation from $inviter")
    }

    fun addMembers(id: String, accounts: List<String>): List<String> {
        val team = manager(id)
        val added = accounts.filter { it !in team.members }
        add(team, added, TeamMemberType.Normal)
        return added
    }

    fun removeMembers(id: String, accounts: List<String>) {
        val team = manager(id)
        if (accounts.any { team.members[it]?.type == TeamMemberType.Owner }) throw SuperTeamException(403, "the owner cannot be removed")
        accounts.forEach { team.members.remove(it) }
    }

    fun quitTeam(id: String) {
        if (member(id).type == TeamMemberType.Owner) throw SuperTeamException(403, "the owner cannot quit")
        teams.getValue(id).members.remove(account)
    }

    fun transferTeam(id: String, newOwner: String, quit: Boolean): List<SuperTeamMember> {
        val team = owner(id)
        val members = listOf(target(team, newOwner), team.members.getValue(account))
        members[0].type = TeamMemberType.Owner
        members[1].type = TeamMemberType.Normal
        team.creator = newOwner
        if (quit) team.members.remove(account)
        return members
    }

    fun addManagers(id: String, accounts: List<String>) = setType(owner(id), accounts, TeamMemberType.Manager)

    fun removeManagers(id: String, accounts: List<String>) = setType(owner(id), accounts, TeamMemberType.Normal)

    fun queryMemberList(id: String) = member(id).let { teams.getValue(id).members.values.toList() }

    fun queryMemberListByPage(id: String, offset: Int, limit: Int) = queryMemberList(id).drop(offset).take(limit)

    fun queryTeamMember(id: String, account: String) = member(id).let { target(teams.getValue(id), account) }

    fun queryMutedTeamMembers(id: String): List<TeamMember> = queryMemberList(id).filter { it.isMute }

    fun muteTeamMember(id: String, account: String, mute: Boolean) {
        target(manager(id), account).isMute = mute
    }

    fun muteAllTeamMember(id: String, mute: Boolean) {
        manager(id).isAllMute = mute
    }

    fun muteTeam(id: String, mute: Boolean) {
        member(id).isNotifyMuted = mute
    }

    fun updateMemberNick(id: String, account: String, nick: String?) {
        val team = if (account == this.account) team(id).also { member(id) } else manager(id)
        target(team, account).teamNick = nick
    }

    fun updateMyTeamNick(id: String, nick: String?) {
        member(id).teamNick = nick
    }

    fun updateMyMemberExtension(id: String, extension: String?) {
        member(id).extension = extension
    }

    /** Sets the fields named: name, introduce, announcement, extension. */
    fun updateTeamFields(id: String, fields: Map<String, String?>) {
        val team = manager(id)
        fields["name"]?.let { team.name = it }
        if ("introduce" in fields) team.introduce = fields["introduce"]
        if ("announcement" in fields) team.announcement = fields["announcement"]
        if ("extension" in fields) team.extension = fields["extension"]
    }

    private fun team(id: String) = teams[id] ?: throw SuperTeamException(404, "unknown team $id")

    private fun member(id: String) = team(id).members[account] ?: throw SuperTeamException(802, "not a member of team $id")

    private fun target(team: SuperTeam, account: String) = team.members[account] ?: throw SuperTeamException(404, "$account is not a member")

    private fun manager(id: String): SuperTeam {
        if (member(id).type == TeamMemberType.Normal) throw SuperTeamException(403, "no permission")
        return teams.getValue(id)
    }

    private fun owner(id: String): SuperTeam {
        if (member(id).type != TeamMemberType.Owner) throw SuperTeamException(403, "no permission")
        return teams.getValue(id)
    }

    private fun add(team: SuperTeam, accounts: List<String>, type: TeamMemberType) {
        accounts.forEach { team.members.getOrPut(it) { SuperTeamMember(team.id, it, type) } }
    }

    private fun setType(team: SuperTeam, accounts: List<String>, type: TeamMemberType): List<SuperTeamMember> {
        val members = accounts.map { target(team, it) }
        if (members.any { it.type == TeamMemberType.Owner }) throw SuperTeamException(403, "the owner's role is fixed")
        return members.onEach { it.type = type }
    }
}
