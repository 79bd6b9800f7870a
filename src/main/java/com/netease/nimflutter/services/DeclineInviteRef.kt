/*
 * Exposes FLTSuperTeamService.declineInvite as a bound Function2 taking the argument map and an
 * explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The continuation is typed NimResult<*>, so callers get no payload type; invoke returns that
 * result directly or the suspension marker if the method suspends.
 */
internal class DeclineInviteRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "declineInvite", "declineInvite(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::declineInvite as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
