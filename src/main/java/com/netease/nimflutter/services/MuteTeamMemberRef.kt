/*
 * Exposes FLTSuperTeamService.muteTeamMember as a Function2 so it can be invoked with a map and an
 * explicit continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver cast happens inside invoke rather than at construction, so a wrong receiver
 * surfaces only on the first call; the result is NimResult<*> or the suspension marker.
 */
internal class MuteTeamMemberRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "muteTeamMember", "muteTeamMember(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::muteTeamMember as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
