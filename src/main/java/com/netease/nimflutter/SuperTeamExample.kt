/*
 * Demo entry point: it signs in, creates a team with one extra account, then drives
 * FLTSuperTeamService through a fixed sequence of named calls and prints each result as a map.
 * runBlocking lets main wait on the suspend calls.
 */
package com.netease.nimflutter

import com.netease.nimflutter.services.FLTSuperTeamService
import com.netease.nimlib.sdk.superteam.SuperTeamService
import kotlinx.coroutines.runBlocking

/** The plugin host's part: calls super-team methods by name, as the plugin's channel would. */
fun main() = runBlocking {
    val im = SuperTeamService()
    im.signIn("alice")
    val team = im.createTeam("Hiking club", listOf("bob"))
    val plugin = FLTSuperTeamService(im)
    // A list of pairs rather than a map, so queryTeam can appear twice, the second time with a
    // different team id.
    for ((method, arguments) in listOf(
        "addMembers" to mapOf("teamId" to team.id, "accountList" to listOf("carol")),
        "addManagers" to mapOf("teamId" to team.id, "accountList" to listOf("bob")),
        "updateTeamFields" to mapOf("teamId" to team.id, "fields" to mapOf("announcement" to "Sunday 9am")),
        "queryMemberListByPage" to mapOf("teamId" to team.id, "offset" to 0, "limit" to 2),
        "queryTeam" to mapOf("teamId" to team.id),
        "queryTeam" to mapOf("teamId" to "404"),
    )) {
        println("$method $arguments -> ${plugin.onMethodCall(method, arguments).toMap()}")
    }
}
