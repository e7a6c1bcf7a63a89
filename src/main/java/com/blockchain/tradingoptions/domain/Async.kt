package com.blockchain.tradingoptions.domain

import com.blockchain.outcome.Outcome

/** A section of an options screen: loading, loaded, or failed to load. */
sealed interface Async<out T>

object Loading : Async<Nothing>

data class Success<out T>(val data: T) : Async<T>

data class Failure(val error: Exception) : Async<Nothing>

fun <T> Outcome<Exception, T>.toAsync(): Async<T> = when (this) {
    is Outcome.Success -> Success(value)
    is Outcome.Failure -> Failure(failure)
}
