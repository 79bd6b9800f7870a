/*
 * Wraps FLTSuperTeamService.queryTeamList as a Function2 so it can be run with an argument map and
 * a continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * invoke casts the receiver, takes the bound queryTeamList reference as a plain Function2 and
 * calls it, yielding a NimResult<List<SuperTeam>> or the suspension marker.
 */
internal class QueryTeamListRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryTeamList", "queryTeamList(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeam>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeam>>>): Any? =
        ((receiver as FLTSuperTeamService)::queryTeamList as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeam>>>, Any?>).invoke(map, continuation)
}
