/*
 * Wraps FLTSuperTeamService.updateTeamFields as a two-argument function value taking the argument
 * map and a continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor records the suspend method's JVM shape, Map and Continuation in, Object out;
 * invoke returns the NimResult<*> or the suspension marker.
 */
internal class UpdateTeamFieldsRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "updateTeamFields", "updateTeamFields(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::updateTeamFields as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
