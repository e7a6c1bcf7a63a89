package com.blockchain.utils

import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Completable
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.rx3.await

/** Unit when the completable completes, or its error as a failure. */
suspend fun Completable.awaitOutcome(): Outcome<Exception, Unit> =
    try {
        await()
        Outcome.Success(Unit)
    } catch (e: CancellationException) {
        throw e // a cancelled caller stops here, not with a failure it would go on with
    } catch (e: Exception) {
        Outcome.Failure(e)
    }
