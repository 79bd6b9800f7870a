/*
 * Wraps FLTSuperTeamService.queryTeam as a two-argument function value taking the argument map and
 * a continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor gives the JVM form of the suspend method, Map and Continuation in, Object out;
 * invoke returns the NimResult<SuperTeam> or the suspension marker unchanged.
 */
internal class QueryTeamRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryTeam", "queryTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<SuperTeam>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<SuperTeam>>): Any? =
        ((receiver as FLTSuperTeamService)::queryTeam as Function2<Map<String, *>, Continuation<NimResult<SuperTeam>>, Any?>).invoke(map, continuation)
}
