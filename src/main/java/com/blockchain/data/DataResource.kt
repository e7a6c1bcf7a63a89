package com.blockchain.data

import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.rxSingle

/**
 * A value as a screen or a stream sees it: still [Loading], loaded as [Data], or failed with an
 * [Error].
 */
sealed class DataResource<out T> {
    object Loading : DataResource<Nothing>()
    data class Data<out T>(val data: T) : DataResource<T>()
    data class Error(val error: Exception) : DataResource<Nothing>()
}

inline fun <T, R> DataResource<T>.map(transform: (T) -> R): DataResource<R> = when (this) {
    DataResource.Loading -> DataResource.Loading
    is DataResource.Error -> this
    is DataResource.Data -> DataResource.Data(transform(data))
}

inline fun <T, R> DataResource<T>.flatMap(transform: (T) -> DataResource<R>): DataResource<R> = when (this) {
    DataResource.Loading -> DataResource.Loading
    is DataResource.Error -> this
    is DataResource.Data -> transform(data)
}

inline fun <T, R> DataResource<List<T>>.mapList(transform: (T) -> R): DataResource<List<R>> =
    map { list -> list.map(transform) }

inline fun <T> DataResource<List<T>>.filter(predicate: (T) -> Boolean): DataResource<List<T>> =
    map { list -> list.filter(predicate) }

inline fun <T> DataResource<T>.doOnData(action: (T) -> Unit): DataResource<T> {
    if (this is DataResource.Data) action(data)
    return this
}

fun <T> DataResource<T>.dataOrNull(): T? = (this as? DataResource.Data)?.data

fun <T> DataResource<T>.dataOrElse(default: T): T = if (this is DataResource.Data) data else default

/**
 * The new value, except that a reload ([DataResource.Loading]) keeps the data already shown.
 */
fun <T> DataResource<T>.updateDataWith(data: DataResource<T>): DataResource<T> =
    if (data is DataResource.Loading && this is DataResource.Data) this else data

@JvmName("updateExistingWith")
fun <T> updateDataWith(existing: DataResource<T>, data: DataResource<T>): DataResource<T> =
    existing.updateDataWith(data)

/** Data when both hold data; otherwise the first error, else loading. */
fun <A, B, R> combineDataResources(
    first: DataResource<A>,
    second: DataResource<B>,
    transform: (A, B) -> R,
): DataResource<R> = when {
    first is DataResource.Error -> first
    second is DataResource.Error -> second
    first is DataResource.Data && second is DataResource.Data -> DataResource.Data(transform(first.data, second.data))
    else -> DataResource.Loading
}

@JvmName("combineWith")
fun <A, B, R> DataResource<A>.combineDataResources(
    other: DataResource<B>,
    transform: (A, B) -> R,
): DataResource<R> = combineDataResources(this, other, transform)

fun <A, B, C, R> combineDataResources(
    first: DataResource<A>,
    second: DataResource<B>,
    third: DataResource<C>,
    transform: (A, B, C) -> R,
): DataResource<R> = combineDataResources(combineDataResources(first, second) { a, b -> a to b }, third) { (a, b), c ->
    transform(a, b, c)
}

fun <T, R> Flow<DataResource<T>>.mapData(transform: suspend (T) -> R): Flow<DataResource<R>> =
    map { resource ->
        when (resource) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> resource
            is DataResource.Data -> DataResource.Data(transform(resource.data))
        }
    }

/** An error in the stream, emitted or thrown, becomes data made from it. */
fun <T> Flow<DataResource<T>>.onErrorReturn(value: (Exception) -> T): Flow<DataResource<T>> =
    map { resource -> if (resource is DataResource.Error) DataResource.Data(value(resource.error)) else resource }
        .catch { e -> emit(DataResource.Data(value(e as? Exception ?: Exception(e)))) }

/** The first loaded value or error of the stream. */
suspend fun <T> Flow<DataResource<T>>.firstOutcome(): Outcome<Exception, T> =
    when (val resource = first { it !is DataResource.Loading }) {
        is DataResource.Data -> Outcome.Success(resource.data)
        is DataResource.Error -> Outcome.Failure(resource.error)
        DataResource.Loading -> error("unreachable")
    }

fun <T : Any> Flow<DataResource<T>>.asSingle(): Single<T> = rxSingle {
    when (val outcome = firstOutcome()) {
        is Outcome.Success -> outcome.value
        is Outcome.Failure -> throw outcome.failure
    }
}
