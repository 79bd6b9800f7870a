/*
 * Wraps FLTSuperTeamService.addMembers as a two-argument function value that takes the argument
 * map and an explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 2 counts the map plus the continuation, matching the descriptor's JVM shape of a suspend
 * method; invoke returns either a NimResult<List<String>> or the coroutine suspension marker.
 */
internal class AddMembersRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "addMembers", "addMembers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<String>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<String>>>): Any? =
        ((receiver as FLTSuperTeamService)::addMembers as Function2<Map<String, *>, Continuation<NimResult<List<String>>>, Any?>).invoke(map, continuation)
}
