package com.blockchain.domain.experiments

import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single
import kotlinx.serialization.DeserializationStrategy

/** Values the app reads from remote configuration, by key. */
interface RemoteConfigService {
    /** The value of [key] as JSON read with [deserializer]; a failure when the key has none. */
    suspend fun <T> getParsedJsonValue(key: String, deserializer: DeserializationStrategy<T>): Outcome<Exception, T>

    /** The raw value of [key]; an error when the key has none. */
    fun getRawJson(key: String): Single<String>
}
