/*
 * Wraps FLTSuperTeamService.muteTeam as a bound Function2 over the argument map and a
 * continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 2 matches the map plus the continuation; invoke hands both straight to muteTeam and
 * returns its NimResult<*> or the suspension marker unchanged.
 */
internal class MuteTeamRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "muteTeam", "muteTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::muteTeam as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
