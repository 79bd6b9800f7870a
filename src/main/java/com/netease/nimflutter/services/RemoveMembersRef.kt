/*
 * Wraps FLTSuperTeamService.removeMembers as a two-argument function value taking the argument map
 * and a continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver cast runs inside invoke, so a wrong receiver fails only at call time; the result is
 * the NimResult<*> or the suspension marker.
 */
internal class RemoveMembersRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "removeMembers", "removeMembers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::removeMembers as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
