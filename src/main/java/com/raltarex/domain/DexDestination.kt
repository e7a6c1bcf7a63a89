package com.raltarex.domain

/** Where a DEX swap's output goes. */
sealed interface DexDestination {
    /** The token [symbol] (contract [address]) on [chain], delivered for the product of [currencyCode]. */
    data class External(
        val chain: String,
        val symbol: String,
        val currencyCode: String,
        val address: String,
    ) : DexDestination
}
