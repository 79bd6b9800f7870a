/*
 * Drives FLTSuperTeamService through onMethodCall against an in-memory SuperTeamService, switching
 * the signed-in account with signIn to act as different users. JUnit 4 builds the class anew for
 * each test method, so every test starts with alice owning team "1" and bob as a plain member.
 * call adds teamId to every argument map, while data also demands code 0 and unwraps the data
 * entry. Failing calls expect the service's codes as the result code: 403 for no permission, 404
 * for not found and 802 for not a member. They expect -1 where the plugin cannot run the call.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FLTSuperTeamServiceTest {
    private val im = SuperTeamService().apply { signIn("alice") }
    /**
     * The service holds no teams yet, so this id is "1"; a second team gets "2", and "9" names
     * none.
     */
    private val team = im.createTeam("Hiking club", listOf("bob")).id
    private val plugin = FLTSuperTeamService(im)

    private fun call(method: String, vararg arguments: Pair<String, Any?>): NimResult<*> =
        runBlocking { plugin.onMethodCall(method, mapOf("teamId" to team, *arguments)) }

    private fun data(method: String, vararg arguments: Pair<String, Any?>): Any? =
        call(method, *arguments).toMap().also { assertEquals(it.toString(), 0, it["code"]) }["data"]

    /**
     * Pairs come in the order the accounts joined, since the service keeps members in a linked
     * map, e.g. alice to Owner, then bob to Normal.
     */
    private fun members() = (data("queryMemberList") as List<*>).map { (it as Map<*, *>)["account"] to it["type"] }

    @Test
    fun teamQueries() {
        assertEquals("Hiking club", ((data("queryTeamList") as List<*>)[0] as Map<*, *>)["name"])
        // mapNotNull drops the unknown id "9", leaving one team.
        assertEquals(1, (data("queryTeamListById", "teamIdList" to listOf(team, "9")) as List<*>).size)
        assertEquals(2, (data("queryTeam") as Map<*, *>)["memberCount"])
        // carol is no member, yet searchTeam finds a team by id alone, where queryTeam would fail
        // with 802.
        im.signIn("carol")
        assertEquals("alice", (data("searchTeam") as Map<*, *>)["creator"])
    }

    @Test
    fun search() {
        val juniors = im.createTeam("Hiking club juniors", emptyList()).id
        // Name matching is exact, so the juniors team, also alice's, is left out; the keyword
        // search below matches by substring.
        assertEquals(listOf(team), data("searchTeamIdByName", "name" to "Hiking club"))
        assertEquals(listOf(juniors), (data("searchTeamsByKeyword", "keyword" to "juniors") as List<*>).map { (it as Map<*, *>)["id"] })
    }

    @Test
    fun joining() {
        im.signIn("carol")
        data("applyJoinTeam", "postscript" to "hi")
        im.signIn("dave")
        data("applyJoinTeam")
        im.signIn("alice")
        data("passApply", "account" to "carol")
        data("rejectApply", "account" to "dave")
        // Rejecting removed dave's application, so none is left to pass.
        assertEquals(404, call("passApply", "account" to "dave").code)
        assertEquals(listOf("alice", "bob", "carol"), members().map { it.first })
        im.invite(team, "erin")
        im.signIn("erin")
        data("declineInvite", "inviter" to "alice")
        assertEquals(404, call("declineInvite", "inviter" to "alice").code)
    }

    @Test
    fun membership() {
        assertEquals(listOf("carol"), data("addMembers", "accountList" to listOf("carol", "bob")))
        data("removeMembers", "accountList" to listOf("carol"))
        // The result lists the new owner, then the old one; with quit true alice also leaves the
        // team.
        assertEquals(listOf("Owner", "Normal"), (data("transferTeam", "account" to "bob", "quit" to true) as List<*>).map { (it as Map<*, *>)["type"] })
        im.signIn("bob")
        // carol was removed and alice quit, leaving bob alone as owner.
        assertEquals(listOf("bob" to "Owner"), members())
        im.addMembers(team, listOf("carol"))
        im.signIn("carol")
        data("quitTeam")
        // Once carol has quit she is no member, so queryTeam fails with 802.
        assertEquals(802, call("queryTeam").code)
    }

    @Test
    fun managers() {
        assertEquals("Manager", ((data("addManagers", "accountList" to listOf("bob")) as List<*>)[0] as Map<*, *>)["type"])
        data("removeManagers", "accountList" to listOf("bob"))
        assertEquals(listOf("alice" to "Owner", "bob" to "Normal"), members())
    }

    @Test
    fun memberQueries() {
        im.addMembers(team, listOf("carol"))
        assertEquals(3, members().size)
        // Members are alice, bob, carol; offset 1 skips alice and limit 1 keeps bob.
        assertEquals(listOf("bob"), (data("queryMemberListByPage", "offset" to 1, "limit" to 1) as List<*>).map { (it as Map<*, *>)["account"] })
        assertEquals("Normal", (data("queryTeamMember", "account" to "carol") as Map<*, *>)["type"])
        assertEquals(404, call("queryTeamMember", "account" to "zed").code)
    }

    @Test
    fun mute() {
        data("muteTeamMember", "account" to "bob", "mute" to true)
        assertEquals(listOf("bob"), (data("queryMutedTeamMembers") as List<*>).map { (it as Map<*, *>)["account"] })
        data("muteAllTeamMember", "mute" to true)
        assertEquals(true, (data("queryTeam") as Map<*, *>)["isAllMute"])
        data("muteTeam", "mute" to true)
        // muteTeam marks only the signed-in member, so alice's own record carries isNotifyMuted.
        assertEquals(true, (data("queryTeamMember", "account" to "alice") as Map<*, *>)["isNotifyMuted"])
    }

    @Test
    fun profileUpdates() {
        data("updateMemberNick", "account" to "bob", "nick" to "Bobby")
        data("updateMyTeamNick", "nick" to "Al")
        data("updateMyMemberExtension", "extension" to "{\"x\":1}")
        data("updateTeamFields", "fields" to mapOf("name" to "Hikers", "announcement" to "Sunday"))
        val alice = data("queryTeamMember", "account" to "alice") as Map<*, *>
        assertEquals(listOf("Al", "{\"x\":1}"), listOf(alice["teamNick"], alice["extension"]))
        assertEquals("Bobby", (data("queryTeamMember", "account" to "bob") as Map<*, *>)["teamNick"])
        assertEquals(listOf("Hikers", "Sunday"), (data("queryTeam") as Map<*, *>).let { listOf(it["name"], it["announcement"]) })
    }

    @Test
    fun permissionAndFailureBranches() {
        im.signIn("bob")
        // bob is a Normal member, so each of these fails with 403: most need manager rights, and
        // addManagers needs the owner. The mute argument, which muteTeamMember takes, goes with
        // every call.
        for ((method, argument) in listOf(
            "addMembers" to ("accountList" to listOf("carol")), "removeMembers" to ("accountList" to listOf("alice")),
            "muteTeamMember" to ("account" to "alice"), "updateMemberNick" to ("account" to "alice"),
            "updateTeamFields" to ("fields" to mapOf("name" to "x")), "addManagers" to ("accountList" to listOf("bob")),
        )) assertEquals(method, 403, call(method, argument, "mute" to true).code)
        data("updateMemberNick", "account" to "bob", "nick" to "B")
        im.signIn("alice")
        data("addManagers", "accountList" to listOf("bob"))
        im.signIn("bob")
        // Even as a manager bob can't transfer the team, which needs the owner.
        assertEquals(403, call("transferTeam", "account" to "bob").code)
        assertEquals(403, call("removeMembers", "accountList" to listOf("alice")).code)
        im.signIn("alice")
        assertEquals(403, call("quitTeam").code)
        im.signIn("carol")
        assertEquals(802, call("queryMemberList").code)
        // Team "9" doesn't exist, so the lookup fails with 404 before any membership check.
        assertEquals(404, runBlocking { plugin.onMethodCall("queryTeam", mapOf("teamId" to "9")) }.code)
        assertEquals(-1, call("noSuchMethod").code)
        assertEquals(-1, call("searchTeamIdByName").code)
    }
}
