/*
 * Wraps FLTSuperTeamService.queryMutedTeamMembers as a bound Function2 over an argument map and a
 * continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.team.model.TeamMember
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Unlike most references here, the continuation carries NimResult<List<TeamMember>>, not
 * SuperTeamMember; invoke forwards both arguments and returns that result or the coroutine
 * suspension marker.
 */
internal class QueryMutedTeamMembersRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryMutedTeamMembers", "queryMutedTeamMembers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<TeamMember>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<TeamMember>>>): Any? =
        ((receiver as FLTSuperTeamService)::queryMutedTeamMembers as Function2<Map<String, *>, Continuation<NimResult<List<TeamMember>>>, Any?>).invoke(map, continuation)
}
