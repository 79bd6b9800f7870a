/*
 * Wraps FLTSuperTeamService.updateMyMemberExtension as a bound function value, so it can be run
 * with the argument map and a continuation.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 2 counts the map and the continuation; invoke forwards both unchanged and returns the
 * NimResult<*> or the coroutine suspension marker from updateMyMemberExtension.
 */
internal class UpdateMyMemberExtensionRef(receiver: Any?) : FunctionReference(2, receiver, FLTSuperTeamService::class.java, "updateMyMemberExtension", "updateMyMemberExtension(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function2<Map<String, *>, Continuation<NimResult<*>>, Any?> {
    // Calls the suspend function with the continuation passed explicitly
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, *>, continuation: Continuation<NimResult<*>>): Any? =
        ((receiver as FLTSuperTeamService)::updateMyMemberExtension as Function2<Map<String, *>, Continuation<NimResult<*>>, Any?>).invoke(map, continuation)
}
