/*
 * Chooses the market provider: it takes the first result the providers store emits and returns the
 * first enabled entry in list order.
 */
package com.blockchain.markets.data.providers

import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.providers.CommonProvidersService
import com.blockchain.markets.domain.providers.Provider
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap

class ProvidersRepository(
    private val store: ProvidersStore,
) : CommonProvidersService {

    /**
     * A store failure passes through flatMap unchanged. An empty list, or one with no enabled
     * entry, becomes a Failure carrying IllegalStateException.
     */
    override suspend fun provider(): Outcome<Throwable, Provider> =
        store.stream()
            .firstOutcome()
            .flatMap { providers ->
                providers.firstOrNull { it.enabled }
                    ?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(IllegalStateException("No active provider"))
            }
}
