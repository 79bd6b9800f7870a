/*
 * Exposes FLTSuperTeamService.passApply as a bound function value taking an argument map and an
 * explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Nothing is checked before forwarding: the map goes through as given, and the Any? result is the
 * NimResult<*> or the suspension marker from passApply.
 */
internal class PassApplyRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "passApply", "passApply(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::passApply as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
