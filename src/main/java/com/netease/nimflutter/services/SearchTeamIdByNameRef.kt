/*
 * Exposes FLTSuperTeamService.searchTeamIdByName as a bound Function2 called with an argument map
 * and an explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor records the suspend method's JVM shape, Map and Continuation in, Object out;
 * invoke returns a NimResult<List<String>> or the coroutine suspension marker.
 */
internal class SearchTeamIdByNameRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "searchTeamIdByName", "searchTeamIdByName(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<String>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<String>>>): Any? =
        ((receiver as FLTSuperTeamService)::searchTeamIdByName as Function2<Map<String, *>, Continuation<NimResult<List<String>>>, Any?>).invoke(map, continuation)
}
