/*
 * Wraps FLTSuperTeamService.transferTeam as a two-argument function value taking the argument map
 * and an explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor gives the JVM form of the suspend method, Map and Continuation in, Object out;
 * invoke returns a NimResult<List<SuperTeamMember>> or the suspension marker unchanged.
 */
internal class TransferTeamRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "transferTeam", "transferTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeamMember>>>): Any? =
        ((receiver as FLTSuperTeamService)::transferTeam as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?>).invoke(map, continuation)
}
