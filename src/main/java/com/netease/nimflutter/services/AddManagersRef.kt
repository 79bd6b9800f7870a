/*
 * Exposes FLTSuperTeamService.addManagers as a bound Function2 value, so a caller can run that
 * suspend method by passing the argument map and a continuation directly.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver is cast to FLTSuperTeamService only when invoke runs, so a null or wrong receiver
 * fails then; the Any? result is the NimResult<List<SuperTeamMember>> or the suspension marker.
 */
internal class AddManagersRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "addManagers", "addManagers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<List<SuperTeamMember>>>): Any? =
        ((receiver as FLTSuperTeamService)::addManagers as Function2<Map<String, *>, Continuation<NimResult<List<SuperTeamMember>>>, Any?>).invoke(map, continuation)
}
