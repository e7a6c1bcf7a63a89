package com.blockchain.domain.common

import com.blockchain.outcome.Outcome
import kotlinx.coroutines.delay

import com.blockchain.poll.PollResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs [fetcher] every interval until [matcher] accepts a value, the retries run out, or [cancel]
 * is called.
 */
class PollService<T : Any>(
    private val fetcher: Single<T>,
    private val matcher: (T) -> Boolean,
) {
    private val cancelled = AtomicBoolean(false)

    fun start(intervalInSeconds: Long = 5, retries: Int = 20): Single<PollResult<T>> =
        Observable.intervalRange(0, retries.toLong(), 0, intervalInSeconds, TimeUnit.SECONDS)
            .concatMapSingle { fetcher }
            .takeUntil { cancelled.get() || matcher(it) }
            .lastOrError()
            .map { value ->
                when {
                    cancelled.get() -> PollResult.Cancel(value)
                    matcher(value) -> PollResult.FinalResult(value)
                    else -> PollResult.TimeOut(value)
                }
            }

    fun cancel() {
        cancelled.set(true)
    }

    companion object {
        /**
         * Fetches every [timerInSec] seconds until [until] accepts a value or [retries] fetches
         * are spent; a failed fetch ends the poll with that failure.
         */
        suspend fun <T : Any> poll(
            fetch: suspend () -> Outcome<Exception, T>,
            until: (T) -> Boolean,
            timerInSec: Long,
            retries: Int,
        ): Outcome<Exception, PollResult<T>> {
            var last: T? = null
            repeat(retries) { attempt ->
                if (attempt > 0) delay(timerInSec * 1000)
                when (val result = fetch()) {
                    is Outcome.Failure -> return result
                    is Outcome.Success -> {
                        if (until(result.value)) return Outcome.Success(PollResult.FinalResult(result.value))
                        last = result.value
                    }
                }
            }
            return last?.let { Outcome.Success(PollResult.TimeOut(it)) }
                ?: Outcome.Failure(IllegalStateException("nothing was polled"))
        }
    }
}
