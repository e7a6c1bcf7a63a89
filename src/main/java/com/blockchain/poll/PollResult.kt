package com.blockchain.poll

/**
 * How a poll ended, with the last value fetched: the value it waited for, the retries ran out, or
 * it was cancelled.
 */
sealed class PollResult<T>(val value: T) {
    class FinalResult<T>(value: T) : PollResult<T>(value)
    class TimeOut<T>(value: T) : PollResult<T>(value)
    class Cancel<T>(value: T) : PollResult<T>(value)
}
