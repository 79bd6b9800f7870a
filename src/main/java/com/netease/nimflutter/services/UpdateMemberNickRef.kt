/*
 * Exposes FLTSuperTeamService.updateMemberNick as a bound Function2 over an argument map and a
 * continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * The receiver is cast on every call rather than once, so a wrong receiver fails only at invoke;
 * the result is a NimResult<*> or the suspension marker.
 */
internal class UpdateMemberNickRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "updateMemberNick", "updateMemberNick(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::updateMemberNick as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
