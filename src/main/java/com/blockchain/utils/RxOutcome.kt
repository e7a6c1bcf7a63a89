package com.blockchain.utils

import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle

/** The single's value, or its error as a failure. */
suspend fun <T : Any> Single<T>.awaitOutcome(): Outcome<Exception, T> =
    try {
        Outcome.Success(await())
    } catch (e: CancellationException) {
        throw e // a cancelled caller stops here, not with a failure it would go on with
    } catch (e: Exception) {
        Outcome.Failure(e)
    }

/** A single that runs [block] when subscribed and fails with the failure it returns. */
fun <T : Any> rxSingleOutcome(block: suspend () -> Outcome<Exception, T>): Single<T> = rxSingle {
    when (val outcome = block()) {
        is Outcome.Success -> outcome.value
        is Outcome.Failure -> throw outcome.failure
    }
}
