/*
 * Wraps FLTSuperTeamService.queryMemberListByPage as a bound Function2, letting a caller pass the
 * argument map and a continuation instead of suspending itself.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver is cast on each invoke, so a receiver that is null or not an FLTSuperTeamService
 * fails there; the returned Any? is a NimResult<List<SuperTeamMember>> or the suspension marker.
 */
internal class QueryMemberListByPageRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryMemberListByPage", "queryMemberListByPage(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeamMember>>>): Any? =
        ((receiver as FLTSuperTeamService)::queryMemberListByPage as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?>).invoke(map, continuation)
}
