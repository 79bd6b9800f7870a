/*
 * Exposes FLTSuperTeamService.queryMemberList as a two-argument function value called with an
 * argument map and an explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor records the suspend method's JVM shape, a Map and a Continuation in and an Object
 * out; invoke returns the NimResult<List<SuperTeamMember>> or the suspension marker.
 */
internal class QueryMemberListRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryMemberList", "queryMemberList(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeamMember>>>): Any? =
        ((receiver as FLTSuperTeamService)::queryMemberList as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?>).invoke(map, continuation)
}
