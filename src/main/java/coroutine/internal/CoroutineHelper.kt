/*
 * Starts a suspend block with a receiver directly in the calling thread and turns the outcome into
 * COROUTINE_SUSPENDED, a value or a thrown exception. startCoroutineUndispatched reports through
 * the completion continuation and saves and restores context state through l0_2 around the first
 * run. startCoroutineCancellable and startCoroutineDirect share startAndComplete. They differ only
 * in whether a TimeoutCancellationException raised for this same coroutine is rethrown. A
 * DispatchException is unwrapped to its cause wherever it is caught.
 */
@file:JvmName("CoroutineHelper")

package coroutine.internal

import ir.c0_2
import ir.g2_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import mr.a0_2
import mr.l0_2

// Completes the coroutine exceptionally with the dispatch failure's cause, then rethrows that cause.
private fun dispatchFailure(cont: a0_2<*>, e: DispatchException): Nothing {
    cont.t0(c0_2(e.cause))
    throw e.cause
}

fun <T, R> startCoroutineCancellable(
    cont: a0_2<in T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // Passing true means every failure state is rethrown to the caller.
    return startAndComplete(cont, true, receiver, block)
}

private fun shouldRethrow(cont: a0_2<*>, e: Throwable): Boolean {
    // This returns false only for a TimeoutCancellationException whose coroutine is this very
    // cont; a timeout from another coroutine is rethrown.
    return e !is TimeoutCancellationException || (e.coroutine !== cont)
}

fun <R, T> startCoroutineUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // All later resumes go through the probed completion, so debug probes see the coroutine's
    // start and its result.
    val probeCompletion = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = probeCompletion.context
        // The previous state is kept so the finally block can restore it even when the block
        // throws.
        val oldState = l0_2.i(context, null)
        try {
            probeCoroutineResumed(probeCompletion)
            block.startCoroutineUninterceptedOrReturn(
                receiver,
                probeCompletion
            )
        } finally {
            l0_2.f(context, oldState)
        }
    } catch (e: Throwable) {
        probeCompletion.resumeWith(
            kotlin.Result.failure(
                if (e is DispatchException) {
                    e.cause
                } else e
            )
        )
        return
    }

    // When the block suspends, it resumes the completion itself later, so only an immediate result
    // is delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        probeCompletion.resumeWith(kotlin.Result.success(result as T))
    }
}

fun <T, R> startCoroutineDirect(
    cont: a0_2<in T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // Passing false lets this coroutine's own timeout be swallowed when the block completed
    // normally.
    return startAndComplete(cont, false, receiver, block)
}

// Runs the block in place and completes the coroutine with its result; when alwaysRethrow is false,
// the coroutine's own timeout is only rethrown if the block itself failed.
private fun <T, R> startAndComplete(
    cont: a0_2<in T>,
    alwaysRethrow: Boolean,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // Ordinary exceptions are wrapped in c0_2 instead of thrown, so they go through cont.u0 like
    // any other result.
    var result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(
            receiver,
            cont
        )
    } catch (e: DispatchException) {
        dispatchFailure(cont, e)
    } catch (e: Throwable) {
        c0_2(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    // If u0 answers with g2_2.b, the caller is told the coroutine is suspended.
    val state = cont.u0(result)
    if (state === g2_2.b) {
        return COROUTINE_SUSPENDED
    }
    cont.U0()
    if (state is c0_2) {
        // With alwaysRethrow false and a state holding this coroutine's own timeout, a failed
        // block rethrows its own exception, while a block that returned normally falls through and
        // returns its raw result.
        if (alwaysRethrow || shouldRethrow(cont, state.a)) {
            throw state.a
        }
        if (result is c0_2) {
            throw result.a
        }
    } else {
        // For a non-failure state, the value handed back is whatever g2_2.h extracts from it.
        result = g2_2.h(state)
    }
    return result
}
