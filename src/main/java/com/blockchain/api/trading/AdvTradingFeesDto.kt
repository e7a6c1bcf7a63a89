package com.blockchain.api.trading

import info.blockchain.balance.CurrencyPair

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized field names, so renaming them changes the wire format.
 */
@Serializable
data class AdvTradingFeesDto(
    val fees: Map<String, AdvTradingFeeStructureDto>
) {
    /** The fee rate of an order on [currencyPair]: its own, else the one of every pair. */
    fun percentForPair(currencyPair: CurrencyPair): Double? =
        (fees[currencyPair.rawValue] ?: fees[DEFAULT_KEY])?.takerRate

    companion object {
        const val DEFAULT_KEY = "all"
    }
}
