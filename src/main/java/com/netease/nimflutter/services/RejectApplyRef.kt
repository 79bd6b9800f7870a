/*
 * Wraps FLTSuperTeamService.rejectApply as a bound function value over an argument map and an
 * explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 2 counts the map and the continuation; the receiver is cast at each call, and invoke
 * returns a NimResult<*> or the suspension marker.
 */
internal class RejectApplyRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "rejectApply", "rejectApply(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::rejectApply as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
