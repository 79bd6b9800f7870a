/*
 * Exposes FLTSuperTeamService.queryTeamMember as a bound Function2 over an argument map and an
 * explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver is cast on every invoke, so a null or wrong receiver fails only when called; the
 * Any? result is a single NimResult<SuperTeamMember> or the suspension marker.
 */
internal class QueryTeamMemberRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "queryTeamMember", "queryTeamMember(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<SuperTeamMember>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<SuperTeamMember>>): Any? =
        ((receiver as FLTSuperTeamService)::queryTeamMember as Function2<Map<String, *>, Continuation<NimResult<SuperTeamMember>>, Any?>).invoke(map, continuation)
}
