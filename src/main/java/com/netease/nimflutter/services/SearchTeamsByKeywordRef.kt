/*
 * Exposes FLTSuperTeamService.searchTeamsByKeyword as a bound Function2, so it can run with an
 * argument map and a continuation supplied directly.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * invoke casts the receiver to FLTSuperTeamService and calls the bound reference, returning a
 * NimResult<List<SuperTeam>> or the suspension marker; a null or wrong receiver fails at that
 * point.
 */
internal class SearchTeamsByKeywordRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "searchTeamsByKeyword", "searchTeamsByKeyword(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeam>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeam>>>): Any? =
        ((receiver as FLTSuperTeamService)::searchTeamsByKeyword as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeam>>>, Any?>).invoke(map, continuation)
}
