/*
 * Exposes FLTSuperTeamService.queryTeamListById as a bound function value taking the argument map
 * and an explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 2 stands for the map plus the continuation; the stored receiver is cast at each call, and
 * the result is a NimResult<List<SuperTeam>> or the suspension marker.
 */
internal class QueryTeamListByIdRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryTeamListById", "queryTeamListById(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeam>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeam>>>): Any? =
        ((receiver as FLTSuperTeamService)::queryTeamListById as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeam>>>, Any?>).invoke(map, continuation)
}
