/*
 * Turns FLTSuperTeamService.applyJoinTeam into a bound Function2 that can be called with an
 * argument map and a continuation instead of from a coroutine.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Each invoke casts the stored receiver again, so a receiver that is not an FLTSuperTeamService
 * fails only at call time; the result is a NimResult<SuperTeam> or the suspension marker.
 */
internal class ApplyJoinTeamRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "applyJoinTeam", "applyJoinTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<SuperTeam>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<SuperTeam>>): Any? =
        ((receiver as FLTSuperTeamService)::applyJoinTeam as Function2<Map<String, *>, Continuation<NimResult<SuperTeam>>, Any?>).invoke(map, continuation)
}
