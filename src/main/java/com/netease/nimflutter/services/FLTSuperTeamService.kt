/*
 * Connects the plugin's channel to SuperTeamService. Each suspend method reads its arguments from
 * the map and calls the matching service method inside call, which wraps the outcome in a
 * NimResult. onMethodCall looks a method up by name in the table built at construction and invokes
 * it with the caller's continuation. No state beyond the service is kept, so the methods may be
 * called in any order.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import com.netease.nimlib.sdk.superteam.SuperTeamException
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import com.netease.nimlib.sdk.superteam.SuperTeamService
import com.netease.nimlib.sdk.team.model.TeamMember
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The plugin's super-team methods, each taking the channel call's argument map. */
class FLTSuperTeamService(private val service: SuperTeamService) {

    /**
     * Each Ref object exposes a name, which becomes the lookup key. The unchecked cast lets
     * onMethodCall invoke any entry with the argument map plus a continuation. If two refs shared
     * a name, associate would keep only the last one.
     */
    @Suppress("UNCHECKED_CAST")
    private val methods = listOf(
        AddManagersRef(this), AddMembersRef(this), ApplyJoinTeamRef(this), DeclineInviteRef(this),
        MuteAllTeamMemberRef(this), MuteTeamMemberRef(this), MuteTeamRef(this), PassApplyRef(this),
        QueryMemberListByPageRef(this), QueryMemberListRef(this), QueryMutedTeamMembersRef(this),
        QueryTeamListByIdRef(this), QueryTeamListRef(this), QueryTeamMemberRef(this), QueryTeamRef(this),
        QuitTeamRef(this), RejectApplyRef(this), RemoveManagersRef(this), RemoveMembersRef(this),
        SearchTeamIdByNameRef(this), SearchTeamRef(this), SearchTeamsByKeywordRef(this), TransferTeamRef(this),
        UpdateMemberNickRef(this), UpdateMyMemberExtensionRef(this), UpdateMyTeamNickRef(this), UpdateTeamFieldsRef(this),
    ).associate { it.name to it as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> }

    /** What the plugin's channel calls: runs the method registered under the name. */
    suspend fun onMethodCall(method: String, arguments: Map<String, *>): NimResult<*> {
        // An unregistered name gives code -1. call uses the same code for failures that are not a
        // SuperTeamException, so the two cases differ only in errorDetails.
        val ref = methods[method] ?: return NimResult<Unit>(-1, errorDetails = "unknown method $method")
        // Hands the current continuation to the method. If the method suspends, its suspension
        // marker is returned and this coroutine later resumes with the method's result; otherwise
        // the result is returned directly.
        return suspendCoroutineUninterceptedOrReturn { ref.invoke(arguments, it) }
    }

    suspend fun queryTeamList(arguments: Map<String, *>): NimResult<List<SuperTeam>> = call { service.queryTeamList() }

    suspend fun queryTeamListById(arguments: Map<String, *>): NimResult<List<SuperTeam>> =
        call { service.queryTeamListById(arguments.strings("teamIdList")) }

    /**
     * queryTeam and searchTeam both need a String "teamId". Any other value, or none at all, ends
     * in a failed result with code -1.
     */
    suspend fun queryTeam(arguments: Map<String, *>): NimResult<SuperTeam> = call { service.queryTeam(arguments.teamId) }

    suspend fun searchTeam(arguments: Map<String, *>): NimResult<SuperTeam> = call { service.searchTeam(arguments.teamId) }

    suspend fun searchTeamIdByName(arguments: Map<String, *>): NimResult<List<String>> =
        call { service.searchTeamIdByName(arguments["name"] as String) }

    suspend fun searchTeamsByKeyword(arguments: Map<String, *>): NimResult<List<SuperTeam>> =
        call { service.searchTeamsByKeyword(arguments["keyword"] as String) }

    suspend fun applyJoinTeam(arguments: Map<String, *>): NimResult<SuperTeam> =
        call { service.applyJoinTeam(arguments.teamId, arguments["postscript"] as String?) }

    suspend fun passApply(arguments: Map<String, *>): NimResult<*> = call { service.passApply(arguments.teamId, arguments.account) }

    suspend fun rejectApply(arguments: Map<String, *>): NimResult<*> =
        call { service.rejectApply(arguments.teamId, arguments.account, arguments["reason"] as String?) }

    suspend fun declineInvite(arguments: Map<String, *>): NimResult<*> =
        call { service.declineInvite(arguments.teamId, arguments["inviter"] as String, arguments["reason"] as String?) }

    suspend fun addMembers(arguments: Map<String, *>): NimResult<List<String>> =
        call { service.addMembers(arguments.teamId, arguments.strings("accountList")) }

    suspend fun removeMembers(arguments: Map<String, *>): NimResult<*> =
        call { service.removeMembers(arguments.teamId, arguments.strings("accountList")) }

    suspend fun quitTeam(arguments: Map<String, *>): NimResult<*> = call { service.quitTeam(arguments.teamId) }

    suspend fun transferTeam(arguments: Map<String, *>): NimResult<List<SuperTeamMember>> =
        call { service.transferTeam(arguments.teamId, arguments.account, arguments["quit"] == true) }

    suspend fun addManagers(arguments: Map<String, *>): NimResult<List<SuperTeamMember>> =
        call { service.addManagers(arguments.teamId, arguments.strings("accountList")) }

    suspend fun removeManagers(arguments: Map<String, *>): NimResult<List<SuperTeamMember>> =
        call { service.removeManagers(arguments.teamId, arguments.strings("accountList")) }

    suspend fun queryMemberList(arguments: Map<String, *>): NimResult<List<SuperTeamMember>> =
        call { service.queryMemberList(arguments.teamId) }

    suspend fun queryMemberListByPage(arguments: Map<String, *>): NimResult<List<SuperTeamMember>> =
        call { service.queryMemberListByPage(arguments.teamId, arguments["offset"] as Int, arguments["limit"] as Int) }

    suspend fun queryTeamMember(arguments: Map<String, *>): NimResult<SuperTeamMember> =
        call { service.queryTeamMember(arguments.teamId, arguments.account) }

    suspend fun queryMutedTeamMembers(arguments: Map<String, *>): NimResult<List<TeamMember>> =
        call { service.queryMutedTeamMembers(arguments.teamId) }

    suspend fun muteTeamMember(arguments: Map<String, *>): NimResult<*> =
        call { service.muteTeamMember(arguments.teamId, arguments.account, arguments.mute) }

    suspend fun muteAllTeamMember(arguments: Map<String, *>): NimResult<*> =
        call { service.muteAllTeamMember(arguments.teamId, arguments.mute) }

    suspend fun muteTeam(arguments: Map<String, *>): NimResult<*> = call { service.muteTeam(arguments.teamId, arguments.mute) }

    suspend fun updateMemberNick(arguments: Map<String, *>): NimResult<*> =
        call { service.updateMemberNick(arguments.teamId, arguments.account, arguments["nick"] as String?) }

    suspend fun updateMyTeamNick(arguments: Map<String, *>): NimResult<*> =
        call { service.updateMyTeamNick(arguments.teamId, arguments["nick"] as String?) }

    suspend fun updateMyMemberExtension(arguments: Map<String, *>): NimResult<*> =
        call { service.updateMyMemberExtension(arguments.teamId, arguments["extension"] as String?) }

    @Suppress("UNCHECKED_CAST")
    suspend fun updateTeamFields(arguments: Map<String, *>): NimResult<*> =
        call { service.updateTeamFields(arguments.teamId, arguments["fields"] as Map<String, String?>) }

    /** A failure of the service, or an argument missing or of the wrong type, gives a failed result. */
    private inline fun <T> call(block: () -> T): NimResult<T> = try {
        // Code 0 marks success, and the block's value, even null or Unit, becomes the data.
        // Because call is inline, the block runs as part of the calling suspend function, so calls
        // inside it may suspend.
        NimResult(0, block())
    } catch (e: Exception) {
        // A SuperTeamException keeps its own code. Any other exception, such as a failed argument
        // cast, gives -1, and its message becomes errorDetails.
        NimResult((e as? SuperTeamException)?.code ?: -1, errorDetails = e.message)
    }

    /**
     * Required keys are read with non-null casts, so a missing key or a value of another type
     * throws. Every use sits inside a call block, which turns the throw into a failed result.
     */
    private val Map<String, *>.teamId get() = this["teamId"] as String
    private val Map<String, *>.account get() = this["account"] as String
    private val Map<String, *>.mute get() = this["mute"] as Boolean

    /**
     * Unchecked: only the List itself is checked, not that its elements are Strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, *>.strings(key: String) = this[key] as List<String>
}
