/*
 * Wraps FLTSuperTeamService.searchTeam as a bound function value over the argument map and a
 * continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 2 matches the map plus the continuation; the stored receiver is cast on each invoke, and
 * the Any? result is a NimResult<SuperTeam> or the suspension marker.
 */
internal class SearchTeamRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "searchTeam", "searchTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<SuperTeam>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<SuperTeam>>): Any? =
        ((receiver as FLTSuperTeamService)::searchTeam as Function2<Map<String, *>, Continuation<NimResult<SuperTeam>>, Any?>).invoke(map, continuation)
}
