package com.blockchain.domain.common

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
}
