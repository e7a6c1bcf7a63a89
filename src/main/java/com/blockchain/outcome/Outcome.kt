package com.blockchain.outcome

import com.blockchain.data.DataResource

/**
 * The result of an operation that can fail: a [Success] holding a value or a [Failure] holding
 * the error. The helpers below are inline, so their blocks may call suspend functions.
 */
sealed class Outcome<out E, out T> {
    data class Success<out T>(val value: T) : Outcome<Nothing, T>()
    data class Failure<out E>(val failure: E) : Outcome<E, Nothing>()
}

inline fun <E, T, R> Outcome<E, T>.map(transform: (T) -> R): Outcome<E, R> = when (this) {
    is Outcome.Success -> Outcome.Success(transform(value))
    is Outcome.Failure -> this
}

/** [map] for callers outside a coroutine. */
inline fun <E, T, R> Outcome<E, T>.noCoMap(transform: (T) -> R): Outcome<E, R> = map(transform)

inline fun <E, T, R> Outcome<E, T>.flatMap(transform: (T) -> Outcome<E, R>): Outcome<E, R> = when (this) {
    is Outcome.Success -> transform(value)
    is Outcome.Failure -> this
}

/** [flatMap] for callers outside a coroutine. */
inline fun <E, T, R> Outcome<E, T>.noCoFlatMap(transform: (T) -> Outcome<E, R>): Outcome<E, R> = flatMap(transform)

inline fun <E, T, R> Outcome<E, T>.mapError(transform: (E) -> R): Outcome<R, T> = when (this) {
    is Outcome.Success -> this
    is Outcome.Failure -> Outcome.Failure(transform(failure))
}

/** Recovers from a failure with another outcome; a success passes through. */
inline fun <E, T, R> Outcome<E, T>.flatMapLeft(transform: (E) -> Outcome<R, T>): Outcome<R, T> = when (this) {
    is Outcome.Success -> this
    is Outcome.Failure -> transform(failure)
}

inline fun <E, T> Outcome<E, T>.doOnSuccess(action: (T) -> Unit): Outcome<E, T> {
    if (this is Outcome.Success) action(value)
    return this
}

inline fun <E, T> Outcome<E, T>.doOnFailure(action: (E) -> Unit): Outcome<E, T> {
    if (this is Outcome.Failure) action(failure)
    return this
}

/** [doOnSuccess] named for callers whose block suspends (inline, so it may). */
inline fun <E, T> Outcome<E, T>.onSuccessSuspend(action: (T) -> Unit): Outcome<E, T> = doOnSuccess(action)

/** [doOnFailure] named for callers whose block suspends (inline, so it may). */
inline fun <E, T> Outcome<E, T>.onFailureSuspend(action: (E) -> Unit): Outcome<E, T> = doOnFailure(action)

/** [doOnSuccess] under the name the withdrawal 2FA calls it by. */
inline fun <E, T> Outcome<E, T>.mapOutcome(action: (T) -> Unit): Outcome<E, T> = doOnSuccess(action)

/** [doOnFailure] under the name the withdrawal 2FA calls it by. */
inline fun <E, T> Outcome<E, T>.reportOutcome(action: (E) -> Unit): Outcome<E, T> = doOnFailure(action)

/** Runs [action] whatever the outcome, and passes the outcome on. */
inline fun <E, T> Outcome<E, T>.doFinally(action: () -> Unit): Outcome<E, T> {
    action()
    return this
}

inline fun <E, T, R> Outcome<E, T>.fold(onFailure: (E) -> R, onSuccess: (T) -> R): R = when (this) {
    is Outcome.Success -> onSuccess(value)
    is Outcome.Failure -> onFailure(failure)
}

fun <E, T> Outcome<E, T>.getOrNull(): T? = (this as? Outcome.Success)?.value

inline fun <E, T> Outcome<E, T>.getOrElse(onFailure: (E) -> T): T = when (this) {
    is Outcome.Success -> value
    is Outcome.Failure -> onFailure(failure)
}

fun <E, T> Outcome<E, T>.getOrDefault(default: T): T = getOrElse { default }

/** Both values when both succeed; otherwise the first failure. */
inline fun <E, A, B, R> zipOutcomes(
    first: Outcome<E, A>,
    second: Outcome<E, B>,
    mapper: (A, B) -> R,
): Outcome<E, R> = first.flatMap { a -> second.map { b -> mapper(a, b) } }

@JvmName("zipWith")
inline fun <E, A, B, R> Outcome<E, A>.zipOutcomes(
    other: Outcome<E, B>,
    mapper: (A, B) -> R,
): Outcome<E, R> = zipOutcomes(this, other, mapper)

/** Runs the lookups in order and stops at the first failure. */
suspend fun <E, A, B, R> zipOutcomes(
    first: suspend () -> Outcome<E, A>,
    second: suspend () -> Outcome<E, B>,
    mapper: (A, B) -> R,
): Outcome<E, R> = first().flatMap { a -> second().map { b -> mapper(a, b) } }

suspend fun <E, A, B, C, R> zipOutcomes(
    first: suspend () -> Outcome<E, A>,
    second: suspend () -> Outcome<E, B>,
    third: suspend () -> Outcome<E, C>,
    mapper: (A, B, C) -> R,
): Outcome<E, R> = first().flatMap { a -> second().flatMap { b -> third().map { c -> mapper(a, b, c) } } }

/** All values in order when every outcome succeeds; otherwise the first failure. */
inline fun <E, T, R> List<Outcome<E, T>>.zipAll(mapper: (List<T>) -> R): Outcome<E, R> {
    val values = ArrayList<T>(size)
    for (outcome in this) {
        when (outcome) {
            is Outcome.Success -> values.add(outcome.value)
            is Outcome.Failure -> return outcome
        }
    }
    return Outcome.Success(mapper(values))
}

fun <E : Throwable, T> Outcome<E, T>.toDataResource(): DataResource<T> = when (this) {
    is Outcome.Success -> DataResource.Data(value)
    is Outcome.Failure -> DataResource.Error(failure as? Exception ?: Exception(failure))
}
