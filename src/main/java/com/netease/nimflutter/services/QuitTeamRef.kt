/*
 * Exposes FLTSuperTeamService.quitTeam as a bound Function2 called with an argument map and a
 * continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The continuation is typed NimResult<*>, so no payload type is fixed; invoke forwards both
 * arguments and returns the result or the suspension marker.
 */
internal class QuitTeamRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "quitTeam", "quitTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::quitTeam as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
